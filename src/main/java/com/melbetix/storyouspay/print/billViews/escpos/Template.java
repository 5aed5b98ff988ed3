/*
 * Abstract base for ESC/POS receipt templates, where each subclass turns a PrintableBill into
 * EscPosData through getData. It holds the Android Context and the TemplateFacade and routes all
 * string lookups through the facade as its LocalizationProvider. It also offers helpers that
 * subclasses call while building: the brand logo, the place logo, and a check that switches output
 * for Cashino printers.
 */
package com.melbetix.storyouspay.print.billViews.escpos;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.melbetix.storyouspay.features.featureFlagging.FeatureFlagging;
import com.melbetix.storyouspay.model.externalDevice.printer.drivers.EscPosTextBTDriver;
import com.melbetix.storyouspay.model.externalDevice.printer.drivers.PrinterDriver;
import com.melbetix.storyouspay.model.externalDevice.printer.escpos.EscPosCommandBuilder;
import com.melbetix.storyouspay.model.externalDevice.printer.escpos.EscPosValues;
import com.melbetix.storyouspay.print.PrintableBill;
import com.melbetix.storyouspay.print.billViews.LocalizationProvider;
import com.melbetix.storyouspay.print.billViews.TemplateFacade;
import com.melbetix.storyouspay.print.printCommands.EscPosData;
import com.melbetix.storyouspay.repositories.FileRepository;
import com.melbetix.storyouspay.utils.ThemeHelper;

public abstract class Template implements LocalizationProvider {

    private final Context context;
    private final TemplateFacade templateFacade;
    /**
     * Used only by printPlaceLogo to load place images.
     */
    private final FileRepository mFileRepository = new FileRepository();

    public Template(Context context, TemplateFacade templateFacade) {
        this.context = context;
        this.templateFacade = templateFacade;
    }

    public Context getContext() {
        return context;
    }

    public TemplateFacade getTemplateFacade() {
        return templateFacade;
    }

    abstract public EscPosData[] getData(PrintableBill bill, PrinterDriver printer);

    /**
     * Strings resolve through the facade, not through the Context's resources.
     */
    @Override
    public String getString(int resId) {
        return templateFacade.getString(resId);
    }

    @Override
    public String getString(int resId, Object... formatArgs) {
        return templateFacade.getString(resId, formatArgs);
    }

    /**
     * Prints nothing when the feature flag hides the logo. The bitmap is decoded on every call.
     * The text fallback is used when decoding returns null or the printer is a Cashino.
     */
    void printMelbetixLogo(EscPosCommandBuilder builder, PrinterDriver printer) {
        if (FeatureFlagging.INSTANCE.shouldHideMelbetixLogo()) {
            return;
        }
        int logoResId = ThemeHelper.getBillLogoResId();
        Bitmap logoImage = BitmapFactory.decodeResource(getContext().getResources(), logoResId);
        if (logoImage != null && !isCashino(printer)) {
            // Narrow (2-inch) paper gets the logo at half width
            int size = logoImage.getWidth() / (printer.getPaperWidth() <= TemplateFacade.PAPER_2_INCH ? 2 : 1);
            builder.addCommand(5, logoImage, size, "MELBETIX");
        } else {
            builder.addLine(1, 2, "MELBETIX");
        }
    }

    /**
     * Loads the place image matching the printer width synchronously. On success it adds the image
     * plus one extra line and returns true. Otherwise it prints the custom title as text and
     * returns false.
     */
    boolean printPlaceLogo(EscPosCommandBuilder builder, PrintableBill bill, PrinterDriver printer) {
        Bitmap logoImage = mFileRepository.loadSync(getContext(), printer.is2InchPrinter() ? bill.getBillImageUrl2Inch() : bill.getBillImageUrl3Inch());
        if (logoImage != null) {
            builder.addCommand(5, logoImage, logoImage.getWidth(), bill.getCustomTitle());
            builder.addLine(6, 1);
            return true;
        }
        builder.addLine(1, 2, bill.getCustomTitle());
        return false;
    }

    boolean isCashino(PrinterDriver printer) {
        // Only EscPosTextBTDriver instances can match. Calling equals on the constant makes a null
        // model compare as false rather than throw.
        return printer instanceof EscPosTextBTDriver && EscPosValues.Models.CASHINO.equals(((EscPosTextBTDriver) printer).model);
    }
}

/*
 * Renders a free-form message slip with an optional title, terminal ticket text, image and body
 * text. init inflates the binding into this template, and fillLayoutWithData, run after it, fills
 * only the parts the bill provides. The title view accumulates text, so a custom title and a
 * terminal ticket both end up in it, in that order.
 */
package com.melbetix.storyouspay.print.billViews.bitmap;

import static com.melbetix.storyouspay.extensions.CoroutinesForJavaKt.runBlockingOnMain;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;

import com.melbetix.storyouspay.databinding.BillMsgIncBinding;
import com.melbetix.storyouspay.model.externalDevice.printer.drivers.PrinterDriver;
import com.melbetix.storyouspay.print.PrintableBill;
import com.melbetix.storyouspay.print.billViews.TemplateFacade;
import com.melbetix.storyouspay.repositories.FileRepository;

public class MessageTemplate extends Template {
    /**
     * Used to load the custom image synchronously while the slip is filled.
     */
    private final FileRepository mFileRepository = new FileRepository();

    private BillMsgIncBinding binding;

    public MessageTemplate(Context context, TemplateFacade templateFacade) {
        super(context, templateFacade);
    }

    @Override
    public View fillLayoutWithData(PrintableBill bill, PrinterDriver printerDriver) {
        if (bill.getCustomTitle() != null) {
            setCustomTitleView(bill.getCustomTitle());
            // A title containing the character with code 1 or 2 is shrunk to 20 px.
            if (bill.getCustomTitle().indexOf(1) >= 0 || bill.getCustomTitle().indexOf(2) >= 0) {
                binding.messageCustomTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, 20);
            }
        }
        // The ticket is appended after any custom title, because setCustomTitleView appends, and
        // the whole title view is forced to 20 px.
        if (bill.getTerminalTicket() != null) {
            setCustomTitleView(bill.getTerminalTicket());
            binding.messageCustomTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, 20);
        }

        if (bill.getCustomImageUrl() != null) {
            // The image is loaded on the calling thread before drawing.
            Bitmap bitmap = mFileRepository.loadSync(getContext(), bill.getCustomImageUrl());
            binding.image.setImageBitmap(bitmap);
            binding.image.setVisibility(VISIBLE);
        }

        setValueVisible(binding.messageCustomText, bill.getCustomText(), true);

        return this;
    }

    @Override
    public View init(PrinterDriver printerDriver) {
        binding = runBlockingOnMain(() -> BillMsgIncBinding.inflate(LayoutInflater.from(getContext()), this, true));
        return binding.getRoot();
    }

    public void setCustomTitleView(CharSequence customTitle) {
        // Text starting with a digit is treated as a terminal ticket: it is formatted by the
        // facade, and the whole title view switches to monospace.
        if (!TextUtils.isEmpty(customTitle) && Character.isDigit(customTitle.charAt(0))) {
            customTitle = getTemplateFacade().getFormattedTerminalTicket(customTitle.toString());
            binding.messageCustomTitle.setTypeface(Typeface.MONOSPACE);
        }
        // Appends to the view's current text rather than replacing it, with no separator between
        // successive calls.
        SpannableStringBuilder builder = new SpannableStringBuilder(binding.messageCustomTitle.getText()).append(customTitle);
        binding.messageCustomTitle.setText(builder);
        binding.messageCustomTitle.setVisibility(VISIBLE);
    }
}

/*
 * Base view for bill templates that renders a bill into thresholded bitmaps for a printer.
 * Subclasses supply init to build the layout and fillLayoutWithData to populate it, and
 * preparePrintView clears the children and calls the two in that order. wrapForPrint places the
 * result in a FrameLayout sized to the paper width and measures it. createBitmap then draws the
 * whole view into one bitmap, while printBitmaps slices it into 200-pixel strips. Both rendering
 * paths hold one static lock shared by every template instance, and each bitmap passes through the
 * same brightness, contrast and threshold step.
 */
package com.melbetix.storyouspay.print.billViews.bitmap;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Point;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melbetix.storyouspay.model.externalDevice.printer.drivers.PrinterDriver;
import com.melbetix.storyouspay.print.IBitmapPrinter;
import com.melbetix.storyouspay.print.PrintableBill;
import com.melbetix.storyouspay.print.billViews.LocalizationProvider;
import com.melbetix.storyouspay.print.billViews.TemplateFacade;

import java.util.ArrayList;
import java.util.List;

public abstract class Template extends LinearLayout implements LocalizationProvider {
    /**
     * Static, so rendering by any two templates is serialized, including the view rebuild inside
     * preparePrintView.
     */
    private static final Object LOCK = new Object();
    public static final int QR_W = 250;
    public static final int QR_H = 250;

    public static final Point QR_SIZE = new Point(QR_W, QR_H);

    public boolean isPreviewPrint = false;

    private final TemplateFacade templateFacade;

    public Template(Context context, TemplateFacade templateFacade) {
        super(context);
        this.templateFacade = templateFacade;
    }

    public TemplateFacade getTemplateFacade() {
        return templateFacade;
    }

    public String getString(int resId) {
        return templateFacade.getString(resId);
    }

    @Override
    public String getString(int resId, Object... args) {
        return templateFacade.getString(resId, args);
    }

    protected abstract View init(PrinterDriver printerDriver);

    protected abstract View fillLayoutWithData(PrintableBill data, PrinterDriver printerDriver);

    /**
     * removeAllViews must come first so a new inflation does not stack onto the previous print,
     * and filling must follow init because it writes into the views init created. The result of
     * fillLayoutWithData is ignored and this view is always returned.
     */
    public View preparePrintView(PrinterDriver printerDriver, PrintableBill data) {
        removeAllViews();
        init(printerDriver);
        fillLayoutWithData(data, printerDriver);
        return this;
    }

    private View wrapForPrint(View view, PrinterDriver printerDriver) {
        // A view can have only one parent, so it is detached first; adding it to the wrapper while
        // still attached would throw IllegalStateException.
        if (view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        final FrameLayout wrapper = new FrameLayout(getContext());
        wrapper.setLayoutParams(new ViewGroup.LayoutParams(printerDriver.getPaperWidth(), ViewGroup.LayoutParams.WRAP_CONTENT));
        wrapper.addView(view, printerDriver.getPaperWidth(), ViewGroup.LayoutParams.WRAP_CONTENT);
        // Measuring here is what gives getMeasuredHeight the value that both callers use as the
        // bitmap height.
        wrapper.measure(printerDriver.getPaperWidth(), ViewGroup.LayoutParams.WRAP_CONTENT);
        return wrapper;
    }

    public Bitmap createBitmap(PrinterDriver printerDriver, PrintableBill data) {
        return runSynchronized(() -> {
            View view = wrapForPrint(preparePrintView(printerDriver, data), printerDriver);

            // RGB_565 has no alpha channel, so the canvas is filled white before drawing to give
            // the bill a white background.
            Bitmap bitmap = Bitmap.createBitmap(printerDriver.getPaperWidth(), view.getMeasuredHeight(), Bitmap.Config.RGB_565);
            Canvas canvas = new Canvas(bitmap);
            canvas.drawColor(Color.WHITE);
            // draw layout onto Bitmap
            view.layout(0, 0, printerDriver.getPaperWidth(), ViewGroup.LayoutParams.WRAP_CONTENT);
            view.draw(canvas);

            // The adjusted bitmap is returned after the lock is released by runSynchronized.
            return adjustBitmap(bitmap);
        });
    }
 /**
  * Print Bitmap by chunks.
  *
  * @param printer       Bitmap printer.
  * @param printerDriver Printer driver.
  * @param data          Bill.
  */
    public void printBitmaps(IBitmapPrinter printer, PrinterDriver printerDriver, PrintableBill data) {

        // The bitmaps are built under the lock and printed after it is released, so the printer
        // calls do not hold the lock.
        List<Bitmap> bitmaps = new ArrayList<>();

        synchronized (LOCK) {
            View view = wrapForPrint(preparePrintView(printerDriver, data), printerDriver);

            int h = view.getMeasuredHeight();
            int w = 200; // chunk height in pixels
            // Example: h = 450 gives ceil(450 / 200) = 3 strips; h = 0 gives no strips and nothing
            // is printed.
            int nimages = (int) Math.ceil((double) h / (double) w);

            for (int i = 0; i < nimages; i++) {

                int width = printerDriver.getPaperWidth();

                Bitmap bitmap = Bitmap.createBitmap(width, w, Bitmap.Config.RGB_565);

                int chunkHeight;
                if (i + 1 < nimages) {
                    chunkHeight = w;
                } else {
                    // The last strip holds the remainder: 450 - 2 * 200 = 50. When h is an exact
                    // multiple of 200, the remainder equals a full strip.
                    chunkHeight = h - i * w;
                }

                // Only a shorter last strip gets its own bitmap; the full-size one allocated above
                // is discarded.
                if (chunkHeight != w) {
                    bitmap = Bitmap.createBitmap(printerDriver.getPaperWidth(), chunkHeight, Bitmap.Config.RGB_565);
                }

                final Canvas canvas = new Canvas(bitmap);
                canvas.drawColor(Color.WHITE);
                // Shifting the canvas up by i strips puts the i-th slice of the view at the top of
                // this bitmap.
                canvas.translate(0, -i * w);
                view.layout(0, 0, printerDriver.getPaperWidth(), ViewGroup.LayoutParams.WRAP_CONTENT);
                view.draw(canvas);

                bitmaps.add(adjustBitmap(bitmap));
            }
        }

        for (Bitmap bitmap : bitmaps) {
            printer.print(bitmap);
        }
    }

    private Bitmap adjustBitmap(Bitmap bmp) {
        // Fixed parameters for BitmapUtil's brightness, contrast and threshold step, applied to
        // every bitmap from both rendering paths.
        return BitmapUtil.adjustBrightnessContrastAndThreshold(bmp, -255f, 1.51f, 128);
    }

    /**
     * Picks a layout by exact match of the paper width against three facade constants, falling
     * back to defaultRes. View.inflate with a non-null root attaches the layout and returns that
     * root, so the paper-width params are set on this template itself.
     */
    protected View inflateByPaperWidth(PrinterDriver printerDriver, int resLine_1_9_inch, int resLine_2_inch, int resLine_512_dots, int defaultRes) {
        final View inflated;
        if (printerDriver.getPaperWidth() == TemplateFacade.PAPER_1_9_INCH) {
            inflated = View.inflate(getContext(), resLine_1_9_inch, this);
        } else if (printerDriver.getPaperWidth() == TemplateFacade.PAPER_2_INCH) {
            inflated = View.inflate(getContext(), resLine_2_inch, this);
        } else if (printerDriver.getPaperWidth() == TemplateFacade.PAPER_512_DOTS) {
            inflated = View.inflate(getContext(), resLine_512_dots, this);
        } else {
            inflated = View.inflate(getContext(), defaultRes, this);
        }
        inflated.setLayoutParams(new LinearLayout.LayoutParams(printerDriver.getPaperWidth(), LinearLayout.LayoutParams.WRAP_CONTENT));
        return inflated;
    }

    protected void setValueVisible(TextView textView, String stringValue) {
        setValueVisible(textView, stringValue, false);
    }

    /**
     * With emptyOrNull true, a null or empty value hides the view; with false, the view is always
     * visible, even with blank text.
     */
    protected void setValueVisible(TextView textView, String stringValue, boolean emptyOrNull) {
        textView.setText(stringValue);
        textView.setVisibility(emptyOrNull && TextUtils.isEmpty(stringValue) ? GONE : VISIBLE);
    }

    /**
     * Runs the action while holding the shared lock and returns its result.
     */
    private <T> T runSynchronized(Action<T> action) {
        synchronized (LOCK) {
            return action.invoke();
        }
    }

    private interface Action<T> {
        T invoke();
    }

}

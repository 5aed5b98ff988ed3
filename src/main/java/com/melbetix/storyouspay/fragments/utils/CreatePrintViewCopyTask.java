/*
 * Builds a copy of a print task's bill view in the background, then on the main thread measures it
 * at 3-inch paper width, scales it and places it in a host layout. The host is held weakly and the
 * reference is cleared once the view is placed or the task is cancelled.
 */
package com.melbetix.storyouspay.fragments.utils;

import android.view.View;
import android.view.ViewGroup;

import com.melbetix.storyouspay.print.PrintTask;
import com.melbetix.storyouspay.print.billViews.TemplateFacade;
import com.melbetix.storyouspay.utils.MonitorAsyncTask;

import java.lang.ref.WeakReference;

/**
 * Task creates and immediately sets up a view from the PrintTask
 */
public class CreatePrintViewCopyTask extends MonitorAsyncTask<Void, Void, View> {
    private final PrintTask mPrintTask;
    private final WeakReference<ViewGroup> mLayoutRef;

    public CreatePrintViewCopyTask(PrintTask printTask, ViewGroup hostingView) {
        mPrintTask = printTask;
        mLayoutRef = new WeakReference<>(hostingView);
    }

    @Override
    protected View doInBackground(Void... params) {
        return mPrintTask.getTemplate().createPrintViewCopy(mPrintTask.getBillData());
    }

    @Override
    protected void onPostExecute(View view) {
        // A null copy leaves the host untouched.
        if(view == null) return;

        int desiredWidth = TemplateFacade.PAPER_3_INCH;

        // measures the view at the print width
        view.measure(View.MeasureSpec.makeMeasureSpec(desiredWidth, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));

        ViewGroup hostingView = mLayoutRef.get();
        if (hostingView == null) return;

        //scale the view to half size to make big receipt fit some layout
        float scale = hostingView.getContext().getResources().getDisplayMetrics().density/2;

        // Host size follows the scaled view, e.g. density 3 gives scale 1.5, so a 400x1000
        // measurement becomes 600x1500.
        int screenWidth = (int) (view.getMeasuredWidth() * scale);
        int screenHeight = (int) (view.getMeasuredHeight() * scale);

        view.setScaleX(scale);
        view.setScaleY(scale);
        // Pivot at the top-left so the scaled content starts at the host's origin.
        view.setPivotX(0F);
        view.setPivotY(0F);

        // Scaling does not change layout size, so the host is resized explicitly.
        ViewGroup.LayoutParams layoutParams = hostingView.getLayoutParams();
        if (layoutParams != null) {
            layoutParams.width = screenWidth;
            layoutParams.height = screenHeight;
        } else {
            layoutParams = new ViewGroup.LayoutParams(screenWidth, screenHeight);
        }
        hostingView.setLayoutParams(layoutParams);
        hostingView.removeAllViews();

        // addView throws if the view already has a parent, so that parent's children are all
        // removed first.
        if (view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeAllViews();
        }

        hostingView.addView(view);
        mLayoutRef.clear();
    }

    @Override
    protected void onCancelled() {
        mLayoutRef.clear();
    }
}

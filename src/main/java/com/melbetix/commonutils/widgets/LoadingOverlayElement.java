package com.melbetix.commonutils.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

import com.melbetix.commonutils.databinding.OverlayLoadingBinding;

/**
 * Lays a loading overlay (progress and text on a white veil) over its content: either the
 * children declared in XML or the view given to setViewToOverlay. While the overlay shows, it
 * takes the touches meant for the content.
 */
public class LoadingOverlayElement extends FrameLayout {

    private final OverlayLoadingBinding mOverlayBinding;
    @Nullable
    private View mViewToOverlay;
    private boolean mLoading;

    public LoadingOverlayElement(Context context) {
        this(context, null);
    }

    public LoadingOverlayElement(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoadingOverlayElement(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mOverlayBinding = OverlayLoadingBinding.inflate(LayoutInflater.from(context), this, false);
        View overlay = mOverlayBinding.getRoot();
        overlay.setClickable(true);
        overlay.setVisibility(GONE);
        // Raised above content that has an elevation of its own (e.g. material buttons).
        overlay.setElevation(100 * getResources().getDisplayMetrics().density);
        addView(overlay, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /** Content added later (XML children) goes below the overlay. */
    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        if (mOverlayBinding != null && child != mOverlayBinding.getRoot() && index < 0) {
            index = indexOfChild(mOverlayBinding.getRoot());
        }
        super.addView(child, index, params);
    }

    /** Replaces the content with view, filling this element. */
    public void setViewToOverlay(View view) {
        if (mViewToOverlay != null) {
            removeView(mViewToOverlay);
        }
        mViewToOverlay = view;
        addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /** Clicks on the content go to listener. */
    public void setOverlayListener(@Nullable OnClickListener listener) {
        if (mViewToOverlay != null) {
            mViewToOverlay.setOnClickListener(listener);
        } else {
            super.setOnClickListener(listener);
        }
    }

    public void showOverlay(boolean show) {
        mLoading = show;
        mOverlayBinding.getRoot().setVisibility(show ? VISIBLE : GONE);
    }

    public boolean isLoading() {
        return mLoading;
    }

    public void setLoaderText(@Nullable CharSequence text) {
        mOverlayBinding.loaderText.setText(text);
    }

    /** The content follows the enabled state of this element. */
    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != mOverlayBinding.getRoot()) {
                child.setEnabled(enabled);
            }
        }
    }
}

package com.melbetix.commonutils.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageButton;

import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;

/**
 * Wraps an ImageButton in the loading overlay. Clicks arrive through the overlay listener and are
 * dropped while loading.
 */
public class LoadingImageButton extends LoadingOverlayElement {

    protected ImageButton mButton;
    private OnClickListener mClickListener;

    public LoadingImageButton(Context context) {
        this(context, null);
    }

    public LoadingImageButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoadingImageButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // The inner button gets the same attrs, so XML attributes (e.g. src, background) apply
        // to it.
        mButton = new ImageButton(getContext(), attrs,
                defStyleAttr != 0 ? defStyleAttr : android.R.attr.imageButtonStyle);
        mButton.setId(android.R.id.button1);
        mButton.setVisibility(VISIBLE);
        setViewToOverlay(mButton);
        setOverlayListener(this::onButtonClicked);
    }

    protected void onButtonClicked(View v) {
        if (!isLoading() && mClickListener != null) {
            mClickListener.onClick(v);
        }
    }

    @Override
    public void setOnClickListener(@Nullable OnClickListener l) {
        mClickListener = l;
    }

    public void setButtonImage(@DrawableRes int resId) {
        mButton.setImageResource(resId);
    }
}

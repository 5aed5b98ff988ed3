/*
 * Wraps a platform Button in a loading overlay element and passes clicks to the caller's listener
 * only while not loading, while text and background calls go straight to the inner button.
 */
package com.melbetix.commonutils.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;

import androidx.annotation.ColorRes;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

public class LoadingButton extends LoadingOverlayElement {

    protected Button mButton;
    private OnClickListener mClickListener;

    public LoadingButton(Context context) {
        this(context, null);
    }

    public LoadingButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoadingButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // A zero style falls back to the platform button style so the inner button keeps default
        // button styling; the same attrs reach both this view and the button.
        mButton = new Button(getContext(), attrs,
                defStyleAttr != 0 ? defStyleAttr : android.R.attr.buttonStyle);
        mButton.setId(android.R.id.button1);
        mButton.setVisibility(VISIBLE);
        setViewToOverlay(mButton);
        // Clicks arrive through the overlay listener, not the view's own listener, which
        // setOnClickListener below never registers.
        setOverlayListener(this::onButtonClicked);
    }

    protected void onButtonClicked(View v){
        // Clicks made during loading, or with no listener set, are dropped.
        if (!isLoading() && mClickListener != null) {
            mClickListener.onClick(v);
        }
    }

    @Override
    public void setOnClickListener(@Nullable OnClickListener l) {
        // Only stores the listener; passing null stops forwarding.
        mClickListener = l;
    }

    public void setText(int resId) {
        mButton.setText(resId);
    }

    public void setText(CharSequence text) {
        mButton.setText(text);
    }

    public void setButtonBackgroundColor(@ColorRes int resId) {
        // Takes a color resource id, not a color value, so it is resolved to a color first.
        mButton.setBackgroundColor(ContextCompat.getColor(getContext(), resId));
    }
}

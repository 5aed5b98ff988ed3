/*
 * Provides a clickable FrameLayout that inflates a fixed layout holding an icon, a label, a
 * rotating loading icon and a percentage text, then applies any XML attributes through init.
 * enableLoader swaps the icon for the loading icon, disables the view and runs an endless rotation
 * animator, while progress writes a percentage that is shown only while the loader is on. Window
 * attach and detach restart or cancel that animator, so it runs only while attached with the
 * loader flag set.
 */
package com.melbetix.storyouspay.views;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.RotateDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.melbetix.storyouspay.R;

public class DefaultClickableView extends FrameLayout {

    private final TextView mText;
    private final ImageView mImage;
    private final ImageView mLoadingImage;
    private final TextView progressText;
    private final ObjectAnimator mLoaderAnimator;

    private boolean loaderEnabled = false;

    public DefaultClickableView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        View content = View.inflate(context, R.layout.default_clickable_layout, this);

        mImage = content.findViewById(R.id.image);
        mLoadingImage = content.findViewById(R.id.loading_image);
        mText = content.findViewById(R.id.text);
        progressText = content.findViewById(R.id.progress_text);

        // Animates the RotateDrawable's level from 0 to 10000, its full rotation range, once every
        // 1500 ms; the cast needs the loading image's drawable to be a RotateDrawable, or the
        // constructor throws ClassCastException.
        mLoaderAnimator = ObjectAnimator.ofInt((RotateDrawable) mLoadingImage.getDrawable(), "level", 0, 10000)
                .setDuration(1500);

        mLoaderAnimator.setRepeatCount(ValueAnimator.INFINITE);
        mLoaderAnimator.setInterpolator(new LinearInterpolator());

        // Runs last because the setters it calls use the views assigned above.
        init(context, attrs);
    }

    public DefaultClickableView(Context context) {
        this(context, null);
    }

    public DefaultClickableView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void init(Context context, AttributeSet attrs) {
        Resources.Theme theme = context.getTheme();
        TypedArray a = theme.obtainStyledAttributes(attrs, R.styleable.DefaultClickableView, 0, 0);

        // Walks only the attributes actually set in XML, so unset ones keep the layout's own
        // values.
        final int N = a.getIndexCount();
        for (int i = 0; i < N; ++i) {
            int attr = a.getIndex(i);

            if (attr == R.styleable.DefaultClickableView_src) {
                setImageResource(a.getResourceId(attr, 0));

            } else if (attr == R.styleable.DefaultClickableView_text) {
                setText(a.getText(attr));

            } else if (attr == R.styleable.DefaultClickableView_textPaddingRight) {
                setTextPaddingRight(a.getDimensionPixelSize(attr, 0));

            } else if (attr == R.styleable.DefaultClickableView_srcBackground) {
                setImageBackgroundResource(a.getResourceId(attr, 0));

            } else if (attr == R.styleable.DefaultClickableView_textColor) {
                setTextColor(a.getColorStateList(attr));

            }
        }

        a.recycle();
    }

    private void setTextColor(ColorStateList color) {
        // A null list falls back to plain black text.
        mText.setTextColor(color != null ? color : ColorStateList.valueOf(Color.BLACK));
    }

    private void setImageBackgroundResource(int resId) {
        mImage.setBackgroundResource(resId);
        mLoadingImage.setBackgroundResource(resId);
    }

    public void setTextPaddingRight(int mTextPaddingRight) {
        mText.setPadding(
                mText.getPaddingLeft(),
                mText.getPaddingTop(),
                mTextPaddingRight,
                mText.getPaddingBottom()
        );
    }

    public void setImageResource(int resId) {
        // A resId of 0 means no image and selects the smaller empty width; any other id selects
        // the indicator width.
        final int size = resId == 0
                ? getResources().getDimensionPixelSize(R.dimen.square_indicator_empty_size)
                : getContext().getResources().getDimensionPixelOffset(R.dimen.square_indicator_size);

        mImage.setImageResource(resId);
        // Writes the width straight into the existing layout params, which must already exist from
        // inflation.
        mImage.getLayoutParams().width = size;
    }

    public void setText(int resId) {
        mText.setText(resId);
    }

    public void setText(CharSequence text) {
        mText.setText(text);
    }

    public void enableLoader(boolean enable) {
        // A repeated enable returns early so the running animator is not restarted, while a
        // disable call always runs.
        if (enable && loaderEnabled) {
            // loader already enabled
            return;
        }

        loaderEnabled = enable;

        // The view stays disabled for as long as the loader runs and is re-enabled when it stops.
        setEnabled(!enable);

        if (enable) {
            mImage.setVisibility(GONE);
            mLoadingImage.setVisibility(VISIBLE);
            mLoaderAnimator.start();
        } else {
            mImage.setVisibility(VISIBLE);
            mLoadingImage.setVisibility(GONE);
            mLoaderAnimator.cancel();
            // Only hides the percentage; its text stays until the next progress call.
            progressText.setVisibility(GONE);
        }
    }

    public void progress(int progress) {
        progressText.setText(progress + "%");
        // The text is always updated, but it is made visible only while loading and for a non-zero
        // value; progress(0) writes "0%" and leaves visibility unchanged.
        if (loaderEnabled && progress != 0) {
            progressText.setVisibility(VISIBLE);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Restarts the animation that onDetachedFromWindow cancelled, if the loader is still on.
        if (loaderEnabled && !mLoaderAnimator.isStarted()) {
            mLoaderAnimator.start();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        mLoaderAnimator.cancel();
        super.onDetachedFromWindow();
    }
}

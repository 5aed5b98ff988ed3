package com.melbetix.storyouspay.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import com.melbetix.storyouspay.R;
import com.melbetix.storyouspay.databinding.CountItemBinding;
import com.melbetix.storyouspay.managers.PayOptions;
import com.melbetix.storyouspay.utils.MelbetixLog;

/**
 * Represents item count as a number and +/- controls.
 */
public class ItemCountView extends FrameLayout {

    private static final int DEFAULT_MAX_VALUE = 5;
    private static final int DEFAULT_MIN_VALUE = 0;
    private static final int DEFAULT_START_VALUE = 0;

    /**
     * Starts at -1 so that setCount(DEFAULT_START_VALUE) in init differs from it and is applied.
     */
    private double mCount = -1;
    private double mMax;
    private double mMin;

    private OnCountChangedListener mListener;

    private CountItemBinding binding;

    public ItemCountView(Context context) {
        super(context);
        init(null);
    }

    public ItemCountView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public ItemCountView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    private void init(AttributeSet attrs) {
        binding = CountItemBinding.inflate(LayoutInflater.from(getContext()),this, true);

        // With null attrs, the defaults below apply.
        TypedArray a = getContext().getTheme().obtainStyledAttributes(attrs, R.styleable.ItemCountView, 0, 0);
        mMax = a.getInteger(R.styleable.ItemCountView_maxCount, DEFAULT_MAX_VALUE);
        mMin = a.getInteger(R.styleable.ItemCountView_minCount, DEFAULT_MIN_VALUE);
        // This runs checkButtonBoundaries while mCount is still -1. The call at the end of init
        // corrects the buttons.
        setEnabled(a.getBoolean(R.styleable.ItemCountView_android_enabled, isEnabled()));
        a.recycle();

        binding.buttonMinus.setOnClickListener(new OnMinusListener());
        binding.buttonPlus.setOnClickListener(new OnPlusListener());

        // No listener is registered yet, so nobody is notified despite notify being true.
        setCount(DEFAULT_START_VALUE, true);

        enableTriangle(false);

        checkButtonBoundaries();
    }

    /**
     * Register listener for count change.
     *
     * @param listener the listener
     */
    public void setOnCountChangedListener(OnCountChangedListener listener) {
        mListener = listener;
    }

    /**
     * Register listener for triangle picker click.
     *
     * @param listener if set null, the triangle is disabled.
     */
    public void setOnTriangleClickListener(final OnTriangleClickedListener listener) {
        if (listener == null)
            binding.countValue.setOnClickListener(null);
        else
            binding.countValue.setOnClickListener(v -> listener.onTriangleClicked(mCount));

        enableTriangle(listener != null);
    }

    /**
     * Enable (and show) triangle picker.
     *
     * @param enabled enabled flag
     */
    public void enableTriangle(boolean enabled) {
        binding.countTrianglePicker.setVisibility(enabled ? VISIBLE : GONE);
    }

    /**
     * Set minimum limit for the items count.
     *
     * @param min minimum
     */
    public void setMinValue(double min) {
        // Does not clamp the current count. It only updates the buttons.
        mMin = min;
        checkButtonBoundaries();
    }

    /**
     * Set maximum limit for the items count.
     *
     * @param max maximum
     */
    public void setMaxValue(double max) {
        mMax = max;
        checkButtonBoundaries();
    }

    private void notifyCountChanged(double count) {
        if (mListener != null)
            mListener.onCountChanged(count);
    }

    /***
     * Get last updated count value.
     *
     * @return count
     */
    public double getCount() {
        return mCount;
    }

    /**
     * Set new count value.
     *
     * @param count   new count
     * @param notify  notify listeners if value changed
     */
    public void setCount(double count, boolean notify) {
        setCount(count, notify, true);
    }

    /**
     * Set new count value.
     *
     * @param count          new count
     * @param notify         notify listeners if value changed
     * @param validateBounds validate allowed upper and lower bound
     */
    public void setCount(double count, boolean notify, boolean validateBounds) {
        // An unchanged count does nothing: no redraw and no notification.
        if (mCount != count) {

            // Out-of-range values are rejected, not clamped. With min 0 and max 5, setting 6
            // leaves the count as it was.
            if (validateBounds && !validateCount(count)) {
                return;
            }

            mCount = count;
            binding.countValue.setText(PayOptions.getFormatter().format(Double.valueOf(mCount)));
            checkButtonBoundaries();

            if (notify)
                notifyCountChanged(count);
        }
    }

    private boolean validateCount(double count) {
        return count >= mMin && count <= mMax;
    }

    private void enableButton(ImageButton button, boolean enabled) {
        // A button is enabled only while this view is enabled and the bound allows the step.
        button.setEnabled(enabled && isEnabled());
    }

    private void checkButtonBoundaries() {
        enableButton(binding.buttonPlus, mCount < mMax);
        enableButton(binding.buttonMinus, mCount > mMin);
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        checkButtonBoundaries();
    }

    /**
     * Listener for the change of the count value.
     */
    public interface OnCountChangedListener {
        void onCountChanged(double itemCount);
    }

    /**
     * Listener for the click event on the triangle.
     */
    public interface OnTriangleClickedListener {
        void onTriangleClicked(double itemCount);
    }

    /**
     * Listener for the click event on minus button.
     */
    private class OnMinusListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            MelbetixLog.logUI(MelbetixLog.UiAction.BUTTON, "Minus");
            // Steps by 1. With count 0.5 and min 0, the button is enabled, but -0.5 fails
            // validation and the count stays 0.5.
            if (mCount > mMin)
                setCount(mCount - 1, true);
        }
    }

    /**
     * Listener for the click event on plus button.
     */
    private class OnPlusListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            MelbetixLog.logUI(MelbetixLog.UiAction.BUTTON, "Plus");
            if (mCount < mMax)
                setCount(mCount + 1, true);
        }
    }

}

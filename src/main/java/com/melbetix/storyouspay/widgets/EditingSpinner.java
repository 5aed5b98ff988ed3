package com.melbetix.storyouspay.widgets;

import android.content.Context;
import android.util.AttributeSet;

import com.melbetix.storyouspay.utils.SimpleTask;

/**
 * Spinner with possibility to manually change selected position.
 */
public class EditingSpinner extends DeviceDependentSpinner {

    private boolean mForceSelection = false;

    public EditingSpinner(Context context) {
        super(context);
    }

    public EditingSpinner(Context context, int mode) {
        super(context, mode);
    }

    public EditingSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EditingSpinner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public EditingSpinner(Context context, AttributeSet attrs, int defStyleAttr, int mode) {
        super(context, attrs, defStyleAttr, mode);
    }

    /**
     * Manually set selected position.
     * This suppresses  OnItemSelected  listener call, but the selected view will be changed.
     * @param position The position to be loaded.
     */
    public void forceSelection(int position) {
        // Tells the overridden setSelection to skip its own listener call.
        mForceSelection = true;
        OnItemSelectedListener listener = getOnItemSelectedListener();
        setOnItemSelectedListener(null);
        setSelection(position);
        // Restored with a post rather than at once, so a selection callback the framework delivers
        // after this call finds no listener.
        SimpleTask.Companion.postOnMain(() -> setOnItemSelectedListener(listener));
    }

    @Override
    public void setSelection(int position) {
        // Must be taken before super.setSelection, after which the positions are always equal.
        boolean sameSelected = position == getSelectedItemPosition();
        super.setSelection(position);
        // The framework notifies the listener only when the position changes. Re-selecting the
        // same position is reported here instead.
        if (!mForceSelection) {
            callListener(position, sameSelected);
        }
        // Reset on every call, so only one setSelection is suppressed per forceSelection.
        mForceSelection = false;
    }

    private void callListener(int newSelection, boolean sameSelected) {
        if (sameSelected) {
            // here we are trying to select the same position that was already selected, but we want to make sure the onItemSelected in listener will be called
            OnItemSelectedListener listener = getOnItemSelectedListener();
            if (listener != null) {
               listener.onItemSelected(EditingSpinner.this, getSelectedView(), newSelection, getSelectedItemId());
            }
        }
        //if position is not the same or listener is not set, nothing will happen
    }
}

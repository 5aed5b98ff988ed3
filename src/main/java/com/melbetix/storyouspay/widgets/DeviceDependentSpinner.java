/*
 * Chooses the Spinner popup mode at construction. MODE_DIALOG is forced when the device model and
 * API level match one of two hard-coded combinations. Otherwise the caller's mode is used, or
 * MODE_DROPDOWN where no mode is given. Every constructor ends in a Spinner super constructor that
 * is passed an explicit mode.
 */
package com.melbetix.storyouspay.widgets;

import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.Spinner;

/**
 * Spinner that is forced into dialog mode on specific device models and API levels.
 */
public class DeviceDependentSpinner extends Spinner {

    /**
     * The bounds are inclusive because they are compared with >= and <=, so with both set to 22
     * the first model matches only on API 22.
     */
    public static final int DIALOG_SPINNER_DEVICE_1_API_FROM = 22;
    public static final int DIALOG_SPINNER_DEVICE_1_API_UPTO = 22;

    public static final String DIALOG_SPINNER_MODE_DEVICE_MODEL_1 = "rk3288";

    public static final String DIALOG_SPINNER_MODE_DEVICE_MODEL_2 = "Lenovo TB-X505F";

    public static final int DIALOG_SPINNER_DEVICE_2_API = Build.VERSION_CODES.P;

    public static int getSpinnerMode(){
        if (forceSpinnerMode()){
            return MODE_DIALOG;
        } else return MODE_DROPDOWN;
    }

    public static boolean forceSpinnerMode(){
        // && binds tighter than ||, so this is true for the first model on API 22, or for the
        // second model on exactly API P (28).
        return  (Build.MODEL.equals(DIALOG_SPINNER_MODE_DEVICE_MODEL_1) &&
                Build.VERSION.SDK_INT >= DIALOG_SPINNER_DEVICE_1_API_FROM &&
                Build.VERSION.SDK_INT <= DIALOG_SPINNER_DEVICE_1_API_UPTO
        ||
                (Build.MODEL.equals(DIALOG_SPINNER_MODE_DEVICE_MODEL_2) &&
                        Build.VERSION.SDK_INT == DIALOG_SPINNER_DEVICE_2_API
                ));
    }

    public DeviceDependentSpinner(Context context) {
        this(context, null);
    }

    public DeviceDependentSpinner(Context context, int mode) {
        // When the mode is forced, getSpinnerMode returns MODE_DIALOG and replaces the requested
        // mode; otherwise the requested mode passes through unchanged.
        this(context, null, android.R.attr.spinnerStyle, forceSpinnerMode() ? getSpinnerMode() : mode);
    }

    public DeviceDependentSpinner(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.spinnerStyle);
    }

    public DeviceDependentSpinner(Context context, AttributeSet attrs, int defStyleAttr) {
        // Because an explicit mode is passed, Spinner does not read spinnerMode from the XML
        // attributes, so views inflated from layouts get a dropdown unless the device is forced
        // into dialog mode.
        super(context, attrs, defStyleAttr, getSpinnerMode());
    }

    public DeviceDependentSpinner(Context context, AttributeSet attrs, int defStyleAttr, int mode) {
        super(context, attrs, defStyleAttr, forceSpinnerMode() ? getSpinnerMode() : mode);
    }

    public DeviceDependentSpinner(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes, int mode) {
        super(context, attrs, defStyleAttr, defStyleRes, forceSpinnerMode() ? getSpinnerMode() : mode);
    }

    public DeviceDependentSpinner(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes, int mode, Resources.Theme popupTheme) {
        super(context, attrs, defStyleAttr, defStyleRes, forceSpinnerMode() ? getSpinnerMode() : mode, popupTheme);
    }
}

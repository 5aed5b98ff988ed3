package com.melbetix.storyouspay.fragments.utils;

import android.content.DialogInterface;

import androidx.fragment.app.DialogFragment;

/**
 * Util class for hiding and showing dialogs
 */
public class BaseDialogFragmentListener implements DialogInterface.OnShowListener, DialogInterface.OnCancelListener, DialogInterface.OnDismissListener {

    /**
     * The dialog to hide while another dialog opened from it is shown.
     */
    private DialogFragment dialogFragment;

    /**
     * Constructor with specified dialog fragment
     *
     * @param fragment to set
     */
    public BaseDialogFragmentListener(DialogFragment fragment) {
        dialogFragment = fragment;
    }

    @Override
    public void onShow(DialogInterface dialog) {
        // Does nothing if there is no fragment or its dialog is not present; the same rule applies
        // to cancel and dismiss.
        if (dialogFragment == null || dialogFragment.getDialog() == null) return;

        // hides the dialog
        dialogFragment.getDialog().hide();
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // Cancel and dismiss both show the hidden dialog again.
        if (dialogFragment == null || dialogFragment.getDialog() == null) return;

        // shows the dialog
        dialogFragment.getDialog().show();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        if (dialogFragment == null || dialogFragment.getDialog() == null) return;

        // shows the dialog
        dialogFragment.getDialog().show();
    }
}

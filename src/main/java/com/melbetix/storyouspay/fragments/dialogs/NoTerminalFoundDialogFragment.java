/*
 * Shows a dialog built from a view model, with a header set at creation, an inflated body layout
 * and two footer buttons that pass presses to a registered listener; with no listener set, the
 * presses do nothing.
 */
package com.melbetix.storyouspay.fragments.dialogs;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.melbetix.storyouspay.R;
import com.melbetix.storyouspay.viewModel.NoTerminalFoundDialogModel;
import com.melbetix.viewmodel.view.ViewModelDialogFragment;

public class NoTerminalFoundDialogFragment extends BaseDialogFragment<NoTerminalFoundDialogFragment, NoTerminalFoundDialogModel> {

    /**
     * Callbacks for the footer buttons: the close button calls onConfirm and the try-again button
     * calls onRetry.
     */
    public interface DialogListener {
        
        void onConfirm();

        void onRetry();
    }

    public static final String DIALOG_TAG = "noTerminalFoundDialog";

    private DialogListener mListener;

    public static NoTerminalFoundDialogFragment newInstance(NoTerminalFoundDialogModel noTerminalFoundDialogModel, String dialogHead) {
        // The generic factory attaches the model; the header is then set on the new instance
        // before it is returned.
        NoTerminalFoundDialogFragment dialog = ViewModelDialogFragment.newInstance(NoTerminalFoundDialogFragment.class, noTerminalFoundDialogModel);
        dialog.setHeader(dialogHead);
        return dialog;
    }

    @Override
    protected void onCreateBodyView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        inflater.inflate(R.layout.dialog_no_terminal_found_old, container);
    }

    @Override
    protected void createButtons() {

        createFooterButton(R.string.close, view -> {
            // The listener is optional and may never be set, so each handler checks it first.
            if(mListener != null)
                mListener.onConfirm();
        });
        createFooterButton(R.string.try_again, view -> {
            if(mListener != null)
                mListener.onRetry();
        });
    }

    @Override
    public void onViewCreated(View rootView, Bundle savedInstanceState) {
        super.onViewCreated(rootView, savedInstanceState);

        // Runs after the base class has finished its own view setup.
        onViewCreated(this);
    }

    public void setListener(DialogListener listener) {
        mListener = listener;
    }
}

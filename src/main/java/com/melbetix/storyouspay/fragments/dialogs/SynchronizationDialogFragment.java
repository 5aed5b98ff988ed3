/*
 * Shows a dialog that cannot be cancelled, reporting either unsynchronized payment sessions or a
 * failed connection, and uses a view switcher to pick child 0 or 1. Callers go through
 * show(activity, type, userRequested), where isAdding and mShouldShow block repeated shows. A
 * DISCONNECTED request made while the dialog is already up or being added only swaps the view. The
 * overridden dismiss re-arms mShouldShow so the next automatic show can display the dialog again.
 */
package com.melbetix.storyouspay.fragments.dialogs;

import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.melbetix.storyouspay.DataFragmentActivity;
import com.melbetix.storyouspay.R;
import com.melbetix.storyouspay.databinding.DialogSynchronizationBinding;
import com.melbetix.storyouspay.extensions.ContextExtensionsKt;
import com.melbetix.storyouspay.utils.MelbetixLog;
import com.melbetix.storyouspay.utils.Utils;
import com.melbetix.storyouspay.utils.networking.NetworkUtilsKt;

public class SynchronizationDialogFragment extends BaseDialogFragment {

    public static final String TAG = SynchronizationDialogFragment.class.getSimpleName();

    public static enum Type {UNSYNCHRONIZED, DISCONNECTED}

    ;
    /**
     * True from a successful show call until onViewCreated runs. It covers the gap before
     * isAdded() turns true, so a second show in that window does not add the fragment twice.
     */
    private boolean isAdding = false;
    private Type mType = Type.UNSYNCHRONIZED;
    /**
     * Cleared when the dialog is shown and set back by the overridden dismiss or a failed show.
     * While it is false, an UNSYNCHRONIZED show is ignored unless userRequested.
     */
    private boolean mShouldShow = true;
    private int mNonSyncPSCount = 0;
    private DialogSynchronizationBinding binding;

    public static SynchronizationDialogFragment newInstance() {
        return new SynchronizationDialogFragment();
    }

    @Override
    protected void onCreateBodyView(@NonNull LayoutInflater inflater, @NonNull ViewGroup bodyView, Bundle savedInstanceState) {
        binding = DialogSynchronizationBinding.inflate(inflater, bodyView, true);

        // Both buttons call the base dismiss, not the override below. mShouldShow therefore stays
        // false, and automatic UNSYNCHRONIZED shows are suppressed until a user request or a
        // DISCONNECTED show.
        binding.toBackgroundButton.setOnClickListener(view -> SynchronizationDialogFragment.super.dismiss());
        binding.loginButton.setOnClickListener(view -> SynchronizationDialogFragment.super.dismiss());

        bodyView.setPadding(0, 0, 0, 0);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        setCancelable(true);
        super.onViewCreated(view, savedInstanceState);
        // Whatever the base setup did, the dialog ends up not cancelable by back press or outside
        // touch.
        setCancelable(false);

        // show() may have switched mType to DISCONNECTED after adding began, so the view built
        // here matches the latest request.
        switch (mType) {
            case UNSYNCHRONIZED:
                setHeader(getString(R.string.bad_connection));
                showNonSyncCount();
                binding.viewSwitcher.setDisplayedChild(0);
                break;
            case DISCONNECTED:
                showFailedConnectionView();
                break;
        }

        Utils.setHtmlText(binding.toBackgroundButton, getContext(), R.string.move_on_background);
        // From here on, isAdded() alone guards against duplicate shows.
        isAdding = false;
    }

    public void show(final DataFragmentActivity activity, final Type type, final boolean userRequested) {
        // Example: after a button dismissal, mShouldShow is false. show(activity, UNSYNCHRONIZED,
        // false) then returns early, but show(activity, DISCONNECTED, false) passes the gate and
        // shows the dialog.
        if (isAdding || isAdded() || !(userRequested || mShouldShow || (type == Type.DISCONNECTED))) {
            if ((type == Type.DISCONNECTED) && (mType != Type.DISCONNECTED)) {
                mType = type;
                MelbetixLog.get().debug("Switch view {}", type);
                showFailedConnectionView();
            }
            return;
        }
        MelbetixLog.get().debug("Show dialog {}", type);
        mShouldShow = false;
        isAdding = true;
        mType = type;
        try {
            super.show(activity.getSupportFragmentManager(), TAG);
        } catch (Exception e) {
            MelbetixLog.get().debug("SynchronizationDialogFragment.show isAdded={}, userRequested={}, mShouldShow={}, type={}", isAdded(), userRequested, mShouldShow, type);
            // A failed show is logged and the pending state is cleared so a later show can run.
            MelbetixLog.get().error("SynchronizationDialogFragment.show", e);
            isAdding = false;
            mShouldShow = true;
        }
    }

    @Override
    public void dismiss() {
        // Re-armed even when the fragment is not added, so a later automatic show still works.
        mShouldShow = true;
        if (isAdded()) {
            MelbetixLog.get().debug("Dismiss");
            // Allowing state loss lets dismissal run after the activity has saved its state.
            super.dismissAllowingStateLoss();
        }
    }

    @Override
    protected void onCloseButtonClick() {
        // Same as the buttons: uses the base dismiss, leaving mShouldShow false.
        super.dismiss();
    }

    private void showFailedConnectionView() {
        if (getActivity() == null) return; //can be null if activity is in background

        boolean networkAvailable = NetworkUtilsKt.isNetworkAvailable(getActivity());
        setHeader(getString(networkAvailable
                ? R.string.server_connection_failed
                : R.string.internet_connection_failed));
        showNonSyncCount();

        binding.viewSwitcher.setDisplayedChild(1);
    }

    private void showNonSyncCount() {
        // The count is re-read on each call. The plural resource picks its wording from it, and
        // the second text view is hidden when the count is zero.
        mNonSyncPSCount = ContextExtensionsKt.getRepProvider(requireContext()).getAppState().getUnsyncPaymentSessionCount();
        Resources resources = getResources();
        String nonSyncPSCountString = resources.getQuantityString(
                R.plurals.non_sync_count,
                mNonSyncPSCount,
                mNonSyncPSCount);
        binding.nonSyncCountTextView.setText(nonSyncPSCountString);
        binding.nonSyncCountTextView2.setText(nonSyncPSCountString);

        int visibility = (mNonSyncPSCount > 0) ? View.VISIBLE : View.GONE;
        binding.nonSyncCountTextView2.setVisibility(visibility);
    }

}

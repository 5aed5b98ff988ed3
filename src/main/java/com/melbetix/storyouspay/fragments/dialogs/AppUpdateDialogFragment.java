/*
 * Shows a dialog that cannot be cancelled and asks the user to update the app. Its update button
 * forwards to a DialogListener, and an optional "update later" link appears only when AppUpdateSPC
 * allows skipping. Postponing increments the stored postpone count, schedules a postponed update
 * through AppUpdater, and dismisses. dismiss is overridden to allow state loss and to record a
 * postponement in the update repository, so every dismissal, including the one after postponing,
 * goes through that step.
 */
package com.melbetix.storyouspay.fragments.dialogs;

import android.content.Context;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.melbetix.storyouspay.R;
import com.melbetix.storyouspay.databinding.DialogUpdateVersionBinding;
import com.melbetix.storyouspay.extensions.ContextExtensionsKt;
import com.melbetix.storyouspay.features.update.AppUpdater;
import com.melbetix.storyouspay.sharedPreferences.AppUpdateSPC;
import com.melbetix.storyouspay.utils.MelbetixLog;
import com.melbetix.storyouspay.utils.Utils;
import com.melbetix.storyouspay.viewModel.AppUpdateDialogModel;

public class AppUpdateDialogFragment extends BaseDialogFragment<AppUpdateDialogFragment, AppUpdateDialogModel> {

    private DialogListener mListener;

    private DialogUpdateVersionBinding binding;

    public static AppUpdateDialogFragment newInstance(String header) {
        AppUpdateDialogFragment fragment = new AppUpdateDialogFragment();
        fragment.setHeader(header);
        return fragment;
    }

    @Override
    protected void onCreateBodyView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setCancelable(false);
        binding = DialogUpdateVersionBinding.inflate(inflater, container, true);
    }

    @Override
    protected void createButtons() {
        createFooterButton(R.string.update, v -> {
            // With no listener set, the button does nothing and the dialog stays open.
            if (mListener != null) mListener.onConfirm();
        });
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // LinkMovementMethod makes links in the HTML text set on the next line respond to taps.
        binding.moreOn.setMovementMethod(LinkMovementMethod.getInstance());
        Utils.setHtmlText(binding.moreOn, view.getContext(), R.string.more_on);
        initUpdateLaterButton(view.getContext());
    }

    private void initUpdateLaterButton(Context context) {
        AppUpdateSPC appUpdateSPC = ContextExtensionsKt.getSPCProvider(context).getAppUpdateHelper();
        if (appUpdateSPC.canSkipUpdate()) {
            binding.textUpdateLater.setClickable(true);
            // The underline flag is added to the existing paint flags instead of replacing them.
            binding.textUpdateLater.setPaintFlags(binding.textUpdateLater.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
            binding.textUpdateLater.setOnClickListener(v -> {
                appUpdateSPC.incrementUpdatePostponeCount();
                postponeUpdate();
                dismiss();
            });
            // The label's existing text is wrapped in parentheses.
            binding.textUpdateLastTime.setText(String.format("(%s)", binding.textUpdateLastTime.getText()));
            // The label is shown only when the next update can no longer be skipped, and it keeps
            // its space otherwise.
            binding.textUpdateLastTime.setVisibility(appUpdateSPC.canSkipNextUpdate() ? View.INVISIBLE : View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE, so the layout keeps its size when postponing is not
            // offered.
            binding.textUpdateLastTime.setVisibility(View.INVISIBLE);
            binding.textUpdateLater.setVisibility(View.INVISIBLE);
        }
    }

    private void postponeUpdate() {
        if (getContext() != null) {
            // Skipped when the fragment is no longer attached to a context.
            AppUpdater.INSTANCE.schedulePostponedUpdate(getContext(), 1);
        }
    }

    @Override
    public void dismiss() {
        // dismissAllowingStateLoss lets the dialog close even after the host's state has been
        // saved, where a plain dismiss would throw.
        super.dismissAllowingStateLoss();
        if (getContext() != null) {
            // Runs only while a context is still available, since the repository provider is
            // reached through it.
            ContextExtensionsKt.getRepProvider(getContext()).getUpdate().postponeUpdate();
        }
        // The new Exception is logged only to capture the stack trace of whatever called dismiss.
        MelbetixLog.get().debug("Dismiss.", new Exception());
    }

    public void setListener(DialogListener listener){
        mListener = listener;
    }

    public interface DialogListener{
        void onConfirm();
    }
}

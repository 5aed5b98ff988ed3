/*
 * Provides an abstract base fragment that connects each screen to the data service and to shared
 * dialog handling. It is registered as a data listener from onCreate to onDestroy. From onStart to
 * onStop it listens for external keyboard broadcasts, passing every key except ESC to
 * onExternalKeyPressed while its view has window focus. Dialogs go through the DialogHelper
 * singleton keyed by this fragment, and shown dialogs are dismissed on both resume and pause. View
 * model changes refresh the error dialog, and alerts from the data service become
 * AlertDialogFragments built on the UI thread.
 */
package com.melbetix.storyouspay.fragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.melbetix.storyouspay.R;
import com.melbetix.storyouspay.extensions.ContextExtensionsKt;
import com.melbetix.storyouspay.fragments.dialogs.AlertDialogFragment;
import com.melbetix.storyouspay.fragments.utils.DialogHelper;
import com.melbetix.storyouspay.services.containers.DataContainer;
import com.melbetix.storyouspay.services.handlers.ViewResponseHandler;
import com.melbetix.storyouspay.services.messages.DataRequest;
import com.melbetix.storyouspay.utils.ExternalKeyboardKey;
import com.melbetix.storyouspay.utils.MelbetixLog;
import com.melbetix.storyouspay.viewModel.AlertDialogModel;
import com.melbetix.storyouspay.viewModel.BaseViewModel;
import com.melbetix.viewmodel.ViewModelObserver;
import com.melbetix.viewmodel.view.ViewModelFragment;

public abstract class DataFragment<O extends ViewModelObserver<O,M>, M extends BaseViewModel<O>> extends ViewModelFragment<O,M> implements DataContainer.DataListener {

    /**
     * Simple name of the runtime subclass, so lifecycle log lines name the concrete screen.
     */
    protected final String TAG = getClass().getSimpleName();

    private final BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Broadcasts are dropped when there is no view or the view's window lacks focus.
            if (getView() != null && getView().hasWindowFocus()) {
                if ("com.melbetix.storyouspay.services.ExternalKeyboardService.KEY_EVENT_ACTION".equals(intent.getAction())) {
                    ExternalKeyboardKey key = (ExternalKeyboardKey) intent.getSerializableExtra("key");
                    // Only ESC is filtered out; a missing key extra arrives as null and is still
                    // passed on.
                    if (key != ExternalKeyboardKey.ESC) {
                        onExternalKeyPressed(key);
                    }
                }
            }
        }
    };


    @Override
    public View onCreateView(LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState){
        // Adds nothing; it delegates to the parent unchanged.
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Paired with unregisterListener in onDestroy, so the listener lives for the whole
        // fragment instance rather than its view.
        ContextExtensionsKt.getDataService(getContext()).registerListener(this);

        MelbetixLog.logUI(MelbetixLog.UiAction.FRAGMENT, TAG + " calling onCreate");
    }

    @Override
    public void onStart() {
        super.onStart();

        MelbetixLog.logUI(MelbetixLog.UiAction.FRAGMENT, TAG + " calling onStart");

        // Registered in onStart and removed in onStop, so keys arrive only while the fragment is
        // started.
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(mBroadcastReceiver,
                new IntentFilter("com.melbetix.storyouspay.services.ExternalKeyboardService.KEY_EVENT_ACTION"));
    }

    @Override
    public void onResume() {
        super.onResume();

        MelbetixLog.logUI(MelbetixLog.UiAction.FRAGMENT, TAG + " calling onResume");

        // Dialog dismissal runs on both resume and pause, with the same false flag.
        DialogHelper.getInstance().dismissShownDialogs(this, false);
    }

    @Override
    public void onPause() {
        super.onPause();

        MelbetixLog.logUI(MelbetixLog.UiAction.FRAGMENT, TAG + " calling onPause");

        DialogHelper.getInstance().dismissShownDialogs(this, false);
    }

    @Override
    public void onStop() {
        super.onStop();

        MelbetixLog.logUI(MelbetixLog.UiAction.FRAGMENT, TAG + " calling onStop");

        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(mBroadcastReceiver);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        ContextExtensionsKt.getDataService(getContext()).unregisterListener(this);
    }

    /**
     * Empty by default; subclasses override it to react to keys.
     */
    public void onExternalKeyPressed(ExternalKeyboardKey key) {

    }

    protected boolean sendRequest(DataRequest request){
        try {
            // A NullPointerException thrown during the call is logged and reported as false, the
            // same result as a rejected request.
            return ContextExtensionsKt.getDataService(getContext()).sendRequest(request);
        } catch (NullPointerException e) {
            MelbetixLog.get().error("Dataservice not initialized", e);
            return false;
        }
    }

    @Override
    public void showAlert(ViewResponseHandler.AlertDataContainer alertDataContainer){
        // Unpacks the container into the eight-argument overload below.
        showAlert(alertDataContainer.getAlertTitle(), alertDataContainer.getAlertMessage(),
                alertDataContainer.getPositiveButtonResourceId(), alertDataContainer.getPositiveClickListener(),
                alertDataContainer.getNeutralButtonResourceId(), alertDataContainer.getNeutralClickListener(),
                alertDataContainer.getNegativeButtonResourceId(), alertDataContainer.getNegativeClickListener());
    }

    @Override
    public void showAlert(final String title, final String message, final @StringRes int positiveButtonResId, final DialogInterface.OnClickListener positiveClickListener, final @StringRes int neutralButtonResId, final DialogInterface.OnClickListener neutralClickListener, final @StringRes int negativeButtonResId, final DialogInterface.OnClickListener negativeClickListener) {
        // do not show alert if fragment is not visible
        if(!isVisible()) return;

        // Building and showing the dialog is posted to the UI thread, so callers on other threads
        // can use this method.
        getActivity().runOnUiThread(() -> {
            AlertDialogFragment dialogFragment = AlertDialogFragment.newInstance(title, message);

            // A resource id of 0 means that button is left out.
            if(positiveButtonResId != 0) {
                dialogFragment.setPositiveButton(positiveButtonResId, positiveClickListener);
            }

            // When all three ids are 0, a neutral understand button with no listener is added, so
            // the alert always has at least one button.
            if(neutralButtonResId != 0) {
                dialogFragment.setNeutralButton(neutralButtonResId, neutralClickListener);
            }else if(positiveButtonResId == 0 && negativeButtonResId==0){
                dialogFragment.setNeutralButton(R.string.understand, null);
            }

            if(negativeButtonResId != 0) {
                dialogFragment.setNegativeButton(negativeButtonResId, negativeClickListener);
            }

            showDialog(dialogFragment, AlertDialogFragment.TAG, true);
        });
    }

    protected void showDialog(DialogFragment dialogFragment, String dialogTag, boolean dismissWhenPause) {
        // Not-added fragments are skipped, because getChildFragmentManager throws when the
        // fragment is not attached.
        if(!isAdded()) {
            return;
        }
        DialogHelper.getInstance().showDialog(this, getChildFragmentManager(), dialogFragment, dialogTag, dismissWhenPause);
    }

    protected void showDialog(FragmentManager fragmentManager, DialogFragment dialogFragment,
                              String dialogTag, boolean dismissWhenPause) {
        // Uses the caller's manager and, unlike the other overload, has no isAdded check.
        DialogHelper.getInstance().showDialog(this, fragmentManager, dialogFragment, dialogTag, dismissWhenPause);
    }

    protected DialogFragment findDialogByTag(@NonNull String dialogTag){
        return DialogHelper.getInstance().findDialogByTag(this, dialogTag);
    }

    protected DialogFragment dismissDialog(String tag) {
        return DialogHelper.getInstance().dismissDialog(this, tag);
    }

    protected DialogFragment dismissDialog(String tag, boolean immediately) {
        return DialogHelper.getInstance().dismissDialog(this, tag, immediately);
    }

    private void updateErrorDialog(AlertDialogModel alertDialogModel){
        DialogHelper.getInstance().updateErrorDialog(this, alertDialogModel);
    }

    @CallSuper
    @Override
    public void onViewModelChange() {
        // The parent runs first; with no model there is nothing more to refresh.
        super.onViewModelChange();
        BaseViewModel model = getViewModel();
        if(model == null){
            return;
        }
        // Hands the model's error dialog model, which may be null, to DialogHelper.
        updateErrorDialog(model.getErrorDialogModel());
    }
}

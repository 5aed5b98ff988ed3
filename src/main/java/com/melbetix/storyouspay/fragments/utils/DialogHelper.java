package com.melbetix.storyouspay.fragments.utils;

import android.util.SparseArray;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.melbetix.storyouspay.fragments.dialogs.AlertDialogFragment;
import com.melbetix.storyouspay.fragments.dialogs.BaseDialogFragment;
import com.melbetix.storyouspay.utils.MelbetixLog;
import com.melbetix.storyouspay.viewModel.AlertDialogModel;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

/**
 * Process-wide singleton, created on the first getInstance, that tracks dialog tags by parent
 * fragment.
 */
public class DialogHelper {

    private static DialogHelper mInstance;
    // tags of retained dialogs per parent fragment id
    private SparseArray<HashSet<String>> mShownDialogs = new SparseArray<>();
    // tags of dialogs to dismiss on sign out
    private List<String> mAllDialogs = new ArrayList<>();

    public static DialogHelper getInstance() {
        if (mInstance == null) {
            mInstance = new DialogHelper();
        }
        return mInstance;
    }

    private DialogHelper() {

    }

    private void addShownDialog(Fragment triggerFragment, String dialogTag) {
        // Keyed by the fragment's id, so fragments with the same id share one tag set.
        int triggerId = triggerFragment.getId();
        if (mShownDialogs.get(triggerId) == null) {
            mShownDialogs.put(triggerId, new HashSet<>());
        }
        mShownDialogs.get(triggerId).add(dialogTag);
    }

    private void removeShownDialog(Fragment triggerFragment, String dialogTag) {
        int triggerId = triggerFragment.getId();
        HashSet<String> shownDialogs = mShownDialogs.get(triggerId);
        if (shownDialogs != null) {
            shownDialogs.remove(dialogTag);
            // Empty sets are removed so a lookup returns null for fragments with no retained
            // dialogs.
            if (shownDialogs.isEmpty()) {
                mShownDialogs.remove(triggerId);
            }
        }
    }

    /**
     * Dismisses shown dialogs created in context of given fragment.
     *
     * @param triggerFragment dialogs managed by {@link DialogHelper#showDialog} will be dismissed.
     */
    public void dismissShownDialogs(Fragment triggerFragment, boolean allowStateLoss) {
        int triggerId = triggerFragment.getId();
        HashSet<String> shownDialogs = mShownDialogs.get(triggerId);
        if (shownDialogs != null) {
            // Iterates a copy because dismissDialog removes tags from this same set.
            for (String dialogTag : (HashSet<String>) shownDialogs.clone()) {
                dismissDialog(triggerFragment, dialogTag, allowStateLoss);
            }
        }
    }

    /**
     * Dismisses all dialogs registered for dismissal on sign out, except the alert dialog.
     * <p>
     * Unlike {@link DialogHelper#dismissShownDialogs}, the dialogs won't be retained for restoring
     */
    public void dismissAllDialogs(Fragment triggerFragment) {
        for (String dialogTag : new ArrayList<>(mAllDialogs)) {
            // Dialogs tagged "AlertDialogFragment" stay open, but the list is cleared afterwards,
            // so their tag is no longer tracked here.
            if (!"AlertDialogFragment".equals(dialogTag)) {
                dismissDialog(triggerFragment, dialogTag, true);
            }
        }
        mAllDialogs.clear();
    }

    /**
     * Shows new technical error dialog if needed, otherwise dismisses opened dialog
     *
     * @param errorDialogModel when null dismisses opened dialog
     */
    public void updateErrorDialog(Fragment triggerFragemnt, AlertDialogModel errorDialogModel) {
        if (errorDialogModel == null) {
            // State loss is allowed so this works even after the fragment's state was saved.
            dismissDialog(triggerFragemnt, AlertDialogFragment.TAG, true);
        } else {
            DialogFragment errorFragment;
            errorFragment = AlertDialogFragment.newInstance(errorDialogModel);
            // The same tag is used each time, so showDialog dismisses an older error dialog first.
            showDialog(triggerFragemnt, errorFragment, AlertDialogFragment.TAG, true);
        }
    }

    /**
     * Shows dialog created in context of given fragment. Does not show the dialog if the fragment is paused.
     *
     * @param triggerFragment specifies parent fragment of the dialog
     * @param dialogFragment  dialog to be shown
     * @param dialogTag       tag of the shown dialog, can be used for finding the dialog later or for preventing duplicate dialog
     * @param retainDialog    specifies if the dialog should be dismissed on fragment pause and restored on fragment resume
     * @return true if the dialog has been shown
     */
    public boolean showDialog(Fragment triggerFragment, DialogFragment dialogFragment, String dialogTag, boolean retainDialog) {
        return showDialog(triggerFragment, dialogFragment, dialogTag, retainDialog, null);
    }

    /**
     * Shows dialog created in context of given fragment. Does not show the dialog if the fragment is paused.
     *
     * @param triggerFragment        specifies parent fragment of the dialog
     * @param dialogFragment         dialog to be shown
     * @param dialogTag              tag of the shown dialog, can be used for finding the dialog later or for preventing duplicate dialog
     * @param retainDialog           specifies if the dialog should be dismissed on fragment pause and restored on fragment resume
     * @param baseDialogFragmentListener default listener if the listener is not set on dialog
     * @return true if the dialog has been shown
     */
    public boolean showDialog(Fragment triggerFragment, DialogFragment dialogFragment, String dialogTag, boolean retainDialog, BaseDialogFragmentListener baseDialogFragmentListener) {
        // Uses the trigger fragment's child fragment manager.
        return showDialog(triggerFragment, triggerFragment.getChildFragmentManager(), dialogFragment, dialogTag, retainDialog, baseDialogFragmentListener);
    }

    /**
     * Shows dialog created in context of given fragment. Does not show the dialog if the fragment is paused.
     * This variant is used when you want to specify fragment manager used by the dialog.
     *
     * @param triggerFragment  specifies parent fragment of the dialog
     * @param fragmentManager  fragment manager of the dialog
     * @param dialogFragment   dialog to be shown
     * @param dialogTag        tag of the shown dialog, can be used for finding the dialog later or for preventing duplicate dialog
     * @param retainDialog     specifies if the dialog should be dismissed on fragment pause and restored on fragment resume
     * @return true if the dialog has been shown
     */
    public boolean showDialog(Fragment triggerFragment, FragmentManager fragmentManager, DialogFragment dialogFragment, String dialogTag, boolean retainDialog) {
        return showDialog(triggerFragment, fragmentManager, dialogFragment, dialogTag, retainDialog, null);
    }

    /**
     * Shows dialog created in context of given fragment. Does not show the dialog if the fragment is paused.
     * This variant is used when you want to specify fragment manager used by the dialog.
     *
     * @param triggerFragment        specifies parent fragment of the dialog
     * @param fragmentManager        fragment manager of the dialog
     * @param dialogFragment         dialog to be shown
     * @param dialogTag              tag of the shown dialog, can be used for finding the dialog later or for preventing duplicate dialog
     * @param retainDialog           specifies if the dialog should be dismissed on fragment pause and restored on fragment resume
     * @param baseDialogFragmentListener default listener if the listener is not set on dialog
     * @return true if the dialog has been shown
     */
    public boolean showDialog(Fragment triggerFragment, FragmentManager fragmentManager, DialogFragment dialogFragment, String dialogTag, boolean retainDialog, BaseDialogFragmentListener baseDialogFragmentListener) {
        return showDialog(triggerFragment, fragmentManager, dialogFragment, dialogTag, retainDialog, baseDialogFragmentListener, true);
    }

    /**
     * Shows dialog created in context of given fragment. Does not show the dialog if the fragment is paused.
     * This variant is used when you want to specify fragment manager used by the dialog.
     *
     * @param triggerFragment        specifies parent fragment of the dialog
     * @param fragmentManager        fragment manager of the dialog
     * @param dialogFragment         dialog to be shown
     * @param dialogTag              tag of the shown dialog, can be used for finding the dialog later or for preventing duplicate dialog
     * @param retainDialog           specifies if the dialog should be dismissed on fragment pause and restored on fragment resume
     * @param baseDialogFragmentListener default listener if the listener is not set on dialog
     * @param dismissOnSignout specifies if the dialog should be dismissed on sign out
     * @return true if the dialog has been shown
     */
    public boolean showDialog(Fragment triggerFragment, FragmentManager fragmentManager, DialogFragment dialogFragment, String dialogTag, boolean retainDialog, BaseDialogFragmentListener baseDialogFragmentListener, boolean dismissOnSignout) {
        // When the trigger is not resumed, nothing is shown and false is returned, but the tag is
        // still recorded below.
        boolean triggerFragmentIsResumed = triggerFragment.isResumed();
        if (triggerFragmentIsResumed) {
            // dismisses a previous dialog with the same tag
            DialogFragment oldDialog = (DialogFragment) fragmentManager.findFragmentByTag(dialogTag);
            if (oldDialog != null) {
                // At most one dialog per tag in this manager; the old one is dismissed before the
                // new one is shown.
                oldDialog.dismissAllowingStateLoss();
            }

            // A dialog opened from a dialog fragment hides its parent until it is cancelled or
            // dismissed.
            if (baseDialogFragmentListener == null && triggerFragment instanceof DialogFragment) {
                baseDialogFragmentListener = new BaseDialogFragmentListener((DialogFragment) triggerFragment);
            }

            // Dialogs that are not BaseDialogFragment get no listener.
            if (dialogFragment instanceof BaseDialogFragment) {
                ((BaseDialogFragment) dialogFragment).setBaseDialogListener(baseDialogFragmentListener);
            }

            dialogFragment.show(fragmentManager, dialogTag);
            try {
                // Runs the show now so findDialogByTag sees the dialog at once. On failure the
                // error is logged and true is still returned.
                fragmentManager.executePendingTransactions();
            } catch (IllegalStateException e) {
                MelbetixLog.get().error("DialogHelper.showDialog can not show the dialog", e);
            }
        }
        if (retainDialog) {
            addShownDialog(triggerFragment, dialogTag);
        }
        if (dismissOnSignout) {
            // Tags are appended on every call, so duplicates build up until dismissAllDialogs
            // clears the list.
            mAllDialogs.add(dialogTag);
        }
        return triggerFragmentIsResumed;
    }

    public DialogFragment findDialogByTag(Fragment triggerFragment, String dialogTag) {
        // A fragment that is not added has no usable child manager.
        if (!triggerFragment.isAdded())
            return null;
        DialogFragment dialog = (DialogFragment) triggerFragment.getChildFragmentManager().findFragmentByTag(dialogTag);
        // Falls back to the parent's manager for dialogs shown through another fragment manager.
        if (dialog == null && triggerFragment.getFragmentManager() != null) {
            dialog = (DialogFragment) triggerFragment.getFragmentManager().findFragmentByTag(dialogTag);
        }
        return dialog;
    }

    public DialogFragment dismissDialog(Fragment triggerFragment, String dialogTag) {
        // Without state loss, dismiss can throw IllegalStateException once state is saved; it is
        // caught and logged below.
        return dismissDialog(triggerFragment, dialogTag, false);
    }

    public DialogFragment dismissDialog(Fragment triggerFragment, String dialogTag, boolean allowStateLoss) {
        DialogFragment dialog = findDialogByTag(triggerFragment, dialogTag);
        if (dialog != null) {
            try {
                // The tag leaves the retained set before the dismiss, even if the dismiss then
                // throws.
                removeShownDialog(triggerFragment, dialogTag);
                if (allowStateLoss) {
                    dialog.dismissAllowingStateLoss();
                } else {
                    dialog.dismiss();
                }
            } catch (IllegalStateException e2) {
                MelbetixLog.get().warn(String.format("Can not dismiss dialog %s", dialogTag), e2);
            }
        }
        // Returns the dialog found even if dismissing it failed, or null if no dialog has the tag.
        return dialog;
    }

    /**
     * Adds dialog tag to be dismissed on signout
     */
    public void addDialogToClose(String tag) {
        mAllDialogs.add(tag);
    }
}

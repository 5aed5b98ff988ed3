/*
 * Holds the title, message and type for an alert dialog shown by AlertDialogFragment, plus an
 * optional set of button settings. A caller builds a DialogListeners with one chained call per
 * button, attaches it through setDialogListeners, and the dialog reads each button's label
 * resource and click listener through the getters. When no DialogListeners has been attached,
 * every listener getter returns null and every resource getter returns NO_RESOURCE, so the dialog
 * can read all buttons without checking for the set itself.
 */
package com.melbetix.storyouspay.viewModel;

import android.content.DialogInterface;

import com.melbetix.storyouspay.fragments.dialogs.AlertDialogFragment;
import com.melbetix.storyouspay.utils.AlertDialogType;
import com.melbetix.viewmodel.ViewModelObserver;

public class AlertDialogModel extends BaseViewModel<AlertDialogFragment> {

    /**
     * Zero stands for "no label resource", both as the fallback of the getters here and as the
     * start value of each button in DialogListeners.
     */
    private static final int NO_RESOURCE = 0;

    private final String mTitle;
    private final String mMessage;
    private AlertDialogType mType;

    private DialogListeners mListeners;

    protected AlertDialogModel(BaseViewModel<? extends ViewModelObserver> parent, String title, String message, AlertDialogType type) {
        super(parent);
        mTitle = title;
        mMessage = message;
        mType = type;
    }

    /**
     * The extra flag goes to the base constructor unchanged; what it does is decided by
     * BaseViewModel.
     */
    protected AlertDialogModel(BaseViewModel<? extends ViewModelObserver> parent, String title, String message, AlertDialogType type, boolean addToChildren) {
        super(parent, addToChildren);
        mTitle = title;
        mMessage = message;
        mType = type;
    }

    /**
     * Package-private and returns this, so it can be chained onto the constructor call; a later
     * call replaces the whole set rather than merging with the earlier one.
     */
    AlertDialogModel setDialogListeners(DialogListeners listeners) {
        this.mListeners = listeners;
        return this;
    }

    public String getTitle() {
        return mTitle;
    }

    public String getMessage() {
        return mMessage;
    }

    public AlertDialogType getType() {
        return mType;
    }

    /**
     * Compares by identity, not equals; a null argument matches only when the model was built with
     * a null type.
     */
    public boolean isType(AlertDialogType type) {
        return type == mType;
    }

    public DialogInterface.OnClickListener getOnPositiveClickListener() {
        if (mListeners != null) {
            return mListeners.mOnPositiveClickListener;
        }
        return null;
    }

    public int getPositiveButtonResourceId() {
        if (mListeners != null) {
            return mListeners.mPositiveButtonResourceId;
        }
        return NO_RESOURCE;
    }

    public DialogInterface.OnClickListener getOnNeutralButtonClickListener() {
        if (mListeners != null) {
            return mListeners.mOnNeutralButtonClickListener;
        }
        return null;
    }

    public int getNeutralButtonResourceId() {
        if (mListeners != null) {
            return mListeners.mNeutralButtonResourceId;
        }
        return NO_RESOURCE;
    }

    public DialogInterface.OnClickListener getOnNegativeClickListener() {
        if (mListeners != null) {
            return mListeners.mOnNegativeClickListener;
        }
        return null;
    }

    public int getNegativeButtonResourceId() {
        if (mListeners != null) {
            return mListeners.mNegativeButtonResourceId;
        }
        return NO_RESOURCE;
    }

    /**
     * Builder for up to three buttons; each setter stores a label resource and its listener as a
     * pair and returns this for chaining. A button that is never set keeps a null listener and
     * NO_RESOURCE, and setting the same button twice keeps only the last pair.
     */
    public static class DialogListeners {
        private DialogInterface.OnClickListener mOnPositiveClickListener;
        private int mPositiveButtonResourceId = NO_RESOURCE;
        private DialogInterface.OnClickListener mOnNeutralButtonClickListener;
        private int mNeutralButtonResourceId = NO_RESOURCE;
        private DialogInterface.OnClickListener mOnNegativeClickListener;
        private int mNegativeButtonResourceId = NO_RESOURCE;

        public DialogListeners setPositiveButton(int buttonResourceId, DialogInterface.OnClickListener onClickListener) {
            mOnPositiveClickListener = onClickListener;
            mPositiveButtonResourceId = buttonResourceId;
            return this;
        }

        public DialogListeners setNeutralButton(int buttonResourceId, DialogInterface.OnClickListener onClickListener) {
            mOnNeutralButtonClickListener = onClickListener;
            mNeutralButtonResourceId = buttonResourceId;
            return this;
        }

        public DialogListeners setNegativeButton(int buttonResourceId, DialogInterface.OnClickListener onClickListener) {
            mOnNegativeClickListener = onClickListener;
            mNegativeButtonResourceId = buttonResourceId;
            return this;
        }
    }
}

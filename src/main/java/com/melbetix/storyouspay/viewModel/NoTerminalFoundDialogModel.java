/*
 * Binds NoTerminalFoundDialogFragment to a BaseViewModel under the given parent, adding no state
 * or event handling.
 */
package com.melbetix.storyouspay.viewModel;

import com.melbetix.storyouspay.fragments.dialogs.NoTerminalFoundDialogFragment;
import com.melbetix.viewmodel.ViewModelObserver;

public class NoTerminalFoundDialogModel extends BaseViewModel<NoTerminalFoundDialogFragment> {
    public NoTerminalFoundDialogModel(BaseViewModel<? extends  ViewModelObserver> parent) {
        super(parent);
    }
}

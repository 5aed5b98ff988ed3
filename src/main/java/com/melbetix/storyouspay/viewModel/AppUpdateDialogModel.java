/*
 * Model with no state of its own behind AppUpdateDialogFragment; the constructor passes only the
 * parent on to BaseViewModel.
 */
package com.melbetix.storyouspay.viewModel;

import com.melbetix.storyouspay.fragments.dialogs.AppUpdateDialogFragment;
import com.melbetix.viewmodel.ViewModelObserver;

public class AppUpdateDialogModel extends BaseViewModel<AppUpdateDialogFragment> {

    protected AppUpdateDialogModel(BaseViewModel<? extends ViewModelObserver> parent, boolean backgroundInstall) {
        super(parent);
    }

}

/*
 * Empty model behind CashMachineDialogFragment; it only links itself to its parent model.
 */
package com.melbetix.storyouspay.viewModel;

import com.melbetix.storyouspay.fragments.dialogs.CashMachineDialogFragment;

public class CashMachineDialogModel extends BaseViewModel<CashMachineDialogFragment> {

    CashMachineDialogModel(BaseViewModel parent) {
        super(parent);
    }

}

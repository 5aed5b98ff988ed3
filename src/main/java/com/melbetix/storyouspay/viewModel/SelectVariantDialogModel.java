/*
 * Holds the menu item whose variant is picked in the variant-selection dialog, set in the
 * constructor and exposed read-only to the fragment.
 */
package com.melbetix.storyouspay.viewModel;

import com.melbetix.storyouspay.fragments.dialogs.SelectVariantDialogFragment;
import com.melbetix.storyouspay.model.menu.MenuItem;
import com.melbetix.viewmodel.ViewModelObserver;

public class SelectVariantDialogModel extends BaseViewModel<SelectVariantDialogFragment> {
    private MenuItem mItem;

    protected SelectVariantDialogModel(BaseViewModel<? extends ViewModelObserver> parent, MenuItem mItem) {
        super(parent);
        this.mItem = mItem;
    }

    public MenuItem getItem() {
        return mItem;
    }
}

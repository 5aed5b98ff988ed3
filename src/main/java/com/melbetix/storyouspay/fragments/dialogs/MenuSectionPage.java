/*
 * Shows one section of a menu set as a list and sends each quantity change to the shared model,
 * which holds the selections. A change flows through these steps in order: the model records the
 * new count, the adapter is reloaded with the model's selections for this section, the adapter's
 * max limits are recomputed from the model's total, and the all-selected listener is checked.
 * mPersonCount is the target selection count; it is passed to the adapter and compared against the
 * model's count.
 */
package com.melbetix.storyouspay.fragments.dialogs;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.melbetix.storyouspay.R;
import com.melbetix.storyouspay.fragments.adapters.MenuSectionItemListAdapter;
import com.melbetix.storyouspay.model.menu.MenuItem;
import com.melbetix.storyouspay.model.menu.MenuSetSection;
import com.melbetix.storyouspay.utils.MelbetixLog;
import com.melbetix.storyouspay.viewModel.MenuSetAssemblyDialogModel;

import java.util.List;

public class MenuSectionPage {

    private MenuSectionItemListAdapter mAdapter;
    private MenuSetSection mSection;
    private OnAllItemsSelected mAllSelectedListener;
    private List<MenuItem> mItems;
    private MenuSetAssemblyDialogModel mModel;
    /**
     * Defaults to 1 until setPersonCount is called; initViews reads this value when it seeds the
     * adapter.
     */
    private int mPersonCount = 1;

    MenuSectionPage(MenuSetAssemblyDialogModel model, MenuSetSection section, List<MenuItem> items) {
        mSection = section;
        mItems = items;
        mModel = model;
    }

    public View initViews(LayoutInflater inflater, ViewGroup container) {
        View view;
        view = inflater.inflate(R.layout.item_menu_set_section, container, false);
        ListView listView = (ListView) view;
        mAdapter = new MenuSectionItemListAdapter(inflater, new OnMenuItemChangedListener());
        // Seeds the adapter from the model instead of starting empty, so choices already stored
        // for this section show up when the page is built.
        mAdapter.setData(mItems, mModel.getSelectedItemsForSection(mSection.getId()), mPersonCount);
        listView.setAdapter(mAdapter);
        updateMaxCountLimits();
        return view;
    }

    void setAllSelectedListener(OnAllItemsSelected allSelectedListener) {
        mAllSelectedListener = allSelectedListener;
    }

    public String getTitle() {
        return mSection.getName();
    }

    /**
     * Fires on every change while the count stays at or above mPersonCount, not only when it first
     * reaches it. For example, with a person count of 2, going from 2 selections to 3 notifies
     * again.
     */
    private void checkIfAllHaveBeenSelected() {
        if (mModel.getSelectedItemsCount(mSection.getId()) >= mPersonCount &&
                mAllSelectedListener != null) {
            mAllSelectedListener.onAllItemsSelected();
        }
    }

    private void updateMaxCountLimits() {
        // Sends the model's current selected count for the section to the adapter. If initViews
        // has not run yet, the adapter is null and nothing is sent.
        int minMaxSelection = mModel.getSelectedItemsCount(mSection.getId());
        if (mAdapter != null) {
            mAdapter.updateMaxCountLimits(minMaxSelection);
        }
    }

    public void setPersonCount(int personCount) {
        // Before initViews the adapter is null, so the count is only stored and later used to seed
        // the adapter.
        if (mAdapter != null) {
            mAdapter.setTotalMaxSelections(personCount);
        }
        mPersonCount = personCount;
        updateMaxCountLimits();
    }

    public interface OnAllItemsSelected {
        void onAllItemsSelected();
    }

    public interface OnMenuItemSelected {
        void onMenuItemCountChanged(MenuItem selectedMenuItem, int changedItemNewCount);
    }

    private class OnMenuItemChangedListener implements OnMenuItemSelected {
        @Override
        public void onMenuItemCountChanged(MenuItem selectedMenuItem, int changedItemNewCount) {
            MelbetixLog.logUI(MelbetixLog.UiAction.LIST_ITEM, "MenuSetItem: " + selectedMenuItem.getTitle() + ", quantity: " + changedItemNewCount);
            mModel.changeItemCount(mSection.getId(), selectedMenuItem, changedItemNewCount);
            // Refreshes the adapter from the model after the change, so the list reflects the
            // model's state rather than its own.
            mAdapter.updatePreviousSelections(mModel.getSelectedItemsForSection(mSection.getId()),mPersonCount);
            updateMaxCountLimits();
            checkIfAllHaveBeenSelected();
        }
    }
}

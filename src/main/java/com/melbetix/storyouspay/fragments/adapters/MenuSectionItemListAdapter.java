/*
 * Shows the items of a menu section, each with a count control, and caps the total picked across
 * all items. Starting counts come from a map of item id to previously selected pieces. Each
 * control's maximum is its own count plus the selections still allowed. Count changes are passed
 * to the OnMenuItemSelected listener, and the owner calls updateMaxCountLimits with the new total
 * so every control seen so far gets a new maximum.
 */
package com.melbetix.storyouspay.fragments.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.melbetix.storyouspay.R;
import com.melbetix.storyouspay.fragments.dialogs.MenuSectionPage;
import com.melbetix.storyouspay.model.menu.MenuItem;
import com.melbetix.storyouspay.views.ItemCountView;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class MenuSectionItemListAdapter extends BaseAdapter {

    private List<MenuItem> mItems;
    /**
     * Every count view ever bound; the set keeps recycled views from being stored twice.
     */
    private Set<ItemCountView> mCountViews;
    private LayoutInflater mInflater;
    private MenuSectionPage.OnMenuItemSelected mListener;
    private Map<String, Integer> mPreviouslySelectedItems;
    private int mTotalMaxSelections;

    public MenuSectionItemListAdapter(LayoutInflater inflater, MenuSectionPage.OnMenuItemSelected listener) {
        mInflater = inflater;
        mListener = listener;
        mItems = new ArrayList<>();
        mCountViews = new HashSet<>();
    }

    public void setData(List<MenuItem> items, Map<String, Integer> previouslySelectedItems, int totalMaxSelections) {
        mItems = items;
        updatePreviousSelections(previouslySelectedItems, totalMaxSelections);
        notifyDataSetChanged();
    }

    /**
     * Does not refresh the list; setData notifies right after, and other callers must refresh
     * themselves.
     */
    public void updatePreviousSelections(Map<String, Integer> mPreviouslySelectedItems, int mTotalMaxSelections) {
        this.mPreviouslySelectedItems = mPreviouslySelectedItems;
        this.mTotalMaxSelections = mTotalMaxSelections;
    }

    public void setTotalMaxSelections(int totalMaxSelections) {
        mTotalMaxSelections = totalMaxSelections;
        notifyDataSetChanged();
    }

    public void updateMaxCountLimits(int currentlySelected) {
        for (ItemCountView countView : mCountViews) {
            updateMaxValue(countView, currentlySelected);
        }
    }

    private void updateMaxValue(ItemCountView countView, int currentlySelected) {
        // Own count plus the remaining budget, e.g. total 5, 3 selected overall, this item at 1
        // gives a maximum of 3.
        countView.setMaxValue(mTotalMaxSelections - currentlySelected + countView.getCount());
    }

    @Override
    public int getCount() {
        return mItems.size();
    }

    @Override
    public Object getItem(int i) {
        return mItems.get(i);
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder = null;

        if (view == null) {
            view = mInflater.inflate(R.layout.list_item_menu_set_item, viewGroup, false);
            holder = new ViewHolder();
            holder.title = view.findViewById(R.id.menu_set_item_title);
            holder.countView = view.findViewById(R.id.menu_set_item_count_view);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        MenuItem item = (MenuItem) getItem(i);
        holder.title.setText(item.getTitle());
        // A total maximum of zero ignores earlier selections and starts every count at 0;
        // otherwise the map must be non-null.
        Integer integer = mTotalMaxSelections != 0 ? mPreviouslySelectedItems.get(item.getItemId()) : null;
        holder.countView.setCount(integer == null ? 0.0 : integer, false, false);
        // The cap here uses the earlier selections' total, not live counts, until
        // updateMaxCountLimits runs.
        updateMaxValue(holder.countView, countAllPreviousSelections(mPreviouslySelectedItems));
        // Fractional counts are truncated to whole pieces before reaching the listener.
        holder.countView.setOnCountChangedListener(d -> onItemCountChanged(item, (int) d));
        ViewHolder finalHolder = holder;
        holder.title.setOnClickListener(v -> onTitleClicked(finalHolder.countView));
        mCountViews.add(holder.countView);
        return view;
    }

    private void onTitleClicked(ItemCountView countView) {
        // Tapping the title adds one piece through the count view itself.
        countView.setCount(countView.getCount() + 1, true);
    }

    private void onItemCountChanged(MenuItem item, int pieces) {
        if (mListener != null) {
            mListener.onMenuItemCountChanged(item, pieces);
        }
    }

    /**
     * Sums all piece counts in the map; an empty map gives 0.
     */
    private int countAllPreviousSelections(Map<String, Integer> previouslySelectedItems) {
        int count = 0;
        for (int previouslySelectedItemCount : previouslySelectedItems.values()) {
            count += previouslySelectedItemCount;
        }
        return count;
    }

    @Override
    public long getItemId(int i) {
        // Positions serve as ids, so ids are not stable when the item list is replaced.
        return i;
    }

    private class ViewHolder {
        public ItemCountView countView;
        public TextView title;
    }
}

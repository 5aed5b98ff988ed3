/*
 * List adapter for payment items that picks one of two row kinds: plain items use the layout
 * passed to the constructor, and menu sets use the menu-set layout with a MenuSetItemViewHolder.
 * getView reuses a recycled row only when the holder in its tag has the same type. It then fills
 * the common fields, followed by the type-specific ones. Callers fill the list through getItems.
 * The adapter also owns the set of expanded menu-set ids that its holders toggle.
 */
package com.melbetix.storyouspay.fragments.adapters.paymentItem;

import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import androidx.annotation.LayoutRes;

import com.melbetix.storyouspay.R;
import com.melbetix.storyouspay.model.paymentSession.MenuSetPaymentItem;
import com.melbetix.storyouspay.model.paymentSession.PaymentItem;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class PaymentItemAdapter extends BaseAdapter {

    static final int VIEW_NORMAL = 1;
    static final int VIEW_MENU_SET = 2;

    /**
     * Maps each view type constant to the layout resource inflated for it.
     */
    private final SparseIntArray mLayouts = new SparseIntArray();
    private final List<PaymentItem> mItems = new ArrayList<>();
    /**
     * Package-visible so menu-set holders can toggle ids here; it holds menu-set instance ids, not
     * positions.
     */
    final Set<String> mExpandedItemIds = new HashSet<>();

    public PaymentItemAdapter(@LayoutRes int itemLayout) {
        mLayouts.put(VIEW_NORMAL, itemLayout);
        mLayouts.put(VIEW_MENU_SET, R.layout.payment_item_menu_set);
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
    public long getItemId(int i) {
        return i;
    }

    @Override
    public boolean isEnabled(int position) {
        return true;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PaymentItem item = (PaymentItem) getItem(position);
        int viewType = decideViewType(item);
        ViewHolder holder = null;
        if (convertView != null) {
            holder = (ViewHolder) convertView.getTag();
        }

        // A recycled row with a missing holder or a holder of the other kind is not reused; for
        // example, a plain row offered for a menu set is replaced by a freshly inflated menu-set
        // row.
        if (convertView == null || holder == null || holder.type != viewType) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(mLayouts.get(viewType), parent, false);
            holder = createViewHolder(viewType, convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Common fields are filled first, then the holder's own fillLayout, which a subclass may
        // override.
        holder.fillCommonLayout(item);
        holder.fillLayout(item);

        return convertView;
    }

    private int decideViewType(PaymentItem item) {
        if (item instanceof MenuSetPaymentItem) {
            return VIEW_MENU_SET;
        }
        return VIEW_NORMAL;
    }

    private ViewHolder createViewHolder(int viewType, View view) {
        if (viewType == VIEW_MENU_SET) {
            return new MenuSetItemViewHolder(this, view);
        }
        return new ViewHolder(view);
    }

    /**
     * Does not notify observers, so the list view keeps showing old rows until a notify call.
     */
    public void clear() {
        mItems.clear();
    }

    public List<PaymentItem> getItems() {
        return mItems;
    }
}

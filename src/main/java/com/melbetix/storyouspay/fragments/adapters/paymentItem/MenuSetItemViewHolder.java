/*
 * Binds a menu-set payment row whose expandable panel lists the set's contained items grouped by
 * section, with a separator title before each section. The expanded state is kept in the adapter's
 * shared mExpandedItemIds, keyed by the menu set's instance id, so it follows the item rather than
 * the recycled view. The arrow toggles that id and asks the adapter to redraw. The redraw calls
 * fillLayout again, which rebuilds the panel and applies onExpand.
 */
package com.melbetix.storyouspay.fragments.adapters.paymentItem;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melbetix.storyouspay.R;
import com.melbetix.storyouspay.extensions.ContextExtensionsKt;
import com.melbetix.storyouspay.model.paymentSession.MenuSetPaymentItem;
import com.melbetix.storyouspay.model.paymentSession.PaymentItem;
import com.melbetix.storyouspay.print.billViews.bitmap.BillRowSeparator;
import com.melbetix.storyouspay.structures.PaymentItemList;

import java.util.Map;

/**
 * Viewholder for payment item which is a menu set.
 */
class MenuSetItemViewHolder extends ViewHolder {

    private final PaymentItemAdapter paymentItemAdapter;
    private View expandArrow;
    private LinearLayout expandedTextLayout;
    private View arrowDown, arrowUp;

    MenuSetItemViewHolder(PaymentItemAdapter paymentItemAdapter, View rootView) {
        super(rootView);
        this.paymentItemAdapter = paymentItemAdapter;
        type = PaymentItemAdapter.VIEW_MENU_SET;
        expandArrow = rootView.findViewById(R.id.expand_arrow);
        arrowUp = rootView.findViewById(R.id.arrow_up);
        arrowDown = rootView.findViewById(R.id.arrow_down);
        expandedTextLayout = rootView.findViewById(R.id.text_expanded);
    }

    @Override
    public void fillLayout(PaymentItem item) {
        MenuSetPaymentItem menuSetItem = (MenuSetPaymentItem) item;
        // Groups the set's items by section name, resolving each menu set by id through the
        // repository provider on the view's context.
        Map<String, PaymentItemList> itemsWithSection = menuSetItem.getItemsWithSections(menuSetId -> ContextExtensionsKt.getRepProvider(getContext()).getMenu().getMenuSet(menuSetId));
        // A recycled holder may still carry rows from another item, so the panel is emptied before
        // it is rebuilt.
        expandedTextLayout.removeAllViews();

        for (String section : itemsWithSection.keySet()) {
            PaymentItemList paymentItems = itemsWithSection.get(section);

            // The "defaultSection" key is swapped for a localized title for display only; its
            // items were already fetched under the original key.
            if ("defaultSection".equals(section)) {
                section = getContext().getString(R.string.menu_set_default_section);
            }

            expandedTextLayout.addView(createSeparatorView(section));

            for (PaymentItem sectionItem : paymentItems) {
                expandedTextLayout.addView(createItemView(expandedTextLayout.getContext(), sectionItem));
            }
        }

        // Reassigned on every fill so the click acts on the item currently bound, not one from an
        // earlier binding.
        expandArrow.setOnClickListener(v -> {
            String id = item.getMenuSet().getInstanceId();
            if (paymentItemAdapter.mExpandedItemIds.contains(id)) {
                paymentItemAdapter.mExpandedItemIds.remove(id);
            } else {
                paymentItemAdapter.mExpandedItemIds.add(id);
            }
            // The holder sets no visibility here; the redraw rebinds this row and onExpand applies
            // the new state.
            paymentItemAdapter.notifyDataSetChanged();
        });
        onExpand(paymentItemAdapter.mExpandedItemIds.contains(item.getMenuSet().getInstanceId()));
    }

    private void onExpand(boolean expand) {
        expandedTextLayout.setVisibility(expand ? View.VISIBLE : View.GONE);
        arrowUp.setVisibility(expand ? View.VISIBLE : View.GONE);
        arrowDown.setVisibility(expand ? View.GONE : View.VISIBLE);
    }

    private View createSeparatorView(String title) {
        BillRowSeparator separator = new BillRowSeparator(getContext());
        separator.setDragHandlerVisible(false);
        separator.setStyleTolayout();
        separator.setTitleText(title);
        return separator;
    }

    private View createItemView(Context context, PaymentItem item) {
        // Passing the panel as parent gives the row its layout params, while attachToRoot false
        // leaves the adding to the caller.
        View view = LayoutInflater.from(context).inflate(R.layout.bill_item_simple, expandedTextLayout, false);
        TextView count = view.findViewById(R.id.count);
        TextView title = view.findViewById(R.id.title);
        // Shows the formatted quantity and the printable measure joined by one space.
        count.setText(String.format("%s %s", item.getFormattedQuantity(), item.getPrintableMeasure(getContext())));
        title.setText(item.getTitle());
        return view;
    }
}

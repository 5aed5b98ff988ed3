/*
 * Lists payment items under section headers and lets the user shift quantities between a source
 * list and a destination list. resetItems builds the source PaymentItemList from the non-header
 * rows and starts an empty destination list. Each item row shows the source quantity on one button
 * and the destination entry's quantity on another. A tap hands the tagged item and that button's
 * MoveProcessor to the OnMoveClickListener, whose later moveItem call moves the quantity and
 * refreshes the list; moveAllSourceItems and moveAllDestItems move everything at once.
 */
package com.melbetix.storyouspay.fragments.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melbetix.storyouspay.R;
import com.melbetix.storyouspay.managers.PayOptions;
import com.melbetix.storyouspay.model.paymentSession.AdditionsPaymentItem;
import com.melbetix.storyouspay.model.paymentSession.PaymentItem;
import com.melbetix.storyouspay.structures.PaymentItemList;
import com.melbetix.storyouspay.utils.MelbetixLog;
import com.melbetix.storyouspay.views.SquareWithArrow;

import java.math.BigDecimal;
import java.util.Iterator;
import java.util.List;

public class MovingPaymentItemAdapter extends BaseAdapter {

    private final Context mContext;
    /**
     * Row list as given by the caller, headers included; getView and getCount index into it
     * directly.
     */
    private List<IMovingPaymentItem> mItems;
    /**
     * Source payment items only (no headers), rebuilt by resetItems.
     */
    private PaymentItemList mItemList;
    /**
     * Destination items; getView looks up each source item here to show the moved quantity.
     */
    private PaymentItemList mMovedItems;
    private final OnMoveClickListener mListener;
    private final OnSourcePSClickListener onSourcePSClickListener;
    private final OnDestPSClickListener onDestPSClickListener;



    public MovingPaymentItemAdapter(Context context, List<IMovingPaymentItem> items, OnMoveClickListener listener) {
        this.mContext = context;
        // resetItems also creates both PaymentItemLists, so getView can run as soon as the
        // constructor returns.
        resetItems(items);
        onSourcePSClickListener = new OnSourcePSClickListener();
        onDestPSClickListener = new OnDestPSClickListener();
        this.mListener = listener;
    }


    @Override
    public int getCount() {
        return mItems.size();
    }

    @Override
    public Object getItem(int position) {
        return mItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }


    @Override
    public boolean areAllItemsEnabled() {
        return false;
    }

    /**
     * Rows are never selectable as list items; all interaction goes through the two count buttons'
     * own click listeners.
     */
    @Override
    public boolean isEnabled(int position) {
        return false;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // Type 0 is a header and 1 a payment row; getViewTypeCount returns 2 so the list recycles
        // only matching rows, which the casts of convertView.getTag() in getView depend on.
        return mItems.get(position).isSectionHeader() ? 0 : 1;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        IMovingPaymentItem data = mItems.get(position);


        if(data.isSectionHeader()){
            SectionViewHolder holder;
            if (convertView == null){
                holder = new SectionViewHolder();
                holder.sectionTitle = new TextView(mContext);
                holder.sectionTitle.setTextAppearance(mContext, R.style.Header_Sale);
                // The header row is just the TextView, and the holder is stored as its tag for
                // reuse.
                convertView = holder.sectionTitle;
                convertView.setTag(holder);
            }
            else {
                holder = (SectionViewHolder) convertView.getTag();
            }

            holder.sectionTitle.setText(((MovingPaymentItemSection)data).getTitle());

        }else {
            ViewHolder holder;
            if (convertView == null) {
                LayoutInflater inflater = LayoutInflater.from(mContext);
                convertView = inflater.inflate(R.layout.moving_payment_item, parent, false);
                holder = new ViewHolder();

                holder.sourceCount = convertView.findViewById(R.id.source_count_text_view);
                // One shared listener instance serves every row; it finds the row's item through
                // the tag set on each bind.
                holder.sourceCount.setOnClickListener(onSourcePSClickListener);
                holder.sourceCount.setOnLongClickListener(onSourcePSClickListener);
                holder.title = convertView.findViewById(R.id.title);
                holder.note = convertView.findViewById(R.id.note);
                holder.additions = convertView.findViewById(R.id.additions);

                holder.destCount = convertView.findViewById(R.id.dest_count_text_view);
                holder.destCount.setOnClickListener(onDestPSClickListener);
                holder.destCount.setOnLongClickListener(onDestPSClickListener);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            PaymentItem item = ((MovingPaymentItem) data).getPaymentItem();


            // May be null when nothing of this item has been moved yet; the lines below read null
            // as zero.
            PaymentItem movedItem = mMovedItems.getItem(item);

            holder.sourceCount.setTag(item);
            // A source button with quantity 0 (or less) is disabled, so nothing can be moved out
            // of an empty item.
            holder.sourceCount.setEnabled(item.getQuantity().compareTo(BigDecimal.ZERO) > 0);
            setButtonText(holder.sourceCount.getTextView(), item, item.getPrintableMeasure(mContext));

            holder.title.setText(item.getTitle());

            // A null tag is ignored by the dest listener, because null fails the instanceof check.
            holder.destCount.setTag(movedItem);
            holder.destCount.setEnabled((movedItem != null ? movedItem.getQuantity() : BigDecimal.ZERO).compareTo(BigDecimal.ZERO) > 0);
            setButtonText(holder.destCount.getTextView(), movedItem, item.getPrintableMeasure(mContext));

            // A recycled row still holds the previous item's addition views, so they are cleared
            // before rebuilding.
            holder.additions.removeAllViews();
            if (item instanceof AdditionsPaymentItem) {
                for (PaymentItem addition : ((AdditionsPaymentItem) item).getAdditionItems()) {
                    TextView textView = new TextView(mContext);
                    final StringBuilder sb = new StringBuilder();
                    // Sign comes from the integer part of countPerMainItem: 2 gives "+ ", while
                    // 0.5 truncates to 0 and gives "- ".
                    sb.append(addition.getAdditionReference().getCountPerMainItem().intValue() > 0 ? "+ " : "- ");
                    sb.append(addition.getTitle());
                    textView.setText(sb.toString());
                    holder.additions.addView(textView);
                }
            }


            holder.note.setText(item.getNote());
            // A null or empty note hides the view entirely instead of leaving a blank line.
            holder.note.setVisibility(TextUtils.isEmpty(item.getNote())?View.GONE:View.VISIBLE);
        }

        return convertView;
    }

    /**
     * A null item (nothing moved) shows 0; the BigDecimal quantity is turned into a double before
     * the shared PayOptions formatter runs, then the measure is appended after a space.
     */
    private void setButtonText(TextView textView,PaymentItem item, String measure){
        double quantity = 0;
        if (item != null) {
            quantity = item.getQuantity().doubleValue();
        }
        textView.setText(PayOptions.getFormatter().format(quantity) + " " + measure);
    }

    /**
     * Handles the source-side button and also serves as the MoveProcessor for the move from source
     * to destination.
     */
    private class OnSourcePSClickListener implements View.OnClickListener, MoveProcessor, View.OnLongClickListener {

        @Override
        public void onClick(View v) {
            // Taps are ignored when no listener was given or the button carries no PaymentItem
            // tag.
            if (v.getTag() instanceof PaymentItem && mListener != null) {
                PaymentItem item = (PaymentItem) v.getTag();
                MelbetixLog.logUI(MelbetixLog.UiAction.BUTTON, "MoveItem (from source PS): " + item.getTitle());
                mListener.onMoveClick(item, this);
            }
        }

        @Override
        public boolean onLongClick(View v) {
            if (v.getTag() instanceof PaymentItem && mListener != null) {
                PaymentItem item = (PaymentItem) v.getTag();
                MelbetixLog.logUI(MelbetixLog.UiAction.BUTTON, "MoveItem LONG Click (from source PS): " + item.getTitle());
                mListener.onMoveLongClick(item, this);
                // Returning true consumes the long press, so no ordinary click fires for the same
                // gesture.
                return true;
            }
            return false;
        }

        @Override
        public void moveItem(PaymentItem item, double quantity) {

            // BigDecimal.valueOf goes through Double.toString, so 1.5 becomes exactly 1.5 rather
            // than a binary expansion; split produces the item added to the destination list
            // without cloning.
            PaymentItem movingItem = item.split(BigDecimal.valueOf(quantity));
            mMovedItems.addWithoutCloning(movingItem);
            // Refreshing rebinds every row so both buttons show the new counts and enabled states.
            notifyDataSetChanged();
        }

    }

    /**
     * Destination-side counterpart: its MoveProcessor takes a quantity out of the destination list
     * and adds it back to the source list.
     */
    private class OnDestPSClickListener implements View.OnClickListener, MoveProcessor, View.OnLongClickListener {

        @Override
        public void onClick(View v) {
            if (v.getTag() instanceof PaymentItem && mListener != null) {
                PaymentItem item = (PaymentItem) v.getTag();
                MelbetixLog.logUI(MelbetixLog.UiAction.BUTTON, "MoveItem (to source PS): " + item.getTitle());
                mListener.onMoveClick(item, this);
            }
        }

        @Override
        public boolean onLongClick(View v) {
            if (v.getTag() instanceof PaymentItem && mListener != null) {
                PaymentItem item = (PaymentItem) v.getTag();
                MelbetixLog.logUI(MelbetixLog.UiAction.BUTTON, "MoveItem LONG Click (from source PS): " + item.getTitle());
                mListener.onMoveLongClick(item, this);
                return true;
            }
            return false;
        }

        @Override
        public void moveItem(PaymentItem item, double quantity) {
            // remove takes the quantity from the destination entry and returns an item, which is
            // added to the source list without cloning.
            PaymentItem movingItem = mMovedItems.remove(item, quantity);
            mItemList.addWithoutCloning(movingItem);
            notifyDataSetChanged();
        }
    }

    private static class ViewHolder {
        private SquareWithArrow sourceCount;
        private TextView title;
        private TextView note;
        private LinearLayout additions;
        private SquareWithArrow destCount;
    }
    private static class SectionViewHolder {
        private TextView sectionTitle;
    }


    /**
     * Splits each source item's full current quantity into the destination list, then refreshes
     * once.
     */
    public void moveAllSourceItems(){
        for(PaymentItem item: getItems()){
            mMovedItems.addWithoutCloning(item.split(item.getQuantity()));
        }
        notifyDataSetChanged();
    }

    public void moveAllDestItems(){
        // An explicit iterator lets p.remove() drop each entry from the destination list right
        // after it is added back to the source list.
        for(Iterator<PaymentItem> p = getMovedItems().iterator();p.hasNext();){
            getItems().addWithoutCloning(p.next());
            p.remove();
        }
        notifyDataSetChanged();
    }


    /**
     * Reset data source ans set all quantity to 0.
     */
    public void resetItems(List<IMovingPaymentItem> items){
        // Stored by reference, so later changes to the caller's list show up in getCount and
        // getView.
        this.mItems = items;

        this.mItemList = new PaymentItemList(false);
        for(IMovingPaymentItem item: items){
            if(!item.isSectionHeader())
                mItemList.addWithoutCloning(((MovingPaymentItem) item).getPaymentItem());
        }

        // A fresh destination list discards every earlier move.
        this.mMovedItems = new PaymentItemList(false);

    }

    public PaymentItemList getItems() {
        return this.mItemList;
    }

    public PaymentItemList getMovedItems() {
        return mMovedItems;
    }


    /**
     * Row wrapper for one payment item; getView casts non-header rows to this type.
     */
    public static class MovingPaymentItem implements IMovingPaymentItem {
        private PaymentItem mPaymentItem;

        public MovingPaymentItem(PaymentItem PaymentItem) {
            this.mPaymentItem = PaymentItem;
        }

        public PaymentItem getPaymentItem() {
            return mPaymentItem;
        }

        @Override
        public boolean isSectionHeader() {
            return false;
        }
    }

    /**
     * Header row carrying only a title, rendered as a plain styled TextView.
     */
    public static class MovingPaymentItemSection implements IMovingPaymentItem {

        private String mTitle;

        public MovingPaymentItemSection(String title) {
            this.mTitle = title;

        }

        @Override
        public boolean isSectionHeader() {
            return true;
        }

        public String getTitle() {
            return mTitle;
        }
    }

    /**
     * Receives the tapped item with the processor for that button's direction, whose moveItem
     * performs the move.
     */
    public interface OnMoveClickListener {
        void onMoveClick(PaymentItem item, MoveProcessor movePaymentItemAdapter);
        void onMoveLongClick(PaymentItem item, MoveProcessor movePaymentItemAdapter);
    }


    public interface MoveProcessor {
        void moveItem(PaymentItem item, double quantity);
    }

    public interface IMovingPaymentItem{
        boolean isSectionHeader();
    }
}

/*
 * Binds the payment-row fields that every layout may share and skips any view the inflated layout
 * lacks, so one holder class serves several layouts. PaymentItemAdapter calls fillCommonLayout
 * first and fillLayout second. Subclasses override fillLayout and set type, which the adapter
 * compares to decide whether a recycled row can be reused.
 */
package com.melbetix.storyouspay.fragments.adapters.paymentItem;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.melbetix.storyouspay.R;
import com.melbetix.storyouspay.model.paymentSession.PaymentItem;
import com.melbetix.storyouspay.paymentDetail.PaymentItemFormatter;

/**
 * Basic view holder with simple item properties: count, price and name. Also provides Context of the root view.
 */
class ViewHolder {

    /**
     * Read by PaymentItemAdapter when it checks a recycled row; subclasses set their own constant.
     */
    protected int type = PaymentItemAdapter.VIEW_NORMAL;
    protected final View rootView;
    protected final TextView title, note;
    private final View noteGroup;
    private final TextView amount, price, countValue, priceValue, priceCurrency;

    ViewHolder(View rootView) {
        this.rootView = rootView;

        // findViewById returns null for ids absent from the layout, so every view field may be
        // null and each use is guarded.
        this.title = rootView.findViewById(R.id.title);
        this.note = rootView.findViewById(R.id.note);
        this.countValue = rootView.findViewById(R.id.count_value);
        this.priceValue = rootView.findViewById(R.id.price_value);
        this.priceCurrency = rootView.findViewById(R.id.price_currency);
        this.noteGroup = rootView.findViewById(R.id.noteGroup);
        this.amount = rootView.findViewById(R.id.amount);
        this.price = rootView.findViewById(R.id.price);
    }

    protected Context getContext() {
        return rootView.getContext();
    }

    public void fillLayout(PaymentItem item) {
        if (amount != null) {
            String amountStr;
            // A variable-price item shows its price for a quantity of 1 instead of a quantity and
            // measure.
            if (item.hasVariablePrice()) {
                amountStr = item.getPrice().formattedPrice(1d);
            } else {
                amountStr = String.format("%s %s", item.getFormattedQuantity(), item.getPrintableMeasure(getContext()));
            }
            amount.setText(amountStr);
        }

        // Layouts without a count view need nothing more from this method.
        if (countValue == null) {
            return;
        }

        PaymentItemFormatter.setupLayout(countValue, PaymentItemFormatter.getCountAndMeasure(item, getContext()), item.getMeasure());
    }

    void fillCommonLayout(PaymentItem item) {
        if (title != null) {
            title.setText(item.getTitle());
        }
        if (note != null) {
            // The note is hidden when it is null or empty and shown with its text otherwise.
            if (item.getNote() != null && !item.getNote().isEmpty()) {
                note.setVisibility(View.VISIBLE);
                note.setText(item.getNote());
            } else {
                note.setVisibility(View.GONE);
            }
        }
        if (noteGroup != null) {
            // The note group follows the same null-or-empty rule as the note text, so both appear
            // or hide together.
            noteGroup.setVisibility(item.getNote() != null && !item.getNote().isEmpty() ? View.VISIBLE : View.GONE);
        }
        if (priceValue != null) {
            // The price is formatted for the item's quantity, passed as a double.
            priceValue.setText(item.getPrice().formattedPriceWithoutCurrency(item.getQuantity().doubleValue()));
        }
        if (priceCurrency != null) {
            priceCurrency.setText(item.getPrice().formattedCurrency());
        }
        if (price != null) {
            price.setText(item.getPrice().formattedPrice(item.getQuantity().doubleValue()));
        }
    }
}

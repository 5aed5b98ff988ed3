/*
 * Holds extra data for an update: a flag for bill-moved items and a list of ordering items, set
 * through chained setters that return this.
 */
package com.melbetix.storyouspay.model.paymentSession;

import com.melbetix.storyouspay.structures.PaymentItemList;

/**
 * Holds additional data for an update.
 */
public class UpdateDataStorage {

    boolean updateBillMovedItems;
    PaymentItemList orderingItems;

    public UpdateDataStorage setUpdateBillMovedItems(boolean updateBill) {
        this.updateBillMovedItems = updateBill;
        return this;
    }

    public UpdateDataStorage setOrderingItems(PaymentItemList orderingItems) {
        this.orderingItems = orderingItems;
        return this;
    }

    public PaymentItemList getOrderingItems() {
        return orderingItems;
    }
}

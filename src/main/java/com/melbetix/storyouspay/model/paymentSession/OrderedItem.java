/*
 * Ordered list entry, typed as payment item or divider, and cloneable.
 */
package com.melbetix.storyouspay.model.paymentSession;

public interface OrderedItem {

    enum Type {PAYMENT_ITEM, PAYMENT_DIVIDER}

    Type getType();

    OrderedItem clone();
}

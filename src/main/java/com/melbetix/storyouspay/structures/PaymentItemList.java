/*
 * Keeps payment items in insertion order, keyed by the item's hashKey plus, optionally, its state.
 * Adding an item with an existing key concatenates it into the stored entry instead of creating a
 * second one. Removing splits quantity off the stored entry and drops the entry when it reaches
 * zero. The sum methods total rounded item prices, filtered by discountability and voucher type.
 */
package com.melbetix.storyouspay.structures;

import com.melbetix.storyouspay.model.Price;
import com.melbetix.storyouspay.model.paymentSession.PaymentItem;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;

public class PaymentItemList extends LinkedHashMap<String, PaymentItem>
        implements Iterable<PaymentItem>, Cloneable, Serializable {

    static final long serialVersionUID = 123456789L;
    /**
     * When true, the key ignores state, so items that differ only in state share one entry. When
     * false, they stay separate.
     */
    private final boolean mConcatStates;

    public PaymentItemList() {
        this(true);
    }

    public PaymentItemList(boolean concatStates) {
        super();
        mConcatStates = concatStates;
    }

    public PaymentItemList(Collection<PaymentItem> itemCollection) {
        this();
        addAll(itemCollection);
    }

    public PaymentItem add(PaymentItem item) {
        if (item == null){
            return null;
        }

        // The map holds this clone rather than the caller's object, whereas addWithoutCloning
        // stores the argument itself.
        PaymentItem paymentItem = item.clone();

        String key = createKey(item);
        if (!containsKey(key)) {
            // put returns the previous value, which is null here because the key was absent. So
            // add returns null for a new entry and the clone when merging.
            return put(key, paymentItem);
        } else {
            PaymentItem itemToSplit = get(key);
            itemToSplit.concat(paymentItem);
            return paymentItem;
        }
    }

    public PaymentItem addWithoutCloning(PaymentItem item) {
        if (item == null){
            return null;
        }

        String key = createKey(item);
        if (!containsKey(key)) {
            return put(key, item);
        } else {
            PaymentItem itemToSplit = get(key);
            itemToSplit.concat(item);
            return item;
        }
    }


    private String createKey(PaymentItem itemToKey) {
        // With hashKey "K", the key is "K-" when states are concatenated, or "K-" followed by the
        // state otherwise.
        String stateString = "-";
        if (!mConcatStates) {
            stateString = "-" + itemToKey.getState();
        }
        return itemToKey.hashKey() + stateString;
    }

    public void addAll(Collection<? extends PaymentItem> collection) {
        if ((collection != null) && (!collection.isEmpty())) {
            for (PaymentItem item : collection) {
                add(item);

            }
        }
    }

    public void removeAll(Collection<? extends PaymentItem> collection) {
        if ((collection != null) && (!collection.isEmpty())) {
            for (PaymentItem item : collection) {
                remove(item);
            }
        }
    }

    public PaymentItem remove(PaymentItem item) {
        // The quantity passes through double, so the amount split is BigDecimal.valueOf of that
        // double.
        return remove(item, item.getQuantity().doubleValue());
    }

    public PaymentItem remove(PaymentItem item, double count) {
        if (item == null){
            return null;
        }
        String key = createKey(item);
        if (containsKey(key)) {
            PaymentItem itemToSplit = get(key);
            PaymentItem result = itemToSplit.split(BigDecimal.valueOf(count));
            if (0 == itemToSplit.getQuantity().compareTo(BigDecimal.ZERO))
                remove(key);
            return result;
        }
        // Returns null when no entry has the item's key.
        return null;
    }

    public PaymentItem set(PaymentItem item) {
        if (item == null){
            return null;
        }

        // Replaces any entry with the same key without merging, and returns the replaced entry.
        return put(createKey(item), item);
    }

    @Override
    public Iterator<PaymentItem> iterator() {
        // Iteration follows key insertion order, and a replaced value keeps its original position.
        return values().iterator();
    }

    @Override
    public PaymentItemList clone() {
        // The copy uses the same concatStates setting as this list.
        PaymentItemList clone = new PaymentItemList(mConcatStates);
        ArrayList<PaymentItem> list = new ArrayList<>(values());
        for (PaymentItem item : list) {
            clone.add(item.clone());
        }
        return clone;
    }

    public PaymentItem getItem(int position) {
        // A linear walk over the values that returns null when the position is out of range.
        int iter = 0;
        for (PaymentItem item : values()) {
            if (iter == position)
                return item;
            iter++;
        }
        return null;
    }

    public PaymentItem getItem(PaymentItem item) {
        if (item == null){
            return null;
        }
        return get(createKey(item));
    }

    public PaymentItem getStoredItem(PaymentItem item) {
        // Matches by psItemCode alone, ignoring state, and returns the first match in insertion
        // order.
        for (PaymentItem paymentItem : values()) {
            if (paymentItem.getPsItemCode().equals(item.getPsItemCode()))
                return paymentItem;
        }
        return null;
    }

    public double getTotalQuantity() {
        BigDecimal result = BigDecimal.ZERO;
        for (PaymentItem val : values()) {
            result = result.add(val.getQuantity());
        }
        return result.doubleValue();
    }

    public Price getSumPrice() {
        return getSumPrice(null, null);
    }

    public Price getSumPriceDiscountable() {
        return getSumPrice(false, null);
    }

    public Price getSumPriceNonDiscountable() {
        return getSumPrice(true, null);
    }

    public Price getVoucherPrice() {
        return getSumPrice(null, true);
    }

    /**
     * A null argument turns that filter off, so getSumPrice() totals every item.
     */
    private Price getSumPrice(Boolean nonDiscountable, Boolean voucher) {
        Price result = new Price(BigDecimal.ZERO, null);
        for (PaymentItem val : values()) {
            // An item counts as non-discountable when it has no menu item or its price is
            // positive.
            Boolean isNonDiscountable = (val.getMenuItem() == null) || (val.getPrice().isPositive());
            Boolean isVoucher = (val.getMenuItem() != null) && "voucherExchange".equals(val.getMenuItem().getType());
            if ((!isNonDiscountable.equals(nonDiscountable)) && ((voucher == null) || (isVoucher.equals(voucher)))) {
                // Each item's total is rounded before it is added, so the sum is a sum of rounded
                // totals.
                result = result.add(val.getTotalPrice().getRoundPrice());
            }
        }
        return result;
    }
}

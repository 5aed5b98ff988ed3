/*
 * Holds an ordered mix of payment items and dividers, where each divider starts a new group.
 * Adding a payment item merges it, by psItemCode, into a matching item of the last group, or else
 * appends it. Removing an item splits its quantity off the stored one. Removing an inner divider
 * joins two groups and merges their duplicates. The filter and total methods read the list without
 * changing it.
 */
package com.melbetix.storyouspay.structures;

import com.melbetix.storyouspay.model.Price;
import com.melbetix.storyouspay.model.paymentSession.OrderedItem;
import com.melbetix.storyouspay.model.paymentSession.PaymentItem;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class OrderingItemList extends ArrayList<OrderedItem> {

    public OrderingItemList() {
        super();
    }

    public OrderingItemList(List<OrderedItem> orderingItems) {
        super(orderingItems);
    }

    @Override
    public boolean add(OrderedItem item) {
        // Items of any other type are rejected with false, and dividers are always appended at the
        // end.
        switch (item.getType()) {
            case PAYMENT_ITEM:
                return addItem((PaymentItem) item);
            case PAYMENT_DIVIDER:
                return super.add(item);
            default:
                return false;
        }
    }

    private boolean addItem(PaymentItem item) {
        // Items with zero or negative quantity are dropped, but the call still returns true.
        if (item.getQuantity().compareTo(BigDecimal.ZERO) > 0) {
            // Only the last group is searched. For [A, divider, B], adding another A checks B,
            // stops at the divider and appends A. Adding B instead concatenates into the existing
            // B.
            for (int i = size() - 1; i >= 0; i--) {
                OrderedItem o = get(i);
                if (OrderedItem.Type.PAYMENT_DIVIDER.equals(o.getType()))
                    break;
                if (item.getPsItemCode().equals(((PaymentItem) o).getPsItemCode())) {
                    ((PaymentItem)o).concat(item);
                    return true;
                }
            }
            super.add(item);
        }
        return true;
    }

    @Override
    public OrderedItem set(int index, OrderedItem object) {
        // An index at or past the end leaves the list unchanged and returns the argument, not a
        // previous element.
        if(index >= size()){
            return object;
        }
        // A different element replaces the stored one. An equal payment item replaces it if its
        // quantity is nonzero and removes it if zero. An equal non-payment element changes
        // nothing.
        if(!get(index).equals(object)) {
            return super.set(index, object);
        }else if(object instanceof PaymentItem && ((PaymentItem) object).getQuantity().compareTo(BigDecimal.ZERO) != 0){
            return super.set(index, object);
        }else if(object instanceof PaymentItem && ((PaymentItem) object).getQuantity().compareTo(BigDecimal.ZERO) == 0){
            remove(index);
        }
        return object;
    }

    @Override
    public boolean remove(Object object) {
        // When the object is absent, indexOf gives -1, which both removal paths reject by their
        // bounds checks and return false.
        return remove(indexOf(object), (OrderedItem) object);
    }

    /**
     * superRemove and superAdd skip the merging and splitting rules and change positions directly.
     */
    public OrderedItem superRemove(int index) {
        return super.remove(index);
    }

    public void superAdd(int index, OrderedItem object) {
        super.add(index, object);
    }

    public boolean remove(int index, OrderedItem item) {
        switch (item.getType()) {
            case PAYMENT_ITEM:
                return removeItem(index, (PaymentItem) item);
            case PAYMENT_DIVIDER:
                return removeDivider(index);
            default:
                return false;
        }
    }

    @SuppressWarnings("Duplicates")
    private boolean removeDivider(int position) {
        if (position < 0 || position >= size()) {
            return false;
        }
        // A divider at either end borders only one group, so nothing needs merging after it is
        // removed.
        if (position == 0 || position == size() - 1) {
            super.remove(position);
            return true;
        }
        super.remove(position);
        // the groups around the removed divider are joined, merge items with the same code
        int changedItemPosition = -1;
        // After the removal, position holds the first element of the group that followed. This
        // loop finds the last payment item of the joined group, stopping at the next divider.
        for (int i = position; i < size(); i++) {
            if (get(i).getType() == OrderedItem.Type.PAYMENT_DIVIDER)
                break;
            if (get(i).getType() == OrderedItem.Type.PAYMENT_ITEM)
                changedItemPosition = i;
        }
        if (changedItemPosition != -1) {
            // Each item is compared with earlier items of the same group, and a match is
            // concatenated into the earlier one. For [A, D, A, B], removing D gives [A, A, B],
            // then the second A merges into the first, giving [A, B]. Removing at i shifts only
            // later elements, so the indices below i stay valid.
            for (int i = changedItemPosition; i >= 0; i--) {
                OrderedItem o = get(i);
                if (o.getType() == OrderedItem.Type.PAYMENT_DIVIDER)
                    break;
                for (int j = i - 1; j >= 0; j--) {
                    OrderedItem previous = get(j);
                    if (previous.getType() == OrderedItem.Type.PAYMENT_DIVIDER)
                        break;
                    if (((PaymentItem) previous).getPsItemCode().equals(((PaymentItem)o).getPsItemCode())) {
                        ((PaymentItem) previous).concat(((PaymentItem) o));
                        super.remove(i);
                        break;
                    }
                }
            }
        }
        return true;
    }

    private boolean removeItem(int index, PaymentItem item) {
        if(index >= 0 && index < size()){
            OrderedItem o = get(index);
            if(!(o instanceof PaymentItem)){
                return false;
            }
            PaymentItem orderItem = (PaymentItem)o;
            // The argument must equal the element stored at the index, otherwise nothing is split.
            if(!item.equals(orderItem)){
                return false;
            }

            // The stored item's quantity is reduced by the argument's quantity, and the entry goes
            // only if the result is exactly zero.
            orderItem.split(item.getQuantity());
            if(orderItem.getQuantity().compareTo(BigDecimal.ZERO) == 0) {
                super.remove(index);
            }
            return true;
        }else{
            return false;
        }

    }

    @SuppressWarnings("Duplicates")
    public PaymentItemList filterItems() {
        // PaymentItemList merges entries with the same key, so equal items from different groups
        // become one entry.
        PaymentItemList list = new PaymentItemList();
        for (OrderedItem item : this) {
            if (item instanceof PaymentItem) {
                list.add(((PaymentItem) item).clone());
            }
        }
        return list;
    }

    @SuppressWarnings("Duplicates")
    public boolean containsPaymentItems() {
        for (OrderedItem item : this) {
            if (item instanceof PaymentItem) {
                return true;
            }
        }
        return false;
    }

    @SuppressWarnings({"Duplicates", "unused"})
    public double getTotalItemQuantity() {
        BigDecimal result = BigDecimal.ZERO;
        for (OrderedItem item : this) {
            if (item instanceof PaymentItem) {
                result = result.add(((PaymentItem) item).getQuantity());
            } else {
                // Each divider counts as one toward the total.
                result = result.add(BigDecimal.ONE);
            }
        }
        return result.doubleValue();
    }

    @SuppressWarnings("Duplicates")
    public Price getTotalPrice() {
        Price result = Price.getZero();
        for (OrderedItem item : this) {
            if (item instanceof PaymentItem) {
                // Dividers add nothing to the price.
                result = result.add(((PaymentItem) item).getTotalPrice());
            }
        }
        return result;
    }
}

/*
 * Models a menu set order line whose price, state, printed flag and online flag all come from the
 * child payment items it was built with. The constructor sums the children's total prices and
 * copies the online flag, menu set and generated code from the first child. The setState and
 * setOnline overrides push a value down to every child, while getState, isPrinted and isOnline
 * read it back from the first child only. getItemsWithSections regroups the children under the
 * section names of the set returned by a MenuSetProvider.
 */
package com.melbetix.storyouspay.model.paymentSession;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.melbetix.storyouspay.model.Price;
import com.melbetix.storyouspay.model.menu.MenuItem;
import com.melbetix.storyouspay.model.menu.MenuSet;
import com.melbetix.storyouspay.model.menu.MenuSetSection;
import com.melbetix.storyouspay.structures.PaymentItemList;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import kotlin.collections.CollectionsKt;

public class MenuSetPaymentItem extends PaymentItem {

    /**
     * Map key under which getItemsWithSections puts children that match no section, or all
     * children when section data is missing.
     */
    public static final String DEFAULT_SECTION = "defaultSection";

    private final PaymentItemList mChosenItems;

    public MenuSetPaymentItem(@NonNull MenuSet menuSet, PaymentItemList chosenItems) {

        super(menuSet);
        // Assigned before setupPrice and setOnline run, because both iterate the child list and
        // the setOnline override writes to every child.
        mChosenItems = chosenItems;
        setupPrice(chosenItems);

        PaymentItem first = getFirst();
        // With no first child, the set keeps what the super constructor gave it. Calling setOnline
        // here also writes the first child's flag back onto all children, so they end up agreeing.
        if (first != null) {
            setOnline(first.isOnline());
            setMenuSet(first.getMenuSet());
            generatedPsItemCode = first.getMenuSet().getInstanceId();
        }
    }

    /**
     * Starts from zero and adds each child's total price: children at 4.50 and 2.00 give 6.50, and
     * an empty list leaves the price at zero.
     */
    private void setupPrice(PaymentItemList chosenItems) {
        Price sum = Price.getZero();
        for (PaymentItem i : chosenItems) {
            sum = sum.add(i.getTotalPrice());
        }
        setPrice(sum);
    }

    /**
     * The copy is given the same child list object as the source, so state and online changes made
     * through either one reach the same children.
     */
    public MenuSetPaymentItem(MenuSetPaymentItem paymentItem) {
        super(paymentItem);
        mChosenItems = paymentItem.mChosenItems;
    }

    /**
     * Returns section name mapped to child list, in the menu's section order with DEFAULT_SECTION
     * last. A child lands in a section only when that section lists the child's item id and the
     * child's own section id equals the section id. Sections with no matches are left out, and two
     * sections sharing a name leave only the later list.
     */
    public Map<String, PaymentItemList> getItemsWithSections(MenuSetProvider menuSetProvider) {

        Map<String, PaymentItemList> result = new LinkedHashMap<>();

        MenuSet menuSet = (MenuSet) getMenuItem();
        PaymentItemList itemsWithDefaultSecion = mChosenItems.clone();
        // getMenuItem returns null for a set whose section list is empty, which sends such a set
        // down the fallback path below.
        MenuSet menuSetFromMenu = menuSet == null ? null : menuSetProvider.getMenuSetMenuItem(menuSet.getItemId());

        // if menuSet information not available, put all items there
        if (menuSet == null || menuSetFromMenu == null || menuSetFromMenu.getSections() == null) {
            // In this case the map holds the live child list rather than a copy.
            result.put(DEFAULT_SECTION, mChosenItems);
            return result;
        }

        for (MenuSetSection section : menuSetFromMenu.getSections()) {
            PaymentItemList sectionItems = new PaymentItemList();
            for (PaymentItem item : mChosenItems) {
                String itemSectionId = item.getMenuSet().getSectionId();
                if (section.getItemIds().contains(item.getItemId()) && itemSectionId != null && itemSectionId.equals(section.getId())) {
                    sectionItems.add(item);
                    // Removing from the clone leaves mChosenItems intact while tracking which
                    // children are still unplaced.
                    itemsWithDefaultSecion.remove(item);
                }
            }
            if (!sectionItems.isEmpty()) {
                result.put(section.getName(), sectionItems);
            }
        }

        if (!itemsWithDefaultSecion.isEmpty()) {
            result.put(DEFAULT_SECTION, itemsWithDefaultSecion);
        }

        return result;
    }

    @Override
    public Collection<? extends PaymentItem> getItems() {
        return mChosenItems.values();
    }

    @Override
    public List<PaymentItem> flatten() {
        // The parent comes first, followed by each child.
        return CollectionsKt.plus(super.flatten(), mChosenItems.values());
    }

    @Nullable
    @Override
    public MenuItem getMenuItem() {
        // A set with an empty section list is reported as having no menu item.
        MenuItem menuItem = super.getMenuItem();
        if (menuItem != null && ((MenuSet)menuItem).getSections().isEmpty()) {
            menuItem = null;
        }
        return menuItem;
    }

    @Override
    public void setState(int state) {
        super.setState(state);
        for (PaymentItem i : mChosenItems) {
            i.setState(state);
        }
    }

    @Override
    public void setOnline(boolean online) {
        super.setOnline(online);
        for (PaymentItem i : mChosenItems) {
            i.setOnline(online);
        }
    }

    @Override
    public int getState() {
        // Only the first child's state counts, and -1 is returned when there is no first child.
        return getFirst() == null ? -1 : getFirst().getState();
    }

    private PaymentItem getFirst() {
        return mChosenItems.getItem(0);
    }

    @Override
    public boolean isPrinted() {
        return getFirst() != null && getFirst().isPrinted();
    }

    @Override
    public boolean isOnline() {
        return getFirst() != null && getFirst().isOnline();
    }

    @Override
    public PaymentItem clone() {
        return new MenuSetPaymentItem(this);
    }

    /**
     * Looks up the menu's current definition of a set by its item id; a null result means the set
     * is unknown.
     */
    public interface MenuSetProvider {
        @Nullable
        MenuSet getMenuSetMenuItem(String menuSetItemId);
    }
}

/*
 * A menu set bill line whose unit price is computed from its component items instead of a stored
 * value; its quantity starts at 1.
 */
package com.melbetix.storyouspay.print;

import com.melbetix.storyouspay.model.Price;

import java.util.ArrayList;

public class PrintableBillMenuSet extends PrintableBillItem {
    private ArrayList<PrintableBillItem> mItems = new ArrayList<>();

    public PrintableBillMenuSet(final String title) {
        super();
        setTitle(title);
        setQuantity(1);
    }

    public void addItem(PrintableBillItem item) {
        mItems.add(item);
    }

    public ArrayList<PrintableBillItem> getItems() {
        return mItems;
    }

    @Override
    public Price getPrice() {
        // Sums unit price times quantity over the components, so items at 2.50×2 and 1.00×1 give
        // 6.00.
        Price price = Price.getZero();

        for (PrintableBillItem item : getItems()) {
            price = price.add(item.getPrice().multiply(item.getQuantity()));
        }

        return price;
    }

    @Override
    public String formattedCount() {
        return super.formattedCount();
    }
}

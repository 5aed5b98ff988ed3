/*
 * Applies a stamp loyalty benefit to a bill by choosing which stamp-type items become free. It
 * picks the cheapest single units of stamp items, up to the number of free products the benefit
 * allows. With the fiscal function disabled, each chosen unit becomes a negative-priced line built
 * from the configured benefit menu item. With it enabled, their prices are added to the session
 * discount instead. setBenefit, and for negative lines setBenefitItem, must be called before use.
 */
package com.melbetix.storyouspay.model.loyalty;

import com.melbetix.storyouspay.config.FunctionConfig;
import com.melbetix.storyouspay.model.Price;
import com.melbetix.storyouspay.model.checkout.benefits.LoyaltyBenefitType;
import com.melbetix.storyouspay.model.menu.LoyaltyType;
import com.melbetix.storyouspay.model.menu.MenuItem;
import com.melbetix.storyouspay.model.paymentSession.PayDataStorage;
import com.melbetix.storyouspay.model.paymentSession.PaymentItem;
import com.melbetix.storyouspay.structures.PaymentItemList;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.PriorityQueue;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;

public class StampBenefitLogic {

    private LoyaltyBenefit mBenefit;
    private MenuItem mBenefitItem;

    public LoyaltyBenefit getBenefit() {
        return mBenefit;
    }

    public void setBenefit(LoyaltyBenefit mBenefit) {
        this.mBenefit = mBenefit;
    }

    public void setBenefitItem(MenuItem mBenefitItem) {
        this.mBenefitItem = mBenefitItem;
    }

    /**
     * Returns an empty list when no stamp benefit is set, and also on the fiscal path, where the
     * discount in payDataStorage grows by each free unit's price instead.
     */
    public List<PaymentItem> updatePayDataAndGetBenefitItems(PayDataStorage payDataStorage, List<PaymentItem> paymentItems) {
        if (mBenefit != null && mBenefit.getType().equals(LoyaltyBenefitType.STAMPS)) {
            PaymentItemList paymentItemsList = new PaymentItemList(paymentItems);
            List<PaymentItem> freeProducts = getSelectedFreeProducts(paymentItemsList);
            if (!FunctionConfig.isEnabled(FunctionConfig.PL_FISCAL)) {
                return makeFreeLoyaltyNegativeProducts(freeProducts);
            }
            Price discount = payDataStorage.getDiscount();
            for (int i = 0; i < freeProducts.size(); i++) {
                discount = discount.add(freeProducts.get(i).getPrice());
            }
            payDataStorage.setDiscount(discount);
        }
        return CollectionsKt.emptyList();
    }

    /**
     * Quantities are truncated to int and only lines whose menu item is stamp-type count; lines
     * without a menu item are skipped, so 2 coffees and 1.5 stamp cakes give 3.
     */
    public int getStampProductsCountFromBill(PaymentItemList paymentItemList) {
        int stampProductCount = 0;
        for (int i = 0; i < paymentItemList.size(); i++) {
            PaymentItem item = paymentItemList.getItem(i);
            if (item.getMenuItem() != null && item.getMenuItem().getLoyaltyType() == LoyaltyType.STAMP) {
                stampProductCount += item.getQuantity().intValue();
            }
        }
        return stampProductCount;
    }

    public List<PaymentItem> getSelectedFreeProducts(PaymentItemList paymentItemList) {
        // Cheapest stamp items come out of the queue first
        PriorityQueue<PaymentItem> menuItemQueue = new PriorityQueue<>(paymentItemList.size() * 2 + 1, new MenuItemPriceComparator());

        for (int i = 0; i < paymentItemList.size(); i++) {
            PaymentItem item = paymentItemList.getItem(i);
            if (item.getMenuItem() != null && item.getMenuItem().getLoyaltyType() == LoyaltyType.STAMP) {
                // One clone with quantity one is queued once per unit, so a line of quantity 3
                // yields three entries that can each be chosen as free.
                PaymentItem clone = item.clone();
                clone.setQuantity(BigDecimal.ONE);
                for (int j = 0; j < item.getQuantity().intValue(); j++) {
                    menuItemQueue.add(clone);
                }
            }
        }
        List<PaymentItem> selectedProducts = new ArrayList<>();
        // Polling stops early when there are fewer stamp units than free products allowed, so 2
        // units with 3 available yields 2.
        for (int i = 0; i < mBenefit.getAvailableFreeProducts(); i++) {
            PaymentItem item = menuItemQueue.poll();
            if (item == null) {
                break;
            }
            selectedProducts.add(item);
        }
        return selectedProducts;
    }

    public List<PaymentItem> makeFreeLoyaltyNegativeProducts(List<PaymentItem> freeProducts) {
        if (mBenefitItem == null) {
            return CollectionsKt.emptyList();
        }
        // Each free unit maps to a new line from the benefit item, titled after the original with
        // a suffix, carrying the negated price and the same VAT so it offsets that unit.
        return CollectionsKt.map(freeProducts, (Function1<PaymentItem, PaymentItem>) item -> {
            PaymentItem paymentItem = new PaymentItem(mBenefitItem);
            paymentItem.setTitle(item.getTitle(), " BENEFIT");
            paymentItem.setPrice(new Price(-item.getPrice().getValue(), item.getPrice().getCurrency()));
            paymentItem.setVat(item.getVat());
            return paymentItem;
        });
    }

    private static class MenuItemPriceComparator implements Comparator<PaymentItem> {
        @Override
        public int compare(PaymentItem item, PaymentItem otherItem) {
            // Ascending price order puts the cheapest unit at the queue head.
            return Double.compare(item.getPrice().getValue(), otherItem.getPrice().getValue());
        }
    }
}

package com.melbetix.storyouspay.viewModel;

import com.melbetix.storyouspay.R;
import com.melbetix.storyouspay.fragments.dialogs.PriceLevelDialogFragment;
import com.melbetix.storyouspay.model.PriceLevel;
import com.melbetix.storyouspay.model.paymentSession.PaymentItem;
import com.melbetix.storyouspay.utils.SingleLiveEvent;
import com.melbetix.viewmodel.ViewModelObserver;

import java.util.Collections;
import java.util.List;

import kotlin.collections.CollectionsKt;

public class PriceLevelDialogModel extends BaseViewModel<PriceLevelDialogFragment> {

    /**
     * Name that marks a menu item's own default price level.
     */
    private static final String DEFAULT_PRICE_LEVEL = "default";
    /**
     * Static, so a single instance is shared by all dialogs of this type; setResult publishes the
     * chosen item here for whatever observes it.
     */
    public static final SingleLiveEvent<PaymentItem> sResult = new SingleLiveEvent<>();

    private PaymentItem mItem;

    PriceLevelDialogModel(BaseViewModel<? extends ViewModelObserver> fragment, PaymentItem item) {
        super(fragment);
        mItem = item;
    }

    public PaymentItem getItem() {
        return mItem;
    }

    /**
     * Returns an empty list when the item has no menu item; otherwise it returns a rebuilt list
     * with the localized default level first.
     */
    public List<PriceLevel> getPriceLevels() {
        if (mItem.getMenuItem() == null) {
            return Collections.emptyList();
        }
        return addDefaultLevel(mItem.getMenuItem().getPriceLevels());
    }

    /**
     * Drops every level named "default" and inserts one localized default entry at index 0. That
     * entry is priced from the first "default" level if there is one, otherwise from the menu
     * item's own price. For example, [default 10, happy 8] becomes [Default 10, happy 8], and
     * [happy 8] with a menu price of 12 becomes [Default 12, happy 8]. The list passed in is left
     * unchanged.
     */
    private List<PriceLevel> addDefaultLevel(List<PriceLevel> priceLevels) {
        PriceLevel defaultPriceLevel = CollectionsKt.firstOrNull(priceLevels, priceLevel -> DEFAULT_PRICE_LEVEL.equals(priceLevel.getName()));
        List<PriceLevel> filteredPriceLevels = CollectionsKt.filter(priceLevels, priceLevel -> !DEFAULT_PRICE_LEVEL.equals(priceLevel.getName()));
        filteredPriceLevels.add(0, new PriceLevel(mContext.getString(R.string.price_level_default), defaultPriceLevel == null ? mItem.getMenuItem().getPrice() : defaultPriceLevel.getPrice()));
        return filteredPriceLevels;
    }

    public void setResult(PaymentItem item) {
        sResult.setValue(item);
    }
}

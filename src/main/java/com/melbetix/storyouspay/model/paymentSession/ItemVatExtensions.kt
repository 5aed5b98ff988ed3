package com.melbetix.storyouspay.model.paymentSession

import com.melbetix.storyouspay.features.featureFlagging.FeatureFlagging
import com.melbetix.storyouspay.model.Vat
import com.melbetix.storyouspay.model.menu.MenuItem

/**
 * Returns valid VAT of the item. Falls back to the menu item's valid transition VAT.
 */
fun PaymentItem.getValidTransitionVat(): Vat = if(FeatureFlagging.vatValidationDisabled) vat else (if (!vat.isValid) menuItem?.getValidTransitionVat() else vat)?: Vat.NULL

/**
 * Returns valid VAT for the item. Valid VAT depends on defined transition rules.
 * @see getTransitionVat
 * @see getTakeawayVat
 */
fun MenuItem.getValidTransitionVat(): Vat =
    if(FeatureFlagging.vatValidationDisabled) vat
    else (if(transitionVat.isValid) transitionVat else if(vat.isValid) vat else Vat.NULL)

/**
 * @return takeaway vat if valid, otherwise transition vat.
 */
fun MenuItem.getValidTransitionTakeawayVat(): Vat =
    if(FeatureFlagging.vatValidationDisabled) takeawayVat
    else (if(takeawayVat.isValid) takeawayVat else transitionVat)

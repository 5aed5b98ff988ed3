/*
 * Extension functions that turn payment-session models into the PsChunk records sent over the
 * offline connection. toUpdateData and toOrderData each map a single PaymentItem. toChunkBill maps
 * a whole PayDataStorage: it hands its loyalty data to toChunkLoyalty, which maps items through
 * toChunkBillItems, and hands each split part to toChunkBillSplitPayments. The functions keep no
 * state and can be called in any order.
 */
package com.melbetix.storyouspay.offlineConn

import com.melbetix.storyouspay.features.featureFlagging.FeatureFlagging
import com.melbetix.storyouspay.model.Vat
import com.melbetix.storyouspay.model.checkout.benefits.LoyaltyBenefitType
import com.melbetix.storyouspay.model.paymentSession.PayDataStorage
import com.melbetix.storyouspay.model.paymentSession.PayDataStorageSplitPart
import com.melbetix.storyouspay.model.paymentSession.PayLoyaltyData
import com.melbetix.storyouspay.model.paymentSession.PaymentItem
import com.melbetix.storyouspay.offlineConn.model.PsChunkBill
import com.melbetix.storyouspay.offlineConn.model.PsChunkBillLoyalty
import com.melbetix.storyouspay.offlineConn.model.PsChunkBillLoyaltyItem
import com.melbetix.storyouspay.offlineConn.model.PsChunkBillSplitPayment
import com.melbetix.storyouspay.offlineConn.model.PsChunkItemOrder
import com.melbetix.storyouspay.offlineConn.model.PsChunkItemUpdate

import java.math.BigDecimal

/**
 * Builds a change to the caller's toState. The session, move and item fields stay null, so only
 * the count, states, item code, note and VAT id are carried.
 */
fun PaymentItem.toUpdateData(
    toState: Int
): PsChunkItemUpdate {
    // fromState is the item's state, not its previous quantity.
    val quantity = roundedQuantity
    // an item still in state 0 is reported as state 1
    val fromState = if (state == PaymentItem.ITEM_STATE_REQUESTED) PaymentItem.ITEM_STATE_ACCEPTED else state
    val itemCode = psItemCode
    // A note is sent only when it was changed; an unchanged note goes out as null.
    val itemNote = if(isChangedNote) note else null
    val itemVatRateId = vat.id
    return PsChunkItemUpdate(
        count = quantity,
        fromState = fromState,
        toState = toState,
        psItemCode = itemCode,
        sourceSession = null,
        destinationSession = null,
        moveId = null,
        item = null,
        note = itemNote,
        vatId = itemVatRateId,
    )
}

/**
 * @see PsChunkItemOrder
 * @see PsChunkItemUpdate
 */
fun PaymentItem.toOrderData() = PsChunkItemOrder(
    itemId = itemId,
    psItemCode = psItemCode,
    price = price.originValue,
    title = title,
    note = note,
    count = roundedQuantity,
    measure = if (isPrintableMeasure) measure else "ks",
    vat = vat.takeIf { it != Vat.NULL }?.value?.let { BigDecimal(it.toString()) },
    vatId = vat.takeIf { it != Vat.NULL }?.id?.toLong(),
    menuSet = menuSet,
    addition = additionReference,
    discount = discount,
)

/**
 * Money fields use roundValue. Loyalty data is attached when the passCustomerIdToApi flag is on;
 * with the flag off, it is attached only when a benefit id is set. With no split parts, payments
 * is null rather than an empty list.
 */
fun PayDataStorage.toChunkBill(
    billIdentifier: String,
    payTime: String?
) = PsChunkBill(
    personCount = personCount,
    payCode = paymentMethod.code,
    discount = discount.roundValue,
    finalPrice = finalPrice.roundValue,
    rounding = rounding.roundValue,
    tips = tips,
    tableIdentifier = tableIdentifier,
    loyalty = payLoyaltyData?.takeIf { FeatureFlagging.isEnabled("passCustomerIdToApi") || it.benefitId != null }?.toChunkLoyalty(),
    billIdentifier = billIdentifier,
    payTime = payTime,
    fromPersonName = waiter,
    payments = splitParts.takeIf { it.isNotEmpty() }?.map { it.toChunkBillSplitPayments() },
    cashChanges = cashChanges
)

/**
 * Items are listed only for the STAMPS type; for any other type, or a null type, items is null.
 */
fun PayLoyaltyData.toChunkLoyalty(): PsChunkBillLoyalty {
    return PsChunkBillLoyalty(
        customerId = customerId,
        benefitId = benefitId,
        loyaltyType = loyaltyType?.toString(),
        items = items.values
            .takeIf { loyaltyType == LoyaltyBenefitType.STAMPS }
            ?.map { it.toChunkBillItems() }
    )
}

/**
 * Uses the raw quantity, whereas toUpdateData and toOrderData send roundedQuantity.
 */
fun PaymentItem.toChunkBillItems() = PsChunkBillLoyaltyItem(
    psItemCode = psItemCode,
    itemId = this.itemId,
    count = this.quantity
)

/**
 * One split part becomes one payment with its method code, rounded price and terminal transaction.
 */
fun PayDataStorageSplitPart.toChunkBillSplitPayments() = PsChunkBillSplitPayment(
    payCode = paymentMethod.code,
    price = price.roundValue,
    transaction = terminalTransaction,
)

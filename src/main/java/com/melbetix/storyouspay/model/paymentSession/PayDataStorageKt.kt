@file:JvmName("PayDataStorageKt")

package com.melbetix.storyouspay.model.paymentSession

/**
 * finalPrice starts as the items' sum. The block runs last and may override both.
 */
fun payDataOf(psContainer: PSContainer, block: PayDataStorage.() -> Unit = {}): PayDataStorage =
    PayDataStorage(psContainer.paymentSessionCode).apply {
        billItems = psContainer.getItemsToPay(emptyList())
        finalPrice = billItems.sumPrice
        block.invoke(this)
    }

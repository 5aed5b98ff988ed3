/*
 * Creates a PayDataStorage for this session, filled with the items to pay and their total, before
 * block runs.
 */
@file:JvmName("PayDataStorageKt")

package com.melbetix.storyouspay.model.paymentSession

fun PSContainer.payDataOf(block: PayDataStorage.() -> Unit = {}): PayDataStorage =
    PayDataStorage(paymentSessionCode).apply {
        billItems = this@payDataOf.getItemsToPay(emptyList())
        finalPrice = billItems.sumPrice
        block.invoke(this)
    }

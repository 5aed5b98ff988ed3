/*
 * Holds one ordered item from payment session chunks: price, count, VAT and optional menu set,
 * addition and discount references, with one fixed currency for every item.
 */
package com.melbetix.storyouspay.offlineConn.model

import com.melbetix.storyouspay.model.paymentSession.AdditionReference
import com.melbetix.storyouspay.model.paymentSession.MenuSetReference
import com.melbetix.storyouspay.model.paymentSession.PsItemDiscount
import java.math.BigDecimal

/**
 * Item data received in [PsChunk]s.
 */
data class PsChunkItemOrder(
    val itemId: String,
    val psItemCode: String,
    val price: BigDecimal,
    val title: String,
    val note: String? = null,
    val count: BigDecimal,
    val measure: String,
    val vat: BigDecimal?,
    val vatId: Long?,
    val menuSet: MenuSetReference?,
    val addition: AdditionReference?,
    val discount: PsItemDiscount?
) {
    /**
     * Declared in the body, so equals, hashCode, copy and toString ignore it and no item can set
     * its own value.
     */
    val currency = 41 // fixed currency code
}

/*
 * Immutable record of one item; every field may be null, price, count and vat are exact
 * BigDecimals, and menuSet and addition hold raw JSONObject data.
 */
package com.melbetix.storyouspay.offlineConn.model

import java.math.BigDecimal
import org.json.JSONObject

data class PsChunkMoveItem(
    val itemId: String?,
    val psItemCode: String?,
    val price: BigDecimal?,
    val title: String?,
    val note: String?,
    val count: BigDecimal?,
    val measure: String?,
    val currency: Int?,
    val vat: BigDecimal?,
    val vatId: Int?,
    val menuSet: JSONObject?,
    val addition: JSONObject?
)

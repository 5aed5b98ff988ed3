package com.melbetix.storyouspay.offlineConn.model

import androidx.annotation.Keep
import java.math.BigDecimal
import org.json.JSONArray
import org.json.JSONObject

/**
 * An item of [PsChunkPrint]
 */
@Keep
data class PsChunkPrintItem(
        val title: String?,
        val price: BigDecimal?,
        val count: BigDecimal?,
        val measure: String?,
        val psItemId: String?,
        val vat: BigDecimal?,
        val vatId: Int?,
        val menuSet: JSONObject?,
        val attributes: JSONArray?,
        val note: String?,
        val separator: Boolean?,
        val menuType: String?
)

/*
 * Field shape that OfflinePrintsDao.insert maps onto the Prints table.
 */
package com.melbetix.storyouspay.features.offline.db

import androidx.annotation.Keep

@Keep
data class OfflinePrintInsert(
    val nonce: Long,
    val data: String,
    val printerId: String
)

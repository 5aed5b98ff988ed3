/*
 * Immutable record of one item update; every field may be null, count is an exact BigDecimal, and
 * item nests a PsChunkMoveItem.
 */
package com.melbetix.storyouspay.offlineConn.model

import java.math.BigDecimal

data class PsChunkItemUpdate(
    val count: BigDecimal?,
    val fromState: Int?,
    val toState: Int?,
    val psItemCode: String?,
    val sourceSession: String?,
    val destinationSession: String?,
    val moveId: String?,
    val item: PsChunkMoveItem?,
    val note: String?,
    val vatId: Int?
)

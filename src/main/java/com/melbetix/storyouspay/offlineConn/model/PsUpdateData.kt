/*
 * Wraps the list of PsChunk items that a PsUpdateRequest carries as its data.
 */
package com.melbetix.storyouspay.offlineConn.model

data class PsUpdateData(
    val chunks: List<PsChunk>
)

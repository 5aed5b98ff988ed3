/*
 * Room row for one queued HTTP call; rows sharing a sequenceId are handled in id order.
 */
package com.melbetix.storyouspay.features.requestQueue.db

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity
internal data class Request(
    @Method
    val method: Int,
    val url: String,
    @ContentType
    val contentType: String? = null,
    val body: String? = null,
    @ColumnInfo(index = true)
    val sequenceId: String? = null
) {
    /**
     * Left at zero so Room assigns it on insert.
     */
    @PrimaryKey(autoGenerate = true)
    var id: Long = 0
}

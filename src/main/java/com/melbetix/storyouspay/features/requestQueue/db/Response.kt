/*
 * Stored answer for one request, keyed by its id; deleting the request deletes this row too, and
 * requireBody throws when body is null.
 */
package com.melbetix.storyouspay.features.requestQueue.db

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.ForeignKey
import androidx.room.PrimaryKey

@Entity(foreignKeys = [ForeignKey(entity = Request::class, parentColumns = ["id"], childColumns = ["requestId"], onDelete = ForeignKey.CASCADE)])
data class Response(
    @PrimaryKey
    @ColumnInfo(index = true)
    val requestId: Long,
    val code: Int,
    val body: String?
) {
    fun requireBody(): String {
        return body!!
    }
}

/*
 * One row per item id, holding its use count and its last-use time in epoch milliseconds.
 */
package com.melbetix.storyouspay.room.model

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "ItemsSearchRank")
data class ItemSearchRank(@PrimaryKey var itemId: String, var rank: Int, var date: Long = System.currentTimeMillis())

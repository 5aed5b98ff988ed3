/*
 * Counts how often each item is used, reads the most-used items and prunes stale rows from the
 * ItemsSearchRank table.
 */
package com.melbetix.storyouspay.room

import androidx.room.Dao
import androidx.room.Query
import com.melbetix.storyouspay.room.model.ItemSearchRank

@Dao
interface SearchRankDao {
    /**
     * New ids start at rank 1, and an existing id gets rank + 1 with its date refreshed, so two
     * calls for one id give rank 2. The positional VALUES rely on the column order itemId, rank,
     * date.
     */
    @Query("INSERT INTO ItemsSearchRank VALUES(:itemId, 1, :lastOrder) " +
            "ON CONFLICT(itemId) DO UPDATE SET rank = rank + 1, date = :lastOrder")
    suspend fun increaseRank(itemId: String, lastOrder: Long = System.currentTimeMillis())

    @Query("SELECT * FROM ItemsSearchRank ORDER BY rank DESC LIMIT 20")
    suspend fun getTopRankedItemsIds():List<ItemSearchRank>

    // date is stored in epoch milliseconds
    @Query("DELETE FROM ItemsSearchRank WHERE date <= (strftime('%s', 'now', '-90 days') * 1000)")
    suspend fun deleteOldRanks()
}

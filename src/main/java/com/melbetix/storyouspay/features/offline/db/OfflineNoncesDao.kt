/*
 * Detects nonces that were already processed and prunes old records each time a new nonce is
 * stored.
 */
package com.melbetix.storyouspay.features.offline.db

import androidx.room.Dao
import androidx.room.Query
import androidx.room.Transaction

@Dao
interface OfflineNoncesDao {

    @Query("SELECT EXISTS (SELECT * FROM NoncesProcessed WHERE nonce = :nonce LIMIT 1)")
    suspend fun isProcessed(nonce: Long): Boolean

    @Query("INSERT OR IGNORE INTO NoncesProcessed (nonce, processedAt) VALUES (:nonce, datetime('now'))")
    suspend fun insert(nonce: Long)

    /**
     * A row 8 days old gives a julianday difference of 8.0 and is deleted; one exactly 7.0 days
     * old stays.
     */
    @Query("DELETE FROM NoncesProcessed WHERE processedAt < '1999-01-01' OR julianday('now') - julianday(processedAt) > 7.0")
    suspend fun deleteOlderThanWeek()

    @Transaction
    suspend fun insertAndCleanup(nonce: Long){
        // Both steps run in one transaction, so they commit or fail together; a repeated nonce
        // keeps its original time.
        insert(nonce)
        deleteOlderThanWeek()
    }
}

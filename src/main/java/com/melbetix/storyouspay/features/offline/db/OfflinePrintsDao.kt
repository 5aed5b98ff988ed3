/*
 * Reads print payloads together with their queued request and removes them by nonce, alone or
 * paired with a printer.
 */
package com.melbetix.storyouspay.features.offline.db

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

@Dao
interface OfflinePrintsDao {

    /**
     * Inner join: a print is returned only if a RequestsQueue row has the same nonce, and an empty
     * printerIds list matches nothing.
     */
    @Query(
        "SELECT r.nonce AS nonce, r.data AS requestData, " +
                "p.data as printData from Prints p JOIN RequestsQueue r ON p.nonce = r.nonce " +
                "WHERE p.printerId in (:printerIds)"
    )
    suspend fun getPrintData(printerIds: List<String>): List<PrintData>

    /**
     * A row whose nonce and printerId pair already exists is skipped, so the first payload stays.
     */
    @Insert(entity = OfflinePrint::class, onConflict = OnConflictStrategy.IGNORE)
    suspend fun insert(offlinePrints: List<OfflinePrintInsert>)

    /**
     * Returns the number of rows removed, 0 when the pair is absent.
     */
    @Query("DELETE FROM Prints WHERE nonce = :nonce AND printerId = :printerId")
    suspend fun delete(nonce: Long, printerId: String) : Int

    @Query("DELETE FROM Prints WHERE nonce in (:nonces)")
    suspend fun delete(nonces: List<String>) : Int
}

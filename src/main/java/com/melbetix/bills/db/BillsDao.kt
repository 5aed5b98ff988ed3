/*
 * Room DAO over the CachedBill table, the device's cache of bills. Inserts replace any row with
 * the same billId. getCachedBills pages by creation time, newest first: start 20 and size 10 give
 * the 21st to 30th newest bill.
 */
package com.melbetix.bills.db

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction

@Dao
abstract class BillsDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract suspend fun insertCachedBill(bill: CachedBill)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract suspend fun insertCachedBills(bills: List<CachedBill>)

    /**
     * A null billId matches no row, because billId is never null and = NULL is not true in SQL.
     */
    @Query("DELETE FROM CachedBill WHERE billId = :billId")
    abstract suspend fun deleteCachedBill(billId: String?)

    @Query("UPDATE CachedBill SET fiscalData=:fiscalData WHERE billId=:billId")
    abstract suspend fun updateBillFiscalData(billId: String?, fiscalData: String?)

    @Query("UPDATE CachedBill SET refunded=1 WHERE billId=:billId")
    abstract suspend fun setRefunded(billId: String?)

    @Transaction
    @Query("SELECT * FROM CachedBill WHERE billId = :billId")
    abstract suspend fun getCachedBill(billId: String?): CachedBill?

    @Transaction
    @Query("SELECT * FROM CachedBill ORDER BY createdAt DESC LIMIT :start, :size")
    abstract suspend fun getCachedBills(start: Int, size: Int): List<CachedBill>
}

package com.melbetix.menuapi.db

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import java.util.Date

@Dao
interface TimedMenuDao {
    /**
     * Timed products whose window holds the date, since inclusive and till exclusive; a product
     * without a remaining row comes back with a null amount.
     */
    @Query("SELECT * FROM timed_product TP " +
            "LEFT JOIN remaining RA ON TP.id = RA.productId " +
            "WHERE since <= :date AND till > :date " +
            "ORDER BY orderIndex")
    fun getProductsWithAmountLive(date: Date): LiveData<List<ProductWithAmount>>

    @Query("DELETE FROM remaining")
    suspend fun deleteRemainingAmounts()

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertRemainingAmounts(amounts: List<RemainingAmount>)

    @Query("DELETE FROM timed_product")
    suspend fun deleteTimedProducts()

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertTimedProducts(products: List<TimedProduct>)

    /**
     * Adds amountDiff to the stored amount, so a negative diff lowers it; a missing productId row
     * changes nothing.
     */
    @Query("UPDATE remaining SET amount = amount + :amountDiff WHERE productId == :productId")
    suspend fun modifyRemainingAmounts(productId: String, amountDiff: Double)
}

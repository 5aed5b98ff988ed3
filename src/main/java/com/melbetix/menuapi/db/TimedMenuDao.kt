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
     * A null since or till, or no remaining row at all, keeps the product; BETWEEN includes both
     * ends.
     */
    @Query("SELECT product.*, amount, since, till " +
            "FROM product LEFT JOIN remaining on product.id == productId " +
            "WHERE (since is NULL or till is NULL or :date BETWEEN since AND till) " +
            "  AND " + PRODUCT_DELETED_CONDITION)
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

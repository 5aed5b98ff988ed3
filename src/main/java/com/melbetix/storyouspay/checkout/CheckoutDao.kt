/*
 * Room data access for checkouts and their payments, keyed mostly by the unique psCode. Reads come
 * as one-shot lists or as a Flow that re-emits on table changes. Updates change one column per
 * call, and a psCode that matches no row simply updates nothing. addPayment(psCode, payment) ties
 * these together in one transaction: it looks up the checkout, links the payment to it and reads
 * the result back.
 */
package com.melbetix.storyouspay.checkout

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import com.melbetix.storyouspay.model.Discount
import java.math.BigDecimal
import kotlinx.coroutines.flow.Flow

@Dao
interface CheckoutDao {

    /**
     * Returns a list, but the unique psCode index keeps it to zero or one element.
     */
    @Query("SELECT * FROM Checkouts WHERE psCode=:psCode")
    fun getCheckoutWithPaymentsFlow(psCode:String): Flow<List<CheckoutWithPayments>>

    @Transaction
    @Query("SELECT * FROM Checkouts WHERE psCode=:psCode")
    suspend fun getCheckoutWithPayments(psCode:String): List<CheckoutWithPayments>

    @Transaction
    @Query("SELECT * FROM Checkouts WHERE id=:id")
    suspend fun getCheckoutWithPayments(id: Int): CheckoutWithPayments?

    @Query("SELECT * FROM Checkouts WHERE psCode=:psCode")
    suspend fun getCheckout(psCode: String): List<Checkout>

    /**
     * Because psCode is unique, adding a second checkout with the same code is silently skipped
     * and the existing row is kept.
     */
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    suspend fun addCheckout(checkout: Checkout)

    @Insert
    suspend fun addPayment(payment:Payment)

    @Delete
    suspend fun deletePayment(payment: Payment)

    @Query("DELETE FROM Checkouts WHERE psCode=:psCode")
    suspend fun deleteCheckout(psCode:String)

    @Query("UPDATE Checkouts SET personsCount = :personCount WHERE psCode = :psCode")
    suspend fun updateCheckout(psCode: String, personCount: Int)

    /**
     * Storing a Discount column depends on the database's registered type converters.
     */
    @Query("UPDATE Checkouts SET discount = :discount WHERE psCode = :psCode")
    suspend fun updateCheckout(psCode: String, discount: Discount)

    @Query("UPDATE Checkouts SET originPrice = :originPrice WHERE psCode = :psCode")
    suspend fun updateCheckout(psCode: String, originPrice: BigDecimal)

    @Transaction
    suspend fun addPayment(psCode: String, payment:Payment):CheckoutWithPayments
    {
        // With no checkout for this session, it throws instead of inserting an orphan payment.
        val checkout = getCheckout(psCode).firstOrNull() ?: throw IllegalStateException("Missing checkout on session $psCode to add new payment.")
        // Any checkoutId the caller set is overwritten with the looked-up checkout's id.
        val newPayment = payment.copy(checkoutId = checkout.id)
        addPayment(newPayment)
        // The reload runs inside the same transaction, so the result includes the payment just
        // inserted.
        return getCheckoutWithPayments(checkout.id)!!
    }

}

/*
 * Reads and writes checkout records and their payments through the database's checkouts DAO, keyed
 * by payment-session code. Suspend methods move their own work onto the IO dispatcher, so callers
 * need no dispatcher of their own. The Async methods start a new coroutine scope and return before
 * the database work has finished.
 */
package com.melbetix.storyouspay.checkout

import androidx.lifecycle.LiveData
import androidx.lifecycle.asLiveData
import com.melbetix.storyouspay.model.Discount
import com.melbetix.storyouspay.model.paymentSession.PayDataStorage
import com.melbetix.storyouspay.model.paymentSession.PaymentSessionCheckoutData
import com.melbetix.storyouspay.model.splitBill.SplitBillData
import java.math.BigDecimal
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class CheckoutsRepository(private val db: CheckoutDatabase) {

    fun getCheckoutFlow(psCode: String): Flow<CheckoutWithPayments?> {
        // The DAO returns a list on each emission, and only its first item is kept, so a missing
        // code emits null.
        return db.checkouts().getCheckoutWithPaymentsFlow(psCode)
            .map { items -> items.firstOrNull() }
    }

    fun getCheckoutLive(psCode: String): LiveData<CheckoutWithPayments?> = getCheckoutFlow(psCode).asLiveData()

    /**
     * Returns at once, so a read made right after this call may not see the new checkout yet.
     */
    fun addCheckoutAsync(psCode: String, splitBillData: SplitBillData, checkoutData: PaymentSessionCheckoutData) {
        CoroutineScope(Dispatchers.IO).launch {
            db.checkouts().addCheckout(
                Checkout(psCode, splitBillData.originalAmount.originValue, checkoutData.discountObject, checkoutData.personCount)
            )
        }
    }

    suspend fun getCheckout(psCode: String) =
        withContext(Dispatchers.IO) { db.checkouts().getCheckoutWithPayments(psCode).firstOrNull() }

    /**
     * getCheckout runs the query on IO, and the callback then runs on the main dispatcher.
     */
    fun getCheckoutAsync(psCode: String, block: (CheckoutWithPayments?) -> Unit) {
        CoroutineScope(Dispatchers.Main).launch {
            block(getCheckout(psCode))
        }
    }

    fun deleteCheckoutAsync(psCode: String) {
        CoroutineScope(Dispatchers.IO).launch {
            db.checkouts().deleteCheckout(psCode)
        }
    }

    suspend fun updatePersonCount(psCode: String, count: Int) {
        withContext(Dispatchers.IO) {
            // The DAO overload called here is picked by the argument's type: an Int count selects
            // this one, unlike the BigDecimal and Discount overloads below.
            db.checkouts().updateCheckout(psCode, count)
        }
    }

    suspend fun updateOriginPrice(psCode: String, originPrice: BigDecimal) {
        withContext(Dispatchers.IO) {
            db.checkouts().updateCheckout(psCode, originPrice)
        }
    }

    fun updateDiscountAsync(psCode: String, discount: Discount) {
        CoroutineScope(Dispatchers.IO).launch {
            db.checkouts().updateCheckout(psCode, discount)
        }
    }

    /**
     * The result is whatever the DAO's addPayment returns.
     */
    suspend fun addPayment(payData: PayDataStorage) =
        withContext(Dispatchers.IO) { db.checkouts().addPayment(payData.paymentSessionCode, payData.toPayment()) }

    suspend fun deletePayment(payment: Payment) {
        withContext(Dispatchers.IO) { db.checkouts().deletePayment(payment) }
    }
}

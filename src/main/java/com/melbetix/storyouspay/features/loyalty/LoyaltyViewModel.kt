/*
 * Reports whether loyalty is available and validates a customer's loyalty against a payment's
 * total off the main thread, storing the customer and benefit ids on that payment data before
 * calling back.
 */
package com.melbetix.storyouspay.features.loyalty

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.liveData
import androidx.lifecycle.viewModelScope
import com.melbetix.storyouspay.model.loyalty.LoyaltyBenefit
import com.melbetix.storyouspay.model.loyalty.LoyaltyCustomer
import com.melbetix.storyouspay.model.paymentSession.PayDataStorage
import com.melbetix.storyouspay.model.paymentSession.PayLoyaltyData
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class LoyaltyViewModel(application: Application) : AndroidViewModel(application) {
    /**
     * A null Loyalty instance means loyalty is off; the check runs on IO once the LiveData first
     * becomes active.
     */
    val loyaltyEnabledLive: LiveData<Boolean> = liveData(Dispatchers.IO) {
        emit(Loyalty(application) != null)
    }

    fun verifyLoyalty(
        customerId: String,
        payData: PayDataStorage,
        onResult: (Pair<LoyaltyCustomer, LoyaltyBenefit?>?, Throwable?) -> Unit
    ) {
        viewModelScope.launch {
            runCatching {
                withContext(Dispatchers.IO) {
                    // If Loyalty is null or validation returns null, no loyalty data is stored.
                    Loyalty(getApplication())?.validateLoyalty(customerId, payData.calculateTotalPrice())
                }?.also { (customer, benefit) ->
                    payData.payLoyaltyData = PayLoyaltyData(customer.customerId, benefit?.id, benefit?.type)
                }
            }.also {
                // Runs on the main thread. A failure gives a null result with its exception, and a
                // null validation gives both null.
                onResult(it.getOrNull(), it.exceptionOrNull())
            }
        }
    }
}

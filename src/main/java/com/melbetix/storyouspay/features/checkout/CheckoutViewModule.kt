/*
 * Holds checkout state: a tip as a (percent, amount) pair in a StateFlow, the chosen discount in
 * LiveData, and a customer count floored at one. Callers read tips as LiveData, as the StateFlow
 * or as its current value. reset restores the defaults, optionally clears tips, and marks the
 * customer count as unset.
 */
package com.melbetix.storyouspay.features.checkout

import android.os.Looper
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.asLiveData
import com.melbetix.storyouspay.model.Discount
import com.melbetix.storyouspay.model.Price
import java.math.BigDecimal
import kotlin.math.max
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

class CheckoutViewModule {
    private val tips = MutableStateFlow(0.0 to BigDecimal.ZERO)

    private val discountDefinition = MutableLiveData(DEFAULT_DISCOUNT)
    private val customerCountState = MutableStateFlow(DEFAULT_CUSTOMER_COUNT)
    var isCustomerCountSet = false

    var customerCount: Int
        get() = customerCountState.value
        set(value) {
            // Values below one are raised to one, so 0 or -3 store 1 while 4 stores 4.
            customerCountState.value = max(DEFAULT_CUSTOMER_COUNT, value)
            isCustomerCountSet = true
        }

    fun reset(resetTips: Boolean = false, discount: Discount? = null) {
        // Off the main thread postValue applies later on the main thread, so discountValue may
        // still return the old discount right after reset.
        val newDiscount = discount ?: DEFAULT_DISCOUNT
        if (Looper.myLooper() == Looper.getMainLooper()) discountDefinition.value = newDiscount
        else discountDefinition.postValue(newDiscount)
        customerCount = DEFAULT_CUSTOMER_COUNT
        // Must follow the assignment above, because the setter flags the count as set.
        isCustomerCountSet = false
        if (resetTips) setTips(0.0, BigDecimal.ZERO)
    }

    /**
     * A discount of any type whose cent value is zero counts as not selected.
     */
    fun isDiscountSelected() : Boolean = discountValue.value.centValueLong != 0L

    val discount: MutableLiveData<Discount> get() = discountDefinition
    /**
     * Non-null here because the initial value and both setters replace null with the default.
     */
    val discountValue: Discount get() = discountDefinition.value!!

    fun setDiscount(discount: Discount?) {
        // LiveData.setValue must run on the main thread, unlike reset, which posts when called
        // elsewhere.
        discountDefinition.value = discount ?: DEFAULT_DISCOUNT
    }

    /**
     * asLiveData builds a new LiveData on every read of this property.
     */
    val tipsLive : LiveData<Pair<Double, BigDecimal>> get() = tips.asLiveData()
    val tipsFlow: StateFlow<Pair<Double, BigDecimal>> get() = tips
    val tipsValue get() = tips.value

    fun setTips(percent: Double, price: BigDecimal){
        tips.value = percent to price
    }

    companion object {
        private val DEFAULT_DISCOUNT = Discount(Discount.Type.PREDEFINED, Price.getZero())
        private const val DEFAULT_CUSTOMER_COUNT = 1
    }
}

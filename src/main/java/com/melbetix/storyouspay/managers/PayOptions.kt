/*
 * Holds process-wide payment settings: VAT rates, payment methods, default and additional
 * currencies, and a number formatter tied to the default currency's locale. init must run first,
 * because the VAT, payment method and default currency setters write through to the lateinit
 * billingData; init reloads those values from it and builds the formatter. Many accessors are
 * synchronized on this object, and the filtered method lists are recomputed on every read.
 */
package com.melbetix.storyouspay.managers

import com.melbetix.storyouspay.features.featureFlagging.FeatureFlagging
import com.melbetix.storyouspay.model.Currency
import com.melbetix.storyouspay.model.NewCurrency
import com.melbetix.storyouspay.model.PaymentMethod
import com.melbetix.storyouspay.model.Vat
import com.melbetix.storyouspay.sharedPreferences.BillingDataSPC
import com.melbetix.storyouspay.utils.MelbetixLocale
import java.math.BigDecimal

object PayOptions {
    @JvmStatic
    lateinit var formatter: DecimalFormatter
    private lateinit var billingData: BillingDataSPC

    @JvmStatic
    @get:Synchronized
    @set:Synchronized
    var vats: List<Vat> = listOf()
        set(vats) {
            field = vats
            // Assigning before init throws, because billingData is still uninitialized.
            billingData.setVats(vats)
        }

    @JvmStatic
    @Synchronized
    fun getVat(value: Double): Vat? {
        // Matches by exact numeric comparison, so 20.0 does not find a stored 19.99; if several
        // VATs share a value, the first wins.
        return vats.find { vat -> vat.value.compareTo(value) == 0 }
    }

    @JvmStatic
    @Synchronized
    fun getVatById(id: Int): Vat? {
        return vats.find { it.id == id }
    }

    //pay methods ------------------------
    @set:Synchronized
    private var mPaymentMethods: List<PaymentMethod> = listOf()
        set(paymentMethods) {
            field = paymentMethods
            billingData.setPaymentMethods(paymentMethods)
        }

    @JvmStatic
    @Synchronized
    fun setPaymentMethods(methods: List<PaymentMethod>) {
        // Methods failing isReadyToUse are dropped before they are stored and persisted.
        mPaymentMethods = methods.filter { it.isReadyToUse() }
    }

    @JvmStatic
    val paymentMethods: List<PaymentMethod>
        /**
         * Of the ready methods, only enabled ones choosable from the POS are listed, in stored
         * order.
         */
        @Synchronized get() = mPaymentMethods.filter { it.choosableFromPos && it.enabled }

    val firstChoosablePaymentMethod: PaymentMethod?
        @Synchronized get() = paymentMethods.firstOrNull()

    val secondChoosablePaymentMethod: PaymentMethod?
        @Synchronized get() = paymentMethods.getOrNull(1)

    @JvmStatic
    val allPaymentMethods: List<PaymentMethod>
        @Synchronized get() = mPaymentMethods.toList()

    @JvmStatic
    @Synchronized
    fun hasPaymentMethod(code: String): Boolean {
        // Relies on getMethodByCode returning the PaymentMethod.NULL sentinel rather than null for
        // unknown codes.
        return PaymentMethod.NULL != getMethodByCode(code)
    }

    @JvmStatic
    @Synchronized
    fun getMethodByCode(code: String?): PaymentMethod {
        // Searches every ready method, including disabled or non-choosable ones.
        return mPaymentMethods.firstOrNull { code == it.code } ?: PaymentMethod.NULL
    }

    @JvmStatic
    fun init(billingData: BillingDataSPC) {
        this.billingData = billingData

        // Assigning through the setter writes the loaded list straight back to billingData.
        vats = billingData.getVats() ?: listOf()

        setDefaultCurrencyAndFormatter(billingData.getDefaultCurrency()?.let { NewCurrency(it) })

        // Stored methods pass the isReadyToUse filter again, so any that became unready since
        // saving are dropped.
        setPaymentMethods(billingData.getPaymentMethods() ?: listOf())
    }

    //currency--------------------------

    private var mAdditionalCurrencies: Map<String, NewCurrency> = mapOf()

    @JvmStatic
    val additionalCurrencies: List<NewCurrency>
        @Synchronized get() = mAdditionalCurrencies.values.toList()

    @set:Synchronized
    private var _defaultCurrency: NewCurrency = NewCurrency.DEFAULT
        set(value) {
            field = value
            billingData.setDefaultCurrency(value.currency)
        }

    @JvmStatic
    val defaultCurrency
        get() =_defaultCurrency

    @JvmStatic
    fun setDefaultCurrencyAndFormatter(currency: NewCurrency?) {
        _defaultCurrency = currency ?: NewCurrency.DEFAULT
        // The locale follows the new default currency code, which changes the separators used by
        // format and parse.
        formatter = DecimalFormatter(MelbetixLocale.byCurrencyCode(defaultCurrency.currency.code))
    }

    @JvmStatic
    fun setCurrencies(currencies: List<NewCurrency>) {
        // Keys are currency codes; with duplicate codes the last entry wins, and a forced HRK
        // entry replaces any HRK from the list.
        mAdditionalCurrencies = currencies.associateBy { it.code } + forcedAdditionalCurrencies
    }

    /**
     * Provides HRK as an additional currency with a fixed rate when the Croatia EUR rate flag is enabled.
     * */
    private val forcedAdditionalCurrencies: Map<String, NewCurrency>
        get() {
            return when {
                // The flag is read when setCurrencies runs, so its state at that moment decides
                // whether HRK is added.
                FeatureFlagging.isEnabled("forceCroatiaEurRate") -> mapOf("HRK" to NewCurrency(Currency("HRK", 2, 2, ArrayList(), null, "kn", null, null, BigDecimal(0.132722))))
                else -> mapOf()
            }
        }

    /**
     * With the Croatia EUR rate flag the forced HRK currency is returned, otherwise the secondary currency
     * (EUR by default) unless it equals the default currency.
     */
    @JvmStatic
    @get:Synchronized
    val secondaryCurrencyWithEURDefault: NewCurrency?
        get() {
            return when {
                // Yields null until setCurrencies has run with the flag enabled, because HRK is
                // only added there.
                FeatureFlagging.isEnabled("forceCroatiaEurRate") -> mAdditionalCurrencies.get("HRK")
                else -> {
                    var curr = mSecondaryCurrency ?: getDefaultSecondaryCurrency()
                    // Example: with EUR as default and no explicit secondary currency, the EUR
                    // fallback equals the default, so null is returned.
                    if (curr != null && curr.code == defaultCurrency.code) curr = null
                    curr
                }
            }
        }

    private fun getDefaultSecondaryCurrency(): NewCurrency? {
        return mAdditionalCurrencies.get("EUR")
    }

    private var mSecondaryCurrency: NewCurrency? = null

    @JvmStatic
    @Synchronized
    fun setSecondaryCurrency(currency: NewCurrency?) {
        mSecondaryCurrency = when {
            currency == null -> null
            // A secondary equal to the current default is stored as null; if the default changes
            // later, the getter repeats this check.
            currency.code == defaultCurrency.code -> null
            else -> currency
        }
    }
}

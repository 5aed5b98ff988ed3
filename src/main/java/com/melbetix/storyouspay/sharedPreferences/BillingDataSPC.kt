/*
 * Keeps the terminal's VAT rates, default currency and payment methods as JSON strings in the
 * secure preferences file. Each getter reads its key and turns the JSON back into model objects
 * with a Gson-style type token. Each setter serializes the value and writes it under the same key
 * through the shared commit helper.
 */
package com.melbetix.storyouspay.sharedPreferences

import android.content.Context
import com.google.gson.reflect.TypeToken
import com.melbetix.storyouspay.api.fromJson
import com.melbetix.storyouspay.api.toJson
import com.melbetix.storyouspay.model.Currency
import com.melbetix.storyouspay.model.PaymentMethod
import com.melbetix.storyouspay.model.Vat

class BillingDataSPC(context: Context, dataStoreKey: DataStoreKey) : SecureSharedPreferencesClient(context, SP_NAME, dataStoreKey) {

    companion object {
        private const val VATS = "vats"
        private const val CURRENCY = "currency"
        private const val PAYMENT_METHODS = "paymentMethods"

        private const val SP_NAME = "melbetix_billingData"
    }

    // Vats
    fun getVats(): List<Vat>? {
        val json = preferences.getString(VATS, null)
        // The anonymous TypeToken subclass keeps the generic element type, so the JSON is read
        // back as a list of Vat. If the key was never written, the getter returns null without
        // parsing.
        return if (json != null) fromJson(json, object : TypeToken<List<Vat>>() {}) else null
    }

    fun setVats(value: List<Vat>?) {
        commit { putString(VATS, value.toJson()) }
    }

    // Default currency
    fun getDefaultCurrency(): Currency? {
        val json = preferences.getString(CURRENCY, null)
        // Same pattern as getVats but for a single object, so a missing key also gives null here.
        return if (json != null) fromJson(json, object : TypeToken<Currency>() {}) else null
    }

    fun setDefaultCurrency(value: Currency?) {
        commit { putString(CURRENCY, value.toJson()) }
    }

    // Payment Methods
    fun getPaymentMethods(): List<PaymentMethod>? {
        val json = preferences.getString(PAYMENT_METHODS, null)
        return if (json != null) fromJson(json, object : TypeToken<List<PaymentMethod>>() {}) else null
    }

    fun setPaymentMethods(value: List<PaymentMethod>?) {
        commit { putString(PAYMENT_METHODS, value.toJson())}
    }
}

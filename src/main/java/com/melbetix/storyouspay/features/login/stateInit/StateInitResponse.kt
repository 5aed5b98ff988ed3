/*
 * Holds the result of the /init state request, with one nullable property for each value it can
 * return.
 */
package com.melbetix.storyouspay.features.login.stateInit

import com.melbetix.storyouspay.api.model.ReturnCurrencyOption
import com.melbetix.storyouspay.model.NewCurrency
import com.melbetix.storyouspay.model.PaymentMethod
import com.melbetix.storyouspay.model.RefundReason
import com.melbetix.storyouspay.model.Vat
import org.json.JSONArray
import org.json.JSONObject

/**
 * Payment sessions, menu and map of tables stay raw JSON arrays, and bill stays a raw JSON object,
 * for callers to parse.
 */
data class StateInitResponse(
    val vats: List<Vat>?,
    val refundReasons: List<RefundReason>?,
    val bill: JSONObject?,
    val additionalCurrencies: List<NewCurrency>?,
    val returnCurrencyOption: ReturnCurrencyOption?,
    val paymentMethods: List<PaymentMethod>?,
    val paymentSessions: JSONArray?,
    val menu: JSONArray?,
    val mapOfTables: JSONArray?,
)

/*
 * Keeps the current payment transaction's state (transaction id, context id and uuid, card data,
 * result) in a private SharedPreferences file, storing objects as Gson JSON. init must run before
 * any property is touched, because gson and sharedPreferences are lateinit and throw until they
 * are set. Every getter reads the stored value anew, and every setter writes one edit through the
 * androidx edit helper, which applies the change without blocking.
 */
package com.melbetix.terminal.gapa

import android.content.Context
import android.content.SharedPreferences
import androidx.core.content.edit
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

object TransactionStorage {
    private const val SP_NAME = "melbetix_Gapa"

    private const val KEY_CONTEXT_ID = "context_id"
    private const val KEY_UUID = "uuid"
    private const val KEY_CARD_DATA = "card_data"
    private const val KEY_RESULT = "result"
    private const val KEY_TRANSACTION_ID = "transaction_id"

    private lateinit var gson: Gson
    private lateinit var sharedPreferences: SharedPreferences

    internal fun init(context: Context) {
        this.sharedPreferences = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE)
        this.gson = Gson()
    }

    private inline fun <reified T> toJson(value: T) : String {
        return gson.toJson(value)
    }

    /**
     * Because the function is inline and reified, T reaches the anonymous TypeToken, so Gson sees
     * the full declared type rather than an erased one.
     */
    private inline fun <reified T> fromJson(json: String): T {
        return gson.fromJson(json, object : TypeToken<T>() {}.type)
    }

    internal var transactionId: String?
        get() = sharedPreferences.getString(KEY_TRANSACTION_ID, null)
        set(value) = sharedPreferences.edit { putString(KEY_TRANSACTION_ID, value) }

    internal val contextId: String?
        get() = sharedPreferences.getString(KEY_CONTEXT_ID, null)

    internal val uuid: String?
        get() = sharedPreferences.getString(KEY_UUID, null)

    internal var cardData: CardData?
        get() = sharedPreferences.getString(KEY_CARD_DATA, null)?.let {
            fromJson<CardData?>(it)
        }
        set(value) = sharedPreferences.edit { putString(KEY_CARD_DATA, toJson(value)) }

    internal var result: GapaTransactionResult?
        get() = sharedPreferences.getString(KEY_RESULT, null)?.let {
            fromJson<GapaTransactionResult?>(it)
        }
        set(value) = sharedPreferences.edit { putString(KEY_RESULT, toJson(value)) }

    internal fun clear() = sharedPreferences.edit { clear() }

    // Available only when both the context id and the uuid are stored
    internal var ids: Pair<String, String>?
        get() = contextId?.let { cid ->
            uuid?.let { uid ->
                Pair(cid, uid)
            }
        }
        set(value) = sharedPreferences.edit {
            // SharedPreferences treats a null value as removing the key, so assigning null to ids
            // removes both entries and the getter then returns null.
            putString(KEY_CONTEXT_ID, value?.first)
            putString(KEY_UUID, value?.second)
        }
}

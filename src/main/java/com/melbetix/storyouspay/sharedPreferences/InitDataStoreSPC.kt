/*
 * Caches JSON objects by data type and key in secure preferences, and keeps a JSON map of write
 * times under one reserved entry. Each entry name is built as "_type@key". putAsync launches a
 * synchronized write on provider.IO that stores the object and its time together. When the class
 * is constructed, cleanup drops every entry last written more than 40 days ago, so data survives
 * only while it keeps being rewritten. get returns an empty JSONObject when nothing is stored.
 */
package com.melbetix.storyouspay.sharedPreferences

import android.content.Context
import com.melbetix.commonutils.CoroutineProviderScope
import com.melbetix.commonutils.provider
import com.melbetix.storyouspay.utils.TimestampUtilWrapper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import org.json.JSONObject
import timber.log.Timber

class InitDataStoreSPC(context: Context, dataStoreKey: DataStoreKey) :
    SecureSharedPreferencesClient(context, SP_NAME, dataStoreKey), CoroutineScope by CoroutineProviderScope() {

    init {
        // This runs before any get or putAsync call on the instance, so stale entries are gone
        // before the first read.
        cleanup()
    }

    enum class DataType(val type: String) {
        INIT("init"),
        LOGIN("login"),
        PS("ps");
    }

    private fun getTimestamps(): JSONObject {
        return runCatching {
            // A missing or unparsable timestamp map gives an empty one, so cleanup and put start
            // fresh instead of failing.
            JSONObject(getPreferences().getString(TIMESTAMP_KEY, null) ?: "{}")
        }.onFailure {
            Timber.tag(TAG).w(it, "JSON creation exception, creating a blank one")
        }.getOrDefault(JSONObject())
    }

    private fun createKey(dataType: DataType, key: String?): String {
        // For example, LOGIN with key "abc" gives "_login@abc", and a null key gives "_login@".
        return "_${dataType.type}@${key ?: ""}"
    }

    private fun cleanup() {
        // Anything written before now minus TTL is stale. A timestamp that is missing or not
        // numeric reads as 0 and so also counts as stale.
        val oldTimestamp = TimestampUtilWrapper.getTime() - TTL
        val timestamps = getTimestamps()
        val toDelete = mutableListOf<String>()

        timestamps.keys().forEach { key ->
            if (timestamps.optLong(key, 0) < oldTimestamp) {
                toDelete.add(key)
            }
        }

        val editor = getPreferences().edit()
        // Keys are collected first and removed afterwards, so the JSON map does not change while
        // its keys() iterator is in use.
        for (key in toDelete) {
            editor.remove(key)
            timestamps.remove(key) // Remove from JSON too
        }

        // The pruned map is written back even when nothing was deleted.
        editor.putString(TIMESTAMP_KEY, timestamps.toString()) // conserve entries
        editor.apply()
    }

    /**
     * This is synchronized so that concurrent putAsync coroutines cannot both read the old map and
     * then overwrite each other's timestamp.
     */
    @Synchronized
    private fun put(key: String, data: JSONObject) {
        val timestamps = getTimestamps().put(key, TimestampUtilWrapper.getTime())

        val editor = getPreferences().edit()
        editor.putString(TIMESTAMP_KEY, timestamps.toString())
        editor.putString(key, data.toString())
        editor.apply()
    }

    fun get(dataType: DataType, key: String): JSONObject {
        return JSONObject(runCatching {
            getPreferences().getString(createKey(dataType, key), null)
        }.onFailure {
            Timber.e(it, "Error reading secure SPC")
        }.getOrDefault("{}") ?: "{}")
    }

    fun putAsync(dataType: DataType, key: String, data: JSONObject) {
        // The write is asynchronous, so a get called right after putAsync may still see the
        // previous value.
        launch(provider.IO) {
            put(createKey(dataType, key), data)
        }
    }

    companion object {
        private const val SP_NAME = "melbetix_initDataStore"
        private const val TIMESTAMP_KEY = "_timestamp_"
        /**
         * The value is 1000 × 60 × 60 × 24 × 40 = 3,456,000,000 ms. The L on the last factor makes
         * the final product a Long.
         */
        private const val TTL = 1000 * 60 * 60 * 24 * 40L // 40 days

        private val TAG = InitDataStoreSPC::class.java.name
    }
}

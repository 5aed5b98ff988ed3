package com.melbetix.storyouspay.connectivity

import com.melbetix.storyouspay.exceptions.MelbetixJSONException
import com.melbetix.storyouspay.model.ApiJSONParser
import com.melbetix.storyouspay.utils.TimestampUtilWrapper
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * A message exchanged with the server: meta data (nonce, timestamp, "do", code, ok, error) and
 * data.
 *
 * Text forms read by [ServerMessage] (json):
 * - `[metaData, data]`, the form [getJSONArrayFormat] writes;
 * - an object: it is the meta data, and its "data" object (or, without one, the object itself)
 *   is the data.
 */
open class ServerMessage {

    private var metaData: JSONObject? = null
    private var data: JSONObject? = null
    private var rawBody: String? = null

    constructor()

    @Throws(MelbetixJSONException::class)
    constructor(json: String) {
        parse(json)
    }

    @Throws(MelbetixJSONException::class)
    protected fun parse(json: String) {
        try {
            rawBody = json
            val trimmed = json.trim()
            if (trimmed.startsWith("[")) {
                val array = JSONArray(trimmed)
                metaData = array.optJSONObject(0) ?: JSONObject()
                data = array.optJSONObject(1) ?: array.optJSONArray(1)?.let { JSONObject().put("data", it) }
            } else {
                val jsonObject = JSONObject(trimmed)
                metaData = JSONObject(trimmed)
                data = jsonObject.optJSONObject("data") ?: jsonObject
            }
        } catch (e: JSONException) {
            throw MelbetixJSONException("Not a JSON message: $json", e)
        }
    }

    fun writeMetaData(): JSONObject = metaData ?: JSONObject().also { metaData = it }

    fun putMetaData(metaData: JSONObject?) {
        this.metaData = metaData
    }

    fun putData(data: JSONObject?) {
        this.data = data
        rawBody = null
    }

    fun optMetaData(): JSONObject? = metaData

    fun optData(): JSONObject? = data

    /**
     * The list a data object carries under "data".
     */
    fun optDataArray(): JSONArray? = data?.optJSONArray("data")

    fun optFromData(key: String): Any? = data?.opt(key)

    fun readMetaData(): ApiJSONParser = ApiJSONParser(metaData)

    fun readData(): ApiJSONParser = ApiJSONParser(data)

    fun optNonce(): String? = metaData?.opt("nonce")?.takeIf { it != JSONObject.NULL }?.toString()

    fun optTimestamp(): Long = metaData?.optLong("timestamp", TimestampUtilWrapper.getTime())
        ?: TimestampUtilWrapper.getTime()

    fun optCode(): Int = metaData?.optInt("code", -1) ?: -1

    /**
     * The server's error text, or else the code the message came with.
     */
    fun optErrorMessage(): String = metaData?.let {
        it.optString("error", null) ?: it.optString("message", null)
    } ?: "Error code ${optCode()}"

    /**
     * A code outside 2xx is never ok; otherwise the "ok" flag decides, and without one the code.
     */
    fun isOk(): Boolean {
        val meta = metaData ?: return false
        val code = meta.optInt("code", -1)
        if (meta.has("code") && code !in 200..299) return false
        if (meta.has("ok")) return meta.optInt("ok", 0) == 1 || meta.optBoolean("ok", false)
        return code in 200..299
    }

    /**
     * The text the message was read from, or else its data.
     */
    val body: String?
        get() = rawBody ?: data?.toString()

    /**
     * The meta data with the data under "data".
     */
    @Throws(JSONException::class)
    fun getJSONObjectFormat(): JSONObject = JSONObject(writeMetaData().toString()).put("data", data ?: JSONObject())

    @Throws(JSONException::class)
    fun getJSONArrayFormat(): JSONArray = JSONArray().put(writeMetaData()).put(data ?: JSONObject())

    override fun toString(): String = try {
        getJSONArrayFormat().toString()
    } catch (e: JSONException) {
        super.toString()
    }
}

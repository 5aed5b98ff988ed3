/*
 * Turns a nexo Response's additionalResponse text into AdditionalData. It tries Base64 decoding
 * first, falls back to the legacy URL-encoded key=value form rebuilt as a JSON object, logs the
 * decoded JSON, then deserializes it with the shared Gson.
 */
package com.melbetix.terminal.adyen

import android.util.Base64
import com.adyen.model.nexo.Response
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import java.net.URLDecoder
import timber.log.Timber

internal val gson: Gson = GsonBuilder().registerTypeAdapter(AdditionalResponse::class.java, AdditionalResponseDeserializer()).create()

/**
 * Yields null when both the Base64 and the legacy parsing fail, since getOrNull swallows either
 * exception.
 */
private fun Response.getAdditionalResponseJson(): String? =
        runCatching {
            val bytes = Base64.decode(this.additionalResponse, Base64.DEFAULT)
            String(bytes)
        }.recoverCatching {
            //  try to handle legacy Adyen format with url encoded data
            //parse legacy format AXSAction.action=DisplayQR{}&AXSAction.displayPrompt=QRWithCashbackPrompt&...
            this.additionalResponse?.split("&")?.map { it.split("=").let { data ->
                URLDecoder.decode(data[0], "utf-8") to URLDecoder.decode(data[1], "utf-8")
            } }?.associate { it }?.let { gson.toJson(it) }
        }.getOrNull()?.also {
            Timber.tag("AdyenTerminal").i("Additional data decoded: $it")
        }

/**
 * Null when no JSON could be decoded; otherwise the nested additionalData of the parsed
 * AdditionalResponse.
 */
fun Response.parseAdditionalData(): AdditionalData? =
        getAdditionalResponseJson()?.let { gson.fromJson(it, AdditionalResponse::class.java).additionalData }

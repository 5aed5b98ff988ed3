/*
 * Keeps DaldeNor settings in SecurePreferences under a fixed name, using the keys in the companion
 * object. Object values go through Gson as JSON, and the others are stored as plain strings or
 * ints. Each setter opens an editor and commits it with apply(). The last processed offset belongs
 * to a single stored card id, while XML positions are stored per card and per XML id.
 */
package com.melbetix.daldenor

import android.content.Context
import com.google.gson.GsonBuilder
import com.securepreferences.SecurePreferences
import com.melbetix.daldenor.model.location.Address
import com.melbetix.daldenor.model.location.FreeText
import com.melbetix.daldenor.model.location.Gps
import com.melbetix.daldenor.model.location.LocationType
import com.tozny.crypto.android.AesCbcWithIntegrity

/**
 * Storage for persistent DaldeNor data, kept in secure preferences.
 */
class DaldenorStorage(
  context: Context,
  secretKey: AesCbcWithIntegrity.SecretKeys
) {

  private companion object {
    private const val KEY_ADDRESS = "address"
    private const val KEY_FREE_TEXT = "freeText"
    private const val KEY_GPS = "gps"
    private const val KEY_CHDU_UNIQUE_ID = "chduUniqueId"
    private const val KEY_CONFIG = "config"
    private const val KEY_LAST_PROCESSED = "lastProcessedOffset"
    private const val KEY_XML_POSITION = "xmlPosition"
    private const val KEY_CARD_ID = "cardId"
    private const val KEY_LOCATION_TYPE = "locationType"
    private const val KEY_MERCHANT_DIC = "merchantDic"
  }

  private val gson = GsonBuilder().create()
  private val sp = SecurePreferences(context, secretKey, "com.melbetix.daldenor")

  /**
   * A null address removes the key. The getter decodes the JSON, or returns null when the key is
   * absent.
   */
  internal var address: Address?
    set(address) {
      sp.edit().apply {
        if (address != null) putString(KEY_ADDRESS, gson.toJson(address)) else remove(KEY_ADDRESS)
        apply()
      }
    }
    get() = sp.getString(KEY_ADDRESS, null)?.let {
      gson.fromJson(it, Address::class.java)
    }

  internal var freeText: FreeText?
    set(freeText) {
      sp.edit().apply {
        if (freeText != null) putString(KEY_FREE_TEXT, freeText.value)
        apply()
      }
    }
    get() = sp.getString(KEY_FREE_TEXT, null)?.let { FreeText(it) }

  /**
   * The value is stored in the text form made by Gps.toGeo and read back with Gps.fromGeo.
   */
  internal var gps: Gps?
    set(gps) {
      sp.edit().apply {
        if (gps != null) putString(KEY_GPS, Gps.toGeo(gps))
        apply()
      }
    }
    get() = sp.getString(KEY_GPS, null)?.let { Gps.fromGeo(it) }

  internal var lastChduUniqueId: String?
    set(lastChduUniqueId) {
      sp.edit().apply {
        if (lastChduUniqueId != null) putString(KEY_CHDU_UNIQUE_ID, lastChduUniqueId)
        apply()
      }
    }
    get() = sp.getString(KEY_CHDU_UNIQUE_ID, null)

  /**
   * A null config is written as Gson's JSON "null", which the getter reads back as null.
   */
  var config: DaldenorConfig?
    set(config) {
      val json = gson.toJson(config)
      sp.edit().apply {
        putString(KEY_CONFIG, json)
        apply()
      }
    }
    get() {
      val json = sp.getString(KEY_CONFIG, null)
      return json?.let { gson.fromJson(it, DaldenorConfig::class.java) }
    }

  /**
   * Only one card id is held, so saving an offset for a new card replaces the previous card's
   * offset.
   */
  internal fun setLastProcessedOffset(cardId: String, offset: Int) =
    sp.edit()
      .apply {
        putString(KEY_CARD_ID, cardId)
        putInt(KEY_LAST_PROCESSED, offset)
      }
      .apply()

  /**
   * An absent or different card id returns 0, so a new card is processed from the start.
   */
  internal fun getLastProcessedOffset(cardId: String): Int {
    val cachedCardId = sp.getString(KEY_CARD_ID, null)
    if (cachedCardId != cardId) return 0
    return sp.getInt(KEY_LAST_PROCESSED, 0)
  }

  /**
   * Card "A1" with xmlId 3 uses the key "xmlPosition_A1_3".
   */
  internal fun setLastXmlPosition(cardId: String, xmlId: Int, offset: Int) =
    sp.edit()
      .apply { putInt("${KEY_XML_POSITION}_${cardId}_$xmlId", offset) }
      .apply()

  /**
   * -1 marks a missing value, so a stored -1 also reads as null. Any exception during the read
   * becomes null as well.
   */
  internal fun getLastXmlPositionOrNull(cardId: String, xmlId: Int): Int? = runCatching {
    sp.getInt("${KEY_XML_POSITION}_${cardId}_$xmlId", -1)
      .takeIf { it != -1 }
  }.getOrNull()

  /**
   * Reads 0 when no value has been set.
   */
  @LocationType
  internal var locationType: Int
    get() = sp.getInt(KEY_LOCATION_TYPE, 0)
    set(locationType) = sp
      .edit()
      .also { it.putInt(KEY_LOCATION_TYPE, locationType) }
      .apply()

  var merchantDic: String?
    get() = sp.getString(KEY_MERCHANT_DIC, null)
    set(merchantDic) = sp
      .edit()
      .also { it.putString(KEY_MERCHANT_DIC, merchantDic) }
      .apply()
}

/*
 * Persists per-device configuration as key-value entries in one preferences file through
 * SecureSharedPreferencesClient. This covers locale, terminal credentials, place and fiscal
 * settings, the master role and timeouts. Primitive values map straight onto typed properties,
 * while objects are stored as JSON strings through toJson/fromJson, or through Device.getJSON for
 * the device. Each setter opens its own editor and calls apply, so later reads see the new value
 * at once while the disk write runs in the background. Missing keys fall back to per-property
 * defaults, and getTerminal falls back to the unpaired terminal.
 */
package com.melbetix.storyouspay.sharedPreferences

import android.content.Context
import com.melbetix.storyouspay.api.fromJson
import com.melbetix.storyouspay.api.model.PlaceSettings
import com.melbetix.storyouspay.api.toJson
import com.melbetix.storyouspay.features.fiscalization.FiscalConfig
import com.melbetix.storyouspay.model.Device
import com.melbetix.storyouspay.model.terminal.Terminal
import com.melbetix.storyouspay.model.terminal.TerminalCredentials
import com.melbetix.storyouspay.utils.MelbetixLocale
import org.json.JSONObject
import timber.log.Timber
import java.util.Locale

/**
 * Every property below shares this one file, handed to the superclass.
 */
private const val SP_NAME: String = "melbetix_deviceConfig"

/**Shared preferences for device configuration**/
class DeviceConfigSPC(context: Context, dataStoreKey: DataStoreKey) :
    SecureSharedPreferencesClient(context, SP_NAME, dataStoreKey) {

    /**
     * These strings are the stored keys, so renaming one makes values saved under the old name
     * unreachable.
     */
    companion object {
        private const val LOCALE = "deviceLocale"
        private const val TERMINAL = "terminal"
        private const val PUBLIC_KEY_URL = "publicKeyUrl"
        private const val PLACE_SETTINGS = "placeSettings"
        private const val DEVICE = "device"
        private const val IS_MASTER = "isMaster"
        private const val FISCAL_CONFIG = "fiscalConfig"
        private const val LOGOUT_TIMEOUT = "logoutTimeout"
        private const val AUTO_PAIR_TERMINAL_ENABLED = "autoPairTerminalEnabled"
        private const val CARD_TIPS_IN_TERMINAL = "cardTipsInTerminal"
        private const val LAST_KNOWN_MASTER_TABLET_ID = "lastKnownMasterTabletId"
    }

    /**
     * Only the language code is stored, so any region on the set locale is dropped. Reading maps
     * the code back through MelbetixLocale.byLanguage.
     */
    var requiredLocale: Locale?
        get() = preferences.getString(LOCALE, null)?.let { MelbetixLocale.byLanguage(it) }
        set(value) {
            // Passing null to putString removes the key, so clearing the locale makes the getter
            // return null again.
            val editor = preferences.edit()
            editor.putString(LOCALE, value?.language)
            editor.apply()
        }

    /**
     * Reads 0 when no timeout was ever stored.
     */
    var logoutTimeout: Int
        get() = preferences.getInt(LOGOUT_TIMEOUT, 0)
        set(value) {
            val editor = preferences.edit()
            editor.putInt(LOGOUT_TIMEOUT, value)
            editor.apply()
        }

    /**
     * Auto-pairing counts as enabled until something stores false.
     */
    var canAutoPairTerminal: Boolean
        get() = preferences.getBoolean(AUTO_PAIR_TERMINAL_ENABLED, true)
        set(value) {
            val editor = preferences.edit()
            editor.putBoolean(AUTO_PAIR_TERMINAL_ENABLED, value)
            editor.apply()
        }

    var cardTipsInTerminal: Boolean
        get() = preferences.getBoolean(CARD_TIPS_IN_TERMINAL, false)
        set(value) {
            val editor = preferences.edit()
            editor.putBoolean(CARD_TIPS_IN_TERMINAL, value)
            editor.apply()
        }

    /**
     * The object is kept as a JSON string and parsed again on every read, so each get returns a
     * freshly built instance.
     */
    var fiscalConfig: FiscalConfig?
        get() = preferences.getString(FISCAL_CONFIG, null)?.fromJson()
        set(value) {
            val editor = preferences.edit()
            editor.putString(FISCAL_CONFIG, value.toJson())
            editor.apply()
        }

    /**
     * Pairs with getTerminal, which parses this JSON back into TerminalCredentials.
     */
    fun setTerminal(value: TerminalCredentials) {
        val editor = preferences.edit()
        editor.putString(TERMINAL, value.toJson())
        editor.apply()
    }

    var placeSettings: PlaceSettings?
        get() = preferences.getString(PLACE_SETTINGS, null)?.fromJson()
        set(value) {
            val editor = preferences.edit()
            editor.putString(PLACE_SETTINGS, value.toJson())
            editor.apply()
        }

    var publicKeyUrl: String?
        get() = preferences.getString(PUBLIC_KEY_URL, null)
        set(value) {
            val editor = preferences.edit()
            editor.putString(PUBLIC_KEY_URL, value)
            editor.apply()
        }

    var isMaster: Boolean
        get() = preferences.getBoolean(IS_MASTER, false)
        set(value) {
            val editor = preferences.edit()
            editor.putBoolean(IS_MASTER, value)
            editor.apply()
        }

    /**
     * The id goes through the same JSON helpers as the objects rather than putInt, so it is stored
     * as a string.
     */
    var lastKnownMasterTabletId: Int?
        get() = preferences.getString(LAST_KNOWN_MASTER_TABLET_ID, null)?.fromJson()
        set(value) {
            val editor = preferences.edit()
            editor.putString(LAST_KNOWN_MASTER_TABLET_ID, value.toJson())
            editor.apply()
        }

    /**
     * Device is rebuilt from its JSON with a Context on each call; a malformed stored string makes
     * the JSONObject constructor throw here, since nothing catches it.
     */
    fun getDevice(ctx: Context): Device? =
        preferences.getString(DEVICE, null)?.let { Device(JSONObject(it), ctx) }


    fun storeDevice(device: Device) {
        val editor = preferences.edit()
        editor.putString(DEVICE, device.getJSON().toString())
        editor.apply()
    }

    fun getTerminal(): TerminalCredentials {
        val value = preferences.getString(TERMINAL, null)
        // Parse failures are captured instead of thrown; a missing key yields null without any
        // error.
        val parsed = runCatching { value?.fromJson<TerminalCredentials>() }
        if (parsed.exceptionOrNull() != null) {
            Timber.e("Failed to load the terminal from SPC $value")
        }
        // Both a missing entry and an unparsable one end up as the unpaired terminal's
        // credentials, but only the unparsable case is logged above.
        return parsed.getOrNull() ?: Terminal.UNPAIRED_TERMINAL.credentials
    }
}

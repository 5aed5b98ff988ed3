package com.melbetix.storyouspay.sharedPreferences

import android.content.Context
import com.securepreferences.SecurePreferences
import com.melbetix.storyouspay.utils.SecurityUtils
import com.tozny.crypto.android.AesCbcWithIntegrity
import com.tozny.crypto.android.AesCbcWithIntegrity.SecretKeys
import java.security.GeneralSecurityException
import java.util.UUID

class DataStoreKey(context: Context) {

    companion object {
        private const val ITERATIONS_PASSWORD = 1000
        private const val ITERATIONS_KEY = 10000
        private const val SP_KEY_ID = "id"
        const val SP_NAME = "com.melbetix.storyouspay_preferences"
    }

    /**
     * Derived once, on the constructing thread, by two password-based derivations. Changing the
     * iteration counts, the package name or the stored salt id yields a different key, and data
     * encrypted earlier can then no longer be read.
     */
    val secretKey: SecretKeys = initKey(context)

    /**
     * Password for generating final secret key will not be the same for every phone.
     * Only one (this) will be the same
     */
    private fun initKey(context: Context): SecretKeys {
        val packageName = context.packageName
        // The string form of the first key, hashed, becomes the password for the second
        // derivation. Both derivations use the same per-device salt.
        val initialPassword = generateKey(packageName, context, ITERATIONS_PASSWORD).toString()
        val finalPassword: String = SecurePreferences.hashPrefKey(initialPassword)
        return generateKey(finalPassword, context, ITERATIONS_KEY)
    }

    /**
     * Any failure is rethrown as GeneralSecurityException with the original cause attached.
     */
    private fun generateKey(password: String, context: Context, iterationsCount: Int) = runCatching {
        AesCbcWithIntegrity.generateKeyFromPassword(
            password,
            deviceKeyId(context).toByteArray(charset = Charsets.UTF_8),
            iterationsCount
        )
    }.getOrElse { throwable ->
        throw GeneralSecurityException("Problem generating Key From Password", throwable)
    }

    /**
     * Any entry in this file at all counts as an earlier install.
     */
    private fun alreadyInitialized(context: Context): Boolean = context
        .getSharedPreferences("melbetix_connectionSettings", Context.MODE_PRIVATE)
        .all.isNotEmpty()

    private fun getCurrentKey(context: Context): String? = context
        .getSharedPreferences(SP_NAME, Context.MODE_PRIVATE)
        .getString(SP_KEY_ID, null)

    private fun setCurrentKey(context: Context, value: String?) {
        val sharedPreferences = context
            .getSharedPreferences(SP_NAME, Context.MODE_PRIVATE)
        val editor = sharedPreferences.edit()
        editor.putString(SP_KEY_ID, value)
        editor.apply()
    }

    /**
     * Returns the stored key id, creating and storing one on first use.
     */
    private fun deviceKeyId(context: Context): String {
        // The id is created once and then reused. apply() updates the in-memory preferences at
        // once, so the second derivation in initKey reads the same salt.
        var currentKey: String? = getCurrentKey(context)
        // migrate from previous versions or generate if no key yet
        if (currentKey == null) {
            currentKey = if (alreadyInitialized(context)) { // melbetix_connectionSettings file is not empty = app already used before, use device ID as encryption key
                SecurityUtils.getDeviceSerialNumber(context) // use device s/n for encryption key
            } else { // first time install
                UUID.randomUUID().toString() // generate UUID for encryption key
            }
            setCurrentKey(context, currentKey)
        }
        return currentKey
    }
}

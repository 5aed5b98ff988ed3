/*
 * Decides whether the device counts as rooted. Unit-test builds and devices matching an allowlist
 * of build products or models are never reported rooted. Only the rest are checked with RootTools,
 * and a failure there counts as not rooted.
 */
package com.melbetix.storyouspay.utils

import android.content.Context
import android.os.Build
import android.provider.Settings
import com.melbetix.roottools.RootTools
import com.melbetix.storyouspay.AppVariant
import com.melbetix.storyouspay.BuildConfig
import timber.log.Timber

object SecurityUtils {

    private const val KEY_MANUFACTURER = "manufacturer"
    private const val KEY_MODEL = "model"
    private const val KEY_PRODUCT = "product"
    private const val KEY_SERIAL = "serial"

    /**
     * Each pair names a Build field and the exact value it must equal. Matching is case-sensitive,
     * which is why both NOVITUS next spellings are listed.
     */
    val allowedDevices = listOf(
        KEY_PRODUCT to "rk3188",
        KEY_PRODUCT to "rk3288",
        KEY_PRODUCT to "rk3328_box",
        KEY_PRODUCT to "O2_daldeNor",
        KEY_PRODUCT to "octopus_f1",
        KEY_PRODUCT to "octopus_perf",
        KEY_MODEL to "Android SDK built for x86",
        KEY_MODEL to "NOVITUS next",
        KEY_MODEL to "NOVITUS NEXT",
        KEY_MODEL to "NOVITUS ONE",
        KEY_MODEL to "A920",
        KEY_MODEL to "A920Pro",
        KEY_MODEL to "E800"
    )

    /**
     * The && chain short-circuits, so the allowlist check runs before the root check, and the root
     * check runs only for devices that are not allowed.
     */
    suspend fun isRooted(context: Context): Boolean = (BuildConfig.VARIANT != AppVariant.UNIT_TEST)
            && !isDeviceAllowed(context)
            && try {
        RootTools.isRooted(context)
    } catch (t: Throwable) {
        Timber.w(t, "Failed to resolve root status")
        false
    }

    private fun isDeviceAllowed(context: Context): Boolean {
        val info = mapOf(
            KEY_MANUFACTURER to Build.MANUFACTURER,
            KEY_MODEL to Build.MODEL,
            KEY_PRODUCT to Build.PRODUCT,
            KEY_SERIAL to getDeviceSerialNumber(context)
        )

        allowedDevices.forEach {
            if (info[it.first] == it.second) return true
        }

        return false
    }

    /**
     * Reads Build.SERIAL through reflection. A blank value, or a read or cast that throws, falls
     * back to ANDROID_ID.
     */
    fun getDeviceSerialNumber(context: Context): String {
        try {
            val serialNumber = Build::class.java.getField("SERIAL").get(null) as String
            if (serialNumber.isNotBlank()) {
                return serialNumber
            }
        } catch (t: Throwable) {
            Timber.w("Device SN error, fall back to Android ID")
        }

        return Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID)
    }
}

/*
 * Identifies the hardware from Build fields and turns those checks, feature flags and the device
 * config into yes/no capability answers for the rest of the app. initialize must run before
 * diagonalInches and isFakeDensity hold real values. It takes them from the first matching
 * SpecialTablet entry, or otherwise computes the diagonal from display metrics. It then publishes
 * both, with the current orientation, to Monitoring.window.
 */
package com.melbetix.storyouspay.utils

import android.content.Context
import android.content.res.Configuration
import android.os.Build
import android.util.DisplayMetrics
import android.view.WindowManager
import com.melbetix.storyouspay.features.featureFlagging.FeatureFlagging
import com.melbetix.storyouspay.monitoring.Monitoring
import com.melbetix.storyouspay.monitoring.WindowMetrics
import com.melbetix.storyouspay.repositories.DeviceConfigRepository
import kotlin.math.sqrt

object TabletInfo {

    /**
     * Stays 0.0 until initialize runs.
     */
    var diagonalInches: Double = 0.0

    /**
     * Whether the device reports a density that doesn't match its physical display size.
     */
    var isFakeDensity: Boolean = false

    val serialNumber: String
        get() = DeviceSerialNumberProvider.getSerialNumber()

    val deviceModelName: String
        get() {
            val brand = Build.BRAND
            val model = Build.MODEL
            // The check is case-sensitive. Example: brand "X" with model "X 100" returns "X 100",
            // while model "100" returns "X 100" too, by prefixing the brand.
            return if (!model.contains(brand)) {
                "$brand $model"
            } else {
                model
            }
        }

    /**
     * if update is disabled by config, or if I have own app store and update is not forced.
     */
    fun hasDisabledUpdateApi(): Boolean {
        val deviceConfigData = DeviceConfigRepository.dataSet

        // && binds tighter than ||, so this reads: disabled in config, or (own store and no forced
        // update). A null dataSet does not count as disabled.
        return deviceConfigData?.disabledUpdate == true ||
            hasOwnAppStore() && !FeatureFlagging.shouldForceUpdate()
    }

    /**
     * if I have own app store.
     */
    private fun hasOwnAppStore(): Boolean {
        // Parsed as isPaxDevice() || (isEloDevice() && !is4GenEloDevice()), so the one listed
        // model is excluded from the second group.
        return isPaxDevice() || isEloDevice() && !is4GenEloDevice()
    }

    fun canOpenStatistics(): Boolean {
        return !isPaxDevice() && !isSunmiDevice()
    }

    fun canHaveChromeBrowser(): Boolean {
        return !isPaxDevice() && !isNovitusHardware() && !isSunmiDevice()
    }


    fun hasDisabledRemoteControl(): Boolean {
        return isPaxDevice()
    }


    fun hasWorkingCamera(): Boolean {
        return !isEloDevice()
    }


    fun shouldSetMerchantLanguage(): Boolean {
        // True only when the device check passes and the "eloLanguageDisabled" flag is off.
        return !FeatureFlagging.isEnabled("eloLanguageDisabled") && isEloDevice()
    }

    fun isEloDevice(): Boolean {
        return "Elo Touch Solutions".equals(Build.MANUFACTURER, ignoreCase = true)
    }

    private fun is4GenEloDevice(): Boolean {
        return "15in-I-Series-4-Value".equals(Build.MODEL, ignoreCase = true)
    }

    fun isSunmiDevice(): Boolean {
        return "SUNMI".equals(Build.MANUFACTURER, ignoreCase = true)
    }


    fun isEetOneDevice(): Boolean {
        return "octopus_f1".equals(Build.PRODUCT, ignoreCase = true)
    }

    fun isPaxDevice(): Boolean {
        // Matches if either the manufacturer or the brand field equals the name.
        return "PAX".equals(Build.MANUFACTURER, ignoreCase = true) || "PAX".equals(
            Build.BRAND,
            ignoreCase = true
        )
    }

    /** Property forms of the device checks, as some callers read them. */
    @get:JvmName("isPaxDeviceValue")
    val isPaxDevice: Boolean
        get() = isPaxDevice()

    @get:JvmName("isSunmiDeviceValue")
    val isSunmiDevice: Boolean
        get() = isSunmiDevice()

    @get:JvmName("isEloDeviceValue")
    val isEloDevice: Boolean
        get() = isEloDevice()

    @get:JvmName("isEetOneDeviceValue")
    val isEetOneDevice: Boolean
        get() = isEetOneDevice()


    fun isNovitusHardware(): Boolean {
        // A case-insensitive substring hit in any one of model, manufacturer or brand is enough.
        return Build.MODEL.contains("Novitus", ignoreCase = true)
                || Build.MANUFACTURER.contains("Novitus", ignoreCase = true)
                || Build.BRAND.contains("Novitus", ignoreCase = true)
    }


    fun initialize(windowManager: WindowManager, context: Context) {
        val specialTablet =
            SpecialTablet.values().firstOrNull { it.matchThisDevice() }
        if (specialTablet != null) {
            diagonalInches = specialTablet.inches
            isFakeDensity = specialTablet.isFakeDensity
        } else {
            //calculate diagonal
            val metrics = DisplayMetrics()
            windowManager.defaultDisplay.getMetrics(metrics)
            // Physical size is pixels divided by dots per inch. Example: 1920 px at 160 dpi is 12
            // in and 1080 px at 160 dpi is 6.75 in, so the diagonal is sqrt(144 + 45.5625), about
            // 13.77 in.
            val horizontalInches = metrics.widthPixels / metrics.xdpi
            val verticalInches = metrics.heightPixels / metrics.ydpi
            // Computed in Float and only then widened to Double.
            diagonalInches = sqrt(horizontalInches * horizontalInches + verticalInches * verticalInches).toDouble()
            // Devices measured from metrics are never marked as having a fake density.
            isFakeDensity = false
        }

        val orientation = toOrientationString(context.resources.configuration.orientation)
        Monitoring.window = WindowMetrics(
            diagonalInches,
            isFakeDensity,
            orientation
        )
    }

    /**
     * Any other value, such as an undefined orientation, becomes "unknown".
     */
    private fun toOrientationString(orientation: Int): String {
        return when (orientation) {
            Configuration.ORIENTATION_PORTRAIT -> "portrait"
            Configuration.ORIENTATION_LANDSCAPE -> "landscape"
            else -> "unknown"
        }
    }

    /**
     * Devices that don't meet criteria that define form factor groups.
     */
    enum class SpecialTablet(
        val inches: Double,
        val isFakeDensity: Boolean,
        val displayName: String,
        val brand: String? = null
    ) {
        O2_FIRST(
            10.0,
            true,
            "O2_daldeNor"
        ),
        O2_SECOND(
            10.0,
            true,
            "o2ekasa"
        ),
        EET_ONE(
            14.0,
            true,
            "octopus_f1"
        ),
        NEW_14_1(
            14.0,
            false,
            "rk3328_box"
        ),
        NEW_14_2(
            14.0,
            false,
            "rk3288"
        ),
        NEW_14_3(
            14.0,
            false,
            "rk3288_Android10"
        ),
        ELO_15_G(
            15.0,
            false,
            "Elo-i3-15Std"
        ),
        ELO_15_G_NEW(
            15.0,
            false,
            "15in-I-Series-4-Value",
            "Elo"
        ),
        SUNMI_D2S(
            15.6,
            true,
            "D2s_LITE",
            "SUNMI"
        ),
        SUNMI_T2S(
            15.6,
            true,
            "T2s_LITE",
            "SUNMI"
        );

        /**
         * Matches by product name and, when set, by brand.
         */
        fun matchThisDevice(): Boolean {
            // When brand is null, Build.BRAND is compared with itself, so only the product name
            // decides. Example: ELO_15_G matches on product alone, while SUNMI_D2S also needs
            // brand "SUNMI".
            return Build.PRODUCT.equals(
                displayName,
                ignoreCase = true
            ) && Build.BRAND.equals(brand ?: Build.BRAND, ignoreCase = true)
        }
    }
}

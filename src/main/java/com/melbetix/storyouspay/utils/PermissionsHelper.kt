package com.melbetix.storyouspay.utils

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import androidx.core.content.ContextCompat
import timber.log.Timber
import java.util.Locale

object PermissionsHelper {
    private const val READ_GSERVICES_PERMISSION = "com.google.android.providers.gsf.permission.READ_GSERVICES"
    private const val C2D_PERMISSION = "com.google.android.c2dm.permission.RECEIVE"
    private const val BIND_GET_INSTALL_PERMISSION = "com.google.android.finsky.permission.BIND_GET_INSTALL_REFERRER_SERVICE"
    private const val LENOVO_WIFI_PERMISSION = "com.mediatek.permission.CTA_ENABLE_WIFI"
    private const val LENOVO_BT_PERMISSION = "com.mediatek.permission.CTA_ENABLE_BT"
    private const val PAX_PRINTER = "com.pax.permission.PRINTER"
    private const val PAX_UPDATE_APP = "com.pax.permission.UPDATE_APP"
    private const val PAX_ICC = "com.pax.permission.ICC"
    private const val PAX_PICC = "com.pax.permission.PICC"
    private const val PAX_MAGCARD = "com.pax.permission.MAGCARD"
    private const val PAX_PED = "com.pax.permission.PED"
    private const val ACCESS_BACKGROUND_LOCATION = "android.permission.ACCESS_BACKGROUND_LOCATION"

    /**
     * Both sets are filled once, when the object first initializes. Build values are read only at
     * that time.
     */
    private val mSystemPermissions: MutableSet<String> = HashSet()
    private val mRuntimePermissions: MutableSet<String> = HashSet()

    /**
     * Any permission in either set never counts as missing at launch, whether granted or not.
     */
    init {
        mRuntimePermissions.add(Manifest.permission.CAMERA)
        mRuntimePermissions.add(ACCESS_BACKGROUND_LOCATION)
        mRuntimePermissions.add(Manifest.permission.ACCESS_FINE_LOCATION)
        mRuntimePermissions.add(Manifest.permission.ACCESS_COARSE_LOCATION)
        mRuntimePermissions.add(Manifest.permission.ACCESS_MEDIA_LOCATION)
        mRuntimePermissions.add(Manifest.permission.BLUETOOTH_SCAN)
        mRuntimePermissions.add(Manifest.permission.BLUETOOTH_CONNECT)
        mRuntimePermissions.add(Manifest.permission.POST_NOTIFICATIONS)

        mRuntimePermissions.add("com.google.android.gms.permission.AD_ID")
        mRuntimePermissions.add("android.permission.ACCESS_ADSERVICES_ATTRIBUTION")
        mRuntimePermissions.add("android.permission.ACCESS_ADSERVICES_AD_ID")

        mSystemPermissions.add(C2D_PERMISSION)
        mSystemPermissions.add("android.permission.FOREGROUND_SERVICE")
        mSystemPermissions.add(BIND_GET_INSTALL_PERMISSION)
        mSystemPermissions.add(READ_GSERVICES_PERMISSION)

        // Lenovo internals
        mSystemPermissions.add(LENOVO_WIFI_PERMISSION)
        mSystemPermissions.add(LENOVO_BT_PERMISSION)

        // Pax internals
        mSystemPermissions.add(PAX_PRINTER)
        mSystemPermissions.add(PAX_UPDATE_APP)
        mSystemPermissions.add(PAX_ICC)
        mSystemPermissions.add(PAX_PICC)
        mSystemPermissions.add(PAX_MAGCARD)
        mSystemPermissions.add(PAX_PED)
        // This is an exact string match, so releases such as "6.0.1" do not get this exclusion.
        if ("6.0" == Build.VERSION.RELEASE) {// only on Android 6.0
            mSystemPermissions.add(Manifest.permission.CHANGE_NETWORK_STATE)
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            mSystemPermissions.add(Manifest.permission.REQUEST_INSTALL_PACKAGES)
        }

        // phone state permission is ignored on all devices except Sunmi
        if (Build.MANUFACTURER.uppercase(Locale.ROOT) != "SUNMI") {
            // With this exclusion everywhere else, only Sunmi devices can report this permission
            // as missing.
            mSystemPermissions.add(Manifest.permission.READ_PHONE_STATE)
        }

    }

    /**
     * Permissions are supported since API 23
     *
     * @return true if permissions not supported
     */
    private fun isPermissionsNotSupported(): Boolean {
        // Below API 23, no launch permission is ever reported missing.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M
    }

    /**
     * Get all not granted permissions by android for app needed at launch application.
     *
     * @param context of application.
     * @return not granted permissions or empty array if all granted.
     */
    fun getMissingLaunchPermissions(context: Context): Array<String> {
        if (isPermissionsNotSupported()) {
            return arrayOf(
            )
        }
        // The result is the requested permissions, minus both exclusion sets, minus those already
        // granted. The minus calls remove every occurrence and keep order.
        val allPermissions = getAllPermissions(context)
        val systemPermissionsExcluded = excludeSystemPermissions(allPermissions)
        val runtimePermissionsExcluded = excludeRuntimePermissions(systemPermissionsExcluded)
        return excludeGrantedPermissions(runtimePermissionsExcluded, context)
            .toTypedArray()
    }

    /**
     * An empty array yields true. The check stops at the first permission not granted.
     */
    fun arePermissionsGranted(context: Context, permissions: Array<String>): Boolean {
        for (permission in permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false
            }
        }
        return true
    }

    /**
     * Is any of launch permissions denied by system.
     *
     * @param context of application.
     * @return false if all granted.
     */
    fun isAnyLaunchPermissionsDenied(context: Context): Boolean {
        // True when at least one requested, non-excluded permission is not granted.
        return getMissingLaunchPermissions(context).isNotEmpty()
    }

    /**
     * Get all permissions needed by application.
     *
     * @param context of application.
     * @return Permissions list.
     */
    fun getAllPermissions(context: Context): List<String> {
        try {
            // Any failure is logged and yields an empty list. This includes a null permission
            // array when the package requests none, and then nothing is reported missing.
            return context.packageManager.getPackageInfo(
                context.packageName, PackageManager.GET_PERMISSIONS
            ).requestedPermissions!!.toList()
        } catch (e: Throwable) {
            Timber.e(e, "Failed to get app permissions for " + context.packageName)
        }
        return emptyList()
    }

    /**
     * Exclude system permissions.
     *
     * @param permissions to filter.
     * @return Permissions without system permissions
     */
    private fun excludeSystemPermissions(permissions: List<String>): List<String> {
        return permissions.minus(mSystemPermissions)
    }

    /**
     * Exclude runtime permissions.
     *
     * @param permissions to filter.
     * @return Permissions without runtime permissions
     */
    private fun excludeRuntimePermissions(permissions: List<String>): List<String> {
        return permissions.minus(mRuntimePermissions)
    }

    /**
     * Exclude granted permissions.
     *
     * @param permissions to filter.
     * @param context     is needed for check permissions in system.
     * @return Permissions without granted
     */
    private fun excludeGrantedPermissions(permissions: List<String>, context: Context): List<String> {
        // Keeps input order. Each entry is checked against the current grant state, so results can
        // change between calls.
        val deniedPermissions: MutableList<String> = ArrayList()
        for (permission in permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                deniedPermissions.add(permission)
            }
        }
        return deniedPermissions
    }
}

/*
 * Converts a domain check result into the LocalizedCheckResult that the UI displays, resolving
 * strings with the given Context at conversion time. The public entry point dispatches on result
 * type. Result families are handed to private overloads that pick a message per subtype.
 * Single-outcome results build their presentation class directly.
 */
@file:JvmName("LocalizedCheckResultKt")

package com.melbetix.storyouspay.features.stabilityCheck.presentation

import android.content.Context
import com.melbetix.storyouspay.R
import com.melbetix.storyouspay.features.stabilityCheck.domain.checks.AppUpdateCheck
import com.melbetix.storyouspay.features.stabilityCheck.domain.checks.BatteryLevelCheck
import com.melbetix.storyouspay.features.stabilityCheck.domain.checks.CheckResult
import com.melbetix.storyouspay.features.stabilityCheck.domain.checks.ConnectionToInternetCheck
import com.melbetix.storyouspay.features.stabilityCheck.domain.checks.ConnectionToMasterDeviceCheck
import com.melbetix.storyouspay.features.stabilityCheck.domain.checks.ConnectionToPrintersCheck
import com.melbetix.storyouspay.features.stabilityCheck.domain.checks.ConnectionToTerminalCheck
import com.melbetix.storyouspay.features.stabilityCheck.domain.checks.NotPrintedTasksCheck
import com.melbetix.storyouspay.features.stabilityCheck.domain.checks.OfflineQueueSyncCheck

/**
 * Branches are tried in order and the first match wins, so PrinterConnectionEmpty is tested before
 * PrinterConnectionResult. The bare localized(context) calls resolve, through the smart cast, to
 * the more specific private overloads below. Removing one of those overloads would make its call
 * resolve to this function again and recurse without end. Any result not listed gets
 * NotImplementedErrorLocalized.
 */
fun CheckResult.localized(context: Context): LocalizedCheckResult {
    return when (this) {
        is ConnectionToMasterDeviceCheck.ConnectionToMasterDeviceResult -> localized(context)
        is OfflineQueueSyncCheck.QueueSize -> OfflineQueueSyncErrorLocalized(this, context)
        is NotPrintedTasksCheck.FailedPrints -> NotPrintedTasksErrorLocalized(this, context)
        is ConnectionToInternetCheck.ConnectionResult -> localized(context)
        is BatteryLevelCheck.BatteryLevelResult.BatteryError -> localized(context)
        is AppUpdateCheck.AppUpdateResult -> localized(context)
        is ConnectionToPrintersCheck.PrinterConnectionEmpty -> PrinterCheckEmptyErrorLocalized(context)
        is ConnectionToPrintersCheck.PrinterConnectionResult -> ConnectionToPrintersCheckLocalized(this, context)
        is ConnectionToTerminalCheck.TerminalConnectionError -> ConnectionToTerminalCheckLocalized(this, context)
        else -> NotImplementedErrorLocalized()
    }
}

/**
 * Connected passes null as the message id, while each failure subtype maps to its own string. For
 * example, an HTTPError gets the speed-test-unavailable message rather than a generic connection
 * failure.
 */
private fun ConnectionToInternetCheck.ConnectionResult.localized(context: Context): ConnectionToInternetCheckLocalized {
        return when (this) {
            is ConnectionToInternetCheck.ConnectionResult.Connected -> ConnectionToInternetCheckLocalized(this, null, context)
            is ConnectionToInternetCheck.ConnectionResult.DNSError -> ConnectionToInternetCheckLocalized(this, R.string.check_failure_dns_error, context)
            is ConnectionToInternetCheck.ConnectionResult.HTTPError -> ConnectionToInternetCheckLocalized(this, R.string.check_failure_speed_test_unavailable, context)
            is ConnectionToInternetCheck.ConnectionResult.InternetError -> ConnectionToInternetCheckLocalized(this, R.string.check_failure_connection_to_internet, context)
            is ConnectionToInternetCheck.ConnectionResult.NetworkError -> ConnectionToInternetCheckLocalized(this, R.string.check_failure_connection_disabled, context)
            is ConnectionToInternetCheck.ConnectionResult.SlowSpeedError -> ConnectionToInternetCheckLocalized(this, R.string.check_failure_slow_connection, context)
        }
    }

/**
 * Only error subtypes reach here. The two Pax cases keep a warning level separate from a too-low
 * level, and Minimum uses the non-Pax too-low message.
 */
private fun BatteryLevelCheck.BatteryLevelResult.BatteryError.localized(context: Context): LocalizedCheckResult {
        return when (this) {
            is BatteryLevelCheck.BatteryLevelResult.BatteryError.PaxWarning -> SimpleCheckErrorLocalized(R.string.check_failure_pax_battery_warning, context)
            is BatteryLevelCheck.BatteryLevelResult.BatteryError.PaxMinimum -> SimpleCheckErrorLocalized(R.string.check_failure_pax_battery_too_low, context)
            is BatteryLevelCheck.BatteryLevelResult.BatteryError.Minimum -> SimpleCheckErrorLocalized(R.string.check_failure_other_battery_too_low, context)
        }
    }

/**
 * Both outcomes use AppNeedUpdate with the result's appVersion. UpToDate signals that there is no
 * update by passing null, and NeedUpdate passes its update.
 */
private fun AppUpdateCheck.AppUpdateResult.localized(context: Context): LocalizedCheckResult {
        return when (this) {
            is AppUpdateCheck.AppUpdateResult.UpToDate -> AppNeedUpdate(context, appVersion,null)
            is AppUpdateCheck.AppUpdateResult.NeedUpdate -> AppNeedUpdate(context, appVersion, update)
        }
    }

/**
 * A master-device outcome can be a success: DeviceIsMaster yields a description with no error
 * text. The other two cases are errors, and only ConnectionError passes the result itself on to
 * its message class.
 */
private fun ConnectionToMasterDeviceCheck.ConnectionToMasterDeviceResult.localized(context: Context): LocalizedCheckResult {
    return when (this) {
        is ConnectionToMasterDeviceCheck.ConnectionToMasterDeviceResult.ConnectionError ->
            ConnectionToMasterDeviceErrorLocalized(this, context)

        is ConnectionToMasterDeviceCheck.ConnectionToMasterDeviceResult.NoAddressError ->
            SimpleCheckErrorLocalized(R.string.check_failure_connection_to_master_no_address, context)

        is ConnectionToMasterDeviceCheck.ConnectionToMasterDeviceResult.DeviceIsMaster  -> {
            SimpleCheckDescriptionLocalized(R.string.check_success_device_is_master, context)
        }
    }
}

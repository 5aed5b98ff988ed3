/*
 * Builds the localized text for an internet connection check result. The description is computed
 * lazily on first read and lists network type, IP, mask, prefix and gateway, one per line. The
 * error description is built eagerly in init from an optional resource string. When offline work
 * is possible, a bold offline notice and a services note follow.
 */
package com.melbetix.storyouspay.features.stabilityCheck.presentation

import android.content.Context
import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.StyleSpan
import com.melbetix.storyouspay.R
import com.melbetix.storyouspay.features.stabilityCheck.domain.checks.ConnectionToInternetCheck
import com.melbetix.storyouspay.utils.networking.NetworkType

class ConnectionToInternetCheckLocalized(
    result: ConnectionToInternetCheck.ConnectionResult,
    errorDescriptionResourceId: Int?,
    context: Context
) : LocalizedCheckResult {

    override val description by lazy {
        val connectionInfo = result.connectionInfo
        val connectionType = when (connectionInfo.networkType) {
            // For Wi-Fi the network name is appended in parentheses when known, so a network named
            // Office gives the Wi-Fi label followed by " (Office)".
            NetworkType.WIFI -> context.getString(R.string.conn_wifi) + (connectionInfo.networkName?.let { " ($it)" } ?: "")
            NetworkType.GSM -> context.getString(R.string.network_connection_gsm)
            NetworkType.DISCONNECTED -> context.getString(R.string.device_wifi_disconnected)
            NetworkType.UNKNOWN -> context.getString(R.string.unknown)
            else -> connectionInfo.networkType.toString()
        }
        // Address fields come from the connection info for every type except GSM; for GSM each of
        // the four fields prints "-".
        val wifiInfo = connectionInfo.takeIf { it.networkType != NetworkType.GSM }
        """
        ${context.getString(R.string.network_type_label)} $connectionType
        ${context.getString(R.string.network_ip_label, wifiInfo?.ipAddress ?: "-")}
        ${context.getString(R.string.network_mask_label)} ${wifiInfo?.netmaskIp ?: "-"}
        ${context.getString(R.string.network_mask_prefix_label)} ${wifiInfo?.netmask?.toString() ?: "-"}
        ${context.getString(R.string.network_gateway_label)} ${wifiInfo?.defaultGateway ?: "-"}
        """.trimIndent()
    }

    override val errorDescription: Spannable

    init {
        val sb = SpannableStringBuilder()
        errorDescriptionResourceId?.let {
            sb.append(context.getString(it))
        }

        // With no resource id, the builder is still empty here, so the text then starts with the
        // two newline separators.
        if (result.offlineWorkPossible) {
            // empty line definitely separates error description from offline info
            sb.append("\n\n")

            // bold text about offline mode possibilities
            val boldStart = sb.length
            sb.append(context.getString(R.string.check_internet_offline_communication))
            // The bold span covers only the offline notice, from the length recorded before
            // appending to the current end.
            sb.setSpan(
                StyleSpan(Typeface.BOLD), boldStart, sb.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)

            // separate normal text about possible offline services
            sb.append("\n\n")
            sb.append(context.getString(R.string.check_internet_offline_services))
        }

        errorDescription = SpannableString.valueOf(sb)
    }
}

/*
 * Localized failure for an unreachable master device, with no description and an error text naming
 * the address.
 */
package com.melbetix.storyouspay.features.stabilityCheck.presentation

import android.content.Context
import android.text.SpannableString
import com.melbetix.storyouspay.R
import com.melbetix.storyouspay.features.stabilityCheck.domain.checks.ConnectionToMasterDeviceCheck

class ConnectionToMasterDeviceErrorLocalized(
    result: ConnectionToMasterDeviceCheck.ConnectionToMasterDeviceResult.ConnectionError,
    context: Context
) : LocalizedCheckResult {

    override val description = null
    override val errorDescription = SpannableString(
        context.getString(R.string.check_failure_connection_to_master, result.address) +
                (result.lastKnownTabletId?.toInt()?.let { id ->
                    context.getString(R.string.check_failure_connection_to_master_tabletid, id)
                } ?: "")
    )
}

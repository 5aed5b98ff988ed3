/*
 * Maps domain checks and their states to presentation resources. Each known check type gets a
 * drawable and a title string, and each state gets a set of resolved color ints for text, icon and
 * icon background. Check mapping needs no Context because it only picks resource ids. State colors
 * are resolved through the Context passed in.
 */
@file:JvmName("LocalizedCheckKt")

package com.melbetix.storyouspay.features.stabilityCheck.presentation

import android.content.Context
import androidx.core.content.ContextCompat
import com.melbetix.storyouspay.R
import com.melbetix.storyouspay.features.stabilityCheck.domain.Check
import com.melbetix.storyouspay.features.stabilityCheck.domain.State
import com.melbetix.storyouspay.features.stabilityCheck.domain.checks.ApiAccessibilityCheck
import com.melbetix.storyouspay.features.stabilityCheck.domain.checks.AppUpdateCheck
import com.melbetix.storyouspay.features.stabilityCheck.domain.checks.BatteryLevelCheck
import com.melbetix.storyouspay.features.stabilityCheck.domain.checks.ConnectionToInternetCheck
import com.melbetix.storyouspay.features.stabilityCheck.domain.checks.ConnectionToKDSCheck
import com.melbetix.storyouspay.features.stabilityCheck.domain.checks.ConnectionToMasterDeviceCheck
import com.melbetix.storyouspay.features.stabilityCheck.domain.checks.ConnectionToPrintersCheck
import com.melbetix.storyouspay.features.stabilityCheck.domain.checks.ConnectionToTerminalCheck
import com.melbetix.storyouspay.features.stabilityCheck.domain.checks.NotPrintedTasksCheck
import com.melbetix.storyouspay.features.stabilityCheck.domain.checks.OfflineQueueSyncCheck

/**
 * Picks the icon and title by runtime type using is-checks. Any check type not listed falls to the
 * else branch, which yields the default info icon and unknown title, so a new check shows as
 * unknown until it gets a branch here. Icons are shared across types: KDS, printers and terminal
 * all use the laptop-and-mobile icon, and the master device uses the same info icon as the
 * default.
 */
fun Check.localize(): LocalizedCheck {
    return when (this) {
        is ApiAccessibilityCheck -> SimpleLocalizedCheck(
            icon = R.drawable.fa_server_light,
            title = R.string.check_title_api_accessibility
        )

        is ConnectionToInternetCheck -> SimpleLocalizedCheck(
            icon = R.drawable.fa_wifi_light,
            title = R.string.check_title_internet_connection
        )

        is ConnectionToKDSCheck -> SimpleLocalizedCheck(
            icon = R.drawable.fa_laptop_mobile_light,
            title = R.string.check_title_kds_connection
        )

        is ConnectionToMasterDeviceCheck -> SimpleLocalizedCheck(
            icon = R.drawable.fa_circle_info_light,
            title = R.string.check_title_master_connection
        )

        is ConnectionToPrintersCheck -> SimpleLocalizedCheck(
            icon = R.drawable.fa_laptop_mobile_light,
            title = R.string.check_title_printers_connection
        )

        is ConnectionToTerminalCheck -> SimpleLocalizedCheck(
            icon = R.drawable.fa_laptop_mobile_light,
            title = R.string.check_title_terminal_connection
        )

        is NotPrintedTasksCheck -> SimpleLocalizedCheck(
            icon = R.drawable.fa_print_light,
            title = R.string.check_title_printed_tasks
        )

        is OfflineQueueSyncCheck -> SimpleLocalizedCheck(
            icon = R.drawable.fa_list_check_light,
            title = R.string.check_title_offline_queue_sync
        )

        is AppUpdateCheck ->  SimpleLocalizedCheck(
            icon = R.drawable.fa_rotate_light,
            title = R.string.check_title_app_update
        )

        is BatteryLevelCheck ->  SimpleLocalizedCheck(
            icon = R.drawable.fa_battery_light,
            title = R.string.check_title_battery_level
        )

        else -> SimpleLocalizedCheck()
    }
}

/**
 * Error and Success get their own palettes. Text and icon share one color, and the icon background uses
 * the lighter variant of it.
 */
fun State.getColors(ctx: Context): StateColors {
    // The when has no else branch, so State must be sealed over exactly these five cases. Adding a
    // state breaks compilation here until it gets a branch.
    return when (this) {
        is State.Error -> {
            StateColors(
                textColor = ContextCompat.getColor(ctx, R.color.check_state_fail),
                iconColor = ContextCompat.getColor(ctx, R.color.check_state_fail),
                iconBackgroundColor = ContextCompat.getColor(ctx, R.color.check_state_fail_light)
            )
        }

        is State.Success -> {
            StateColors(
                textColor = ContextCompat.getColor(ctx, R.color.check_state_success),
                iconColor = ContextCompat.getColor(ctx, R.color.check_state_success),
                iconBackgroundColor = ContextCompat.getColor(ctx, R.color.check_state_success_light)
            )
        }

        is State.Idle,
        State.Inactive,
        State.Running -> {
            // Idle is matched by type, while Inactive and Running have no is and are matched by
            // equality as objects. Neutral states take the text and icon color from the design
            // module's text color, and the background from this app's grey.
            StateColors(
                textColor = ContextCompat.getColor(ctx, com.melbetix.design.R.color.text),
                iconColor = ContextCompat.getColor(ctx, com.melbetix.design.R.color.text),
                iconBackgroundColor = ContextCompat.getColor(ctx, R.color.grey)
            )
        }
    }
}

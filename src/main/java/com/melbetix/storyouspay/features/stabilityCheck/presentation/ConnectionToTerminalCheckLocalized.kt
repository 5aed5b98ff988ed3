/*
 * Localized terminal-not-ready failure whose click opens the terminal settings or asks the user to
 * log in first.
 */
package com.melbetix.storyouspay.features.stabilityCheck.presentation

import android.content.Context
import androidx.core.os.bundleOf
import com.melbetix.commonutils.toaster.Toaster
import com.melbetix.storyouspay.R
import com.melbetix.storyouspay.extensions.getRepProvider
import com.melbetix.storyouspay.features.stabilityCheck.domain.checks.ConnectionToTerminalCheck
import com.melbetix.storyouspay.fragments.NavigationFragment

class ConnectionToTerminalCheckLocalized(
    result: ConnectionToTerminalCheck.TerminalConnectionError,
    context: Context
)   : SimpleCheckErrorLocalized(R.string.check_failure_terminal_not_ready, context) {

    /**
     * When logged in, the app context switches to settings with navigation ["terminal"]; otherwise
     * a short log-in-first toast is shown.
     */
    override val onClick: (Context) -> Unit = { context: Context ->
        with(context.getRepProvider()) {
            if (auth.isLoggedIn()) {
                appState.setAppContext(NavigationFragment.AppContext.SETTINGS, bundleOf("navigation" to arrayOf("terminal")))
            } else {
                Toaster.showShort(context, R.string.log_in_first)
            }
        }
    }

}

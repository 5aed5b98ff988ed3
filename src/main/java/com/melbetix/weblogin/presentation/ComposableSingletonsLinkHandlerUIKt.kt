/*
 * Keeps four composable lambdas as single shared instances, so callers reuse them instead of
 * building new ones. Two fill a button's row with an icon followed by a label padded 8dp from it.
 * The other two show LoginProgress and LoginError with fixed arguments and empty callbacks.
 */
package com.melbetix.weblogin.presentation

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.melbetix.weblogin.R

@Suppress("ktlint:standard:class-naming")
internal object `ComposableSingletons$LinkHandlerUIKt` {
    /**
     * Cancel row content; the icon has a null content description, so only the text describes it.
     */
    internal val lambda_1: @Composable RowScope.() -> Unit =
        {
            Icon(painter = painterResource(id = R.drawable.fa_xmark_light), contentDescription = null)
            Text(
                text = stringResource(R.string.login_progress_cancel),
                modifier = Modifier.padding(start = 8.dp),
            )
        }

    /**
     * Same layout as lambda_1, with a check icon and the confirm label.
     */
    internal val lambda_2: @Composable RowScope.() -> Unit =
        {
            Icon(painter = painterResource(id = R.drawable.fa_check_light), contentDescription = null)
            Text(
                text = stringResource(R.string.login_error_confirm),
                modifier = Modifier.padding(start = 8.dp),
            )
        }

    /**
     * Shows LoginProgress with false and an empty trailing lambda.
     */
    internal val lambda_3: @Composable () -> Unit =
        {
            LoginProgress(false) {}
        }

    /**
     * Shows the connection error title and message, passing an empty lambda as the first argument.
     */
    internal val lambda_4: @Composable () -> Unit =
        {
            LoginError(
                {},
                stringResource(R.string.login_error_connection_title),
                stringResource(R.string.login_error_connection_message),
            )
        }
}

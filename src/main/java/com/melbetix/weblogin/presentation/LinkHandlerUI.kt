/*
 * Shows a login flow as a set of modal dialogs, and the caller switches between them by navigating
 * its own NavHostController. LinkHandlerScreen registers three dialog routes: a progress dialog
 * where the graph starts, and two error dialogs that differ only in their title and message
 * strings. Each route wraps its content in Alert, so every dialog gets the same card with a
 * bounded width. Button clicks go straight back to the caller's callbacks, and the caller decides
 * which route comes next; the previews wire those callbacks to routes to show the switching.
 */
package com.melbetix.weblogin.presentation

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.material.Card
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.DialogProperties
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.dialog
import androidx.navigation.compose.rememberNavController

import com.melbetix.designcompose.MelbetixTheme
import com.melbetix.designcompose.TeyaTheme
import com.melbetix.designcompose.components.StoryOutlinedButton
import com.melbetix.weblogin.R

@Composable
fun LinkHandlerScreen(
    navController: NavHostController,
    showLoginState: State<Boolean>,
    onCancelClick: () -> Unit,
    onErrorConfirmClick: () -> Unit
) {
    TeyaTheme {
        // Back presses and taps outside are both ignored, so a dialog only changes when the caller
        // navigates, for example from onCancelClick or onErrorConfirmClick.
        val properties = DialogProperties(dismissOnBackPress = false, dismissOnClickOutside = false)
        // Route names are plain strings, and the caller must repeat them exactly in its navigate
        // calls, since a string that matches none of these three has no destination here.
        NavHost(navController = navController, startDestination = "login-progress") {
            dialog("login-progress", dialogProperties = properties) {
                Alert {
                    // Reading showLoginState.value inside the dialog content means a change to
                    // that state recomposes this dialog, showing or hiding the text without any
                    // navigation.
                    LoginProgress(showLoginState.value, onCancelClick)
                }
            }
            // Both error routes share onErrorConfirmClick, so the callback alone does not tell the
            // caller which error was confirmed; it has to track the current route itself.
            dialog("login-error-server", dialogProperties = properties) {
                Alert {
                    LoginError(
                        onErrorConfirmClick,
                        stringResource(R.string.login_error_server_title),
                        stringResource(R.string.login_error_server_message)
                    )
                }
            }
            dialog("login-error-connection", dialogProperties = properties) {
                Alert {
                    LoginError(
                        onErrorConfirmClick,
                        stringResource(R.string.login_error_connection_title),
                        stringResource(R.string.login_error_connection_message)
                    )
                }
            }
        }
    }
}

@Preview
@Composable
fun LinkHandlerScreenPreview() {
    // A fresh controller lets the preview move between the real routes: Cancel goes to the server
    // error, and OK there returns to progress, so the two loop.
    val navController = rememberNavController()
    val showLoadingState = remember { mutableStateOf(true) }
    LinkHandlerScreen(
        navController = navController,
        showLoginState = showLoadingState,
        onCancelClick = { navController.navigate("login-error-server") },
        onErrorConfirmClick = { navController.navigate("login-progress") }
    )
}

@Preview
@Composable
fun LoginProgressAlertPreview() {
    Alert { LoginProgress(true) {} }
}

@Composable
fun Alert(content: @Composable () -> Unit) {
    // widthIn keeps the card between 240 and 312 dp wide whatever the content measures, so long
    // messages wrap instead of widening the dialog.
    Card(
        elevation = 2.dp,
        modifier = Modifier.widthIn(min = 240.dp, max = 312.dp)
    ) {
        content()
    }
}

@Composable
fun LoginProgress(showLoginText: Boolean, onClick: () -> Unit) {
    Column(
        modifier = Modifier
            .padding(24.dp)
            .fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        CircularProgressIndicator(
            modifier = Modifier.size(24.dp),
            color = Color.Black,
            strokeWidth = 1.dp
        )
        // When false, only the spinner and the cancel button remain, with the button still 32 dp
        // below the spinner.
        if (showLoginText) {
            Text(
                modifier = Modifier.padding(top = 16.dp),
                text = stringResource(id = R.string.login_progress_title),
                style = MelbetixTheme.typography.caption
            )

            Text(
                modifier = Modifier.padding(top = 8.dp),
                text = stringResource(R.string.login_progress_message),
                textAlign = TextAlign.Center
            )
        }


        StoryOutlinedButton(
            onClick = onClick,
            modifier = Modifier.padding(top = 32.dp)
        ) {
            Text(text = stringResource(R.string.cancel))
        }
    }
}

@Preview
@Composable
fun ErrorPreview() {
    Alert {
        LoginError(
            onClick = {},
            title = stringResource(R.string.login_error_server_title),
            message = stringResource(R.string.login_error_server_message)
        )
    }
}

@Composable
fun LoginError(onClick: () -> Unit, title: String, message: String) {
    Column(
        modifier = Modifier.padding(24.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // With contentDescription null, accessibility services skip the icon. Its tint is a fixed
        // Color.Red, while the title below takes its red from the theme's extended colors, so the
        // two can differ.
        Icon(
            painter = painterResource(R.drawable.fa_triangle_exclamation_light),
            contentDescription = null,
            tint = Color.Red
        )
        Text(
            modifier = Modifier.padding(top = 16.dp),
            text = title,
            color = MelbetixTheme.extendedColors.red,
            style = MelbetixTheme.typography.caption
        )
        Text(
            modifier = Modifier.padding(top = 8.dp),
            textAlign = TextAlign.Center,
            text = message
        )

        StoryOutlinedButton(onClick = onClick, modifier = Modifier.padding(top = 32.dp)) {
            Text(text = stringResource(R.string.ok))
        }
    }
}

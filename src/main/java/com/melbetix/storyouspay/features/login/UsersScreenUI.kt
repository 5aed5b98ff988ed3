/*
 * Builds the login feature's Compose navigation. The start destination is a user list in portrait
 * or a grid otherwise. A PIN screen is reached by person id, and four dialogs cover device
 * activation, unauthorized activation, an outdated app version and a generic login failure.
 * MainContent owns the NavHost and passes the caller's callbacks to each destination. UsersScreen
 * keeps the search query and the sort choice in saveable state, and its top bar and its list or
 * grid share that state. Each dialog button pops the dialog off the back stack before it runs any
 * follow-up callback.
 */
package com.melbetix.storyouspay.features.login

import android.content.res.Configuration
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.paneTitle
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.DialogProperties
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.dialog
import com.melbetix.designcompose.PreviewStoryDevices
import com.melbetix.designcompose.MelbetixTheme
import com.melbetix.designcompose.TeyaTheme
import com.melbetix.designcompose.components.StoryDialog
import com.melbetix.storyouspay.R
import com.melbetix.storyouspay.features.login.data.User
import com.melbetix.storyouspay.persons.UserLoginState
import com.melbetix.storyouspay.utils.ThemeHelper
import kotlin.Pair
import kotlinx.coroutines.launch

/**
 * Route argument keys. Each must match its placeholder in a route template below and the getString
 * lookup that reads it back.
 */
private const val PERSON_ID = "personId"
private const val HEADER = "headerId"
private const val TEXT = "textId"

@Composable
fun MainContent(
    navController: NavHostController,
    sort: LoginViewModel.UserListSort,
    usersState: State<List<Pair<User, UserLoginState>>>,
    onPasswordLogin: (User) -> Unit,
    onLoginClick: suspend (User, String?) -> Boolean,
    onLogoutClick: (User) -> Unit,
    onSortSelect: (LoginViewModel.UserListSort) -> Unit,
    onUpdateListClick: () -> Unit,
    onActivate: () -> Unit,
    onUpdateVersion: () -> Unit,
) {
    // This scope is tied to MainContent's composition. It lets a plain list click run the
    // suspending onLoginClick, and its coroutines are cancelled when MainContent leaves
    // composition.
    val scope = rememberCoroutineScope()

    ThemeHelper.ComposeTheme {
        // With both dismiss flags false, a dialog can close only through its own buttons, which
        // pop the back stack.
        val dialogNavProps = DialogProperties(
            dismissOnBackPress = false,
            dismissOnClickOutside = false,
        )

        NavHost(
            navController = navController,
            startDestination = "users",
        ) {
            composable("users") {
                // A list click calls onLoginClick with a null PIN and discards the Boolean it
                // returns.
                UsersScreen(
                    usersState = usersState,
                    sort = sort,
                    onLoginClick = { user -> scope.launch { onLoginClick(user, null) } },
                    onLogoutClick = onLogoutClick,
                    onSortSelect = onSortSelect,
                    onUpdateListClick = onUpdateListClick,
                )
            }
            // The user is found by comparing each personId with the route argument, so the route
            // "pin/42" shows the user whose personId is "42". If no user matches, for example
            // because the list changed, the destination renders nothing.
            composable("pin/{$PERSON_ID}") { entry ->
                val user = usersState.value
                    .firstOrNull { (user, _) -> user.personId == entry.arguments?.getString(PERSON_ID) }
                    ?.first
                if (user != null) {
                    // The name is trimmed, so a null lastName gives "Ann" rather than "Ann ".
                    // isValid returns the Boolean from onLoginClick called with the entered PIN.
                    PinScreen(
                        name = "${user.firstName} ${user.lastName.orEmpty()}".trim(),
                        isValid = { pin -> onLoginClick(user, pin) },
                        onBack = { navController.popBackStack() },
                        onPasswordLogin = { onPasswordLogin(user) },
                    )
                }
            }
            // Reading these routes as separate dialog destinations lets one NavHost show any of
            // them on top of the current screen.
            dialog("activate", dialogProperties = dialogNavProps) {
                ActivateDeviceDialog(navController = navController, onActivate = onActivate)
            }
            dialog("activationUnauthorized", dialogProperties = dialogNavProps) {
                ActivationUnauthorizedDialog(navController = navController)
            }
            dialog("versionTooOld", dialogProperties = dialogNavProps) {
                VersionTooOldDialog(navController = navController, onUpdateVersion = onUpdateVersion)
            }
            // Title and message come from path segments. A missing argument becomes an empty
            // string rather than null.
            dialog("loginFailure/{$HEADER}/{$TEXT}", dialogProperties = dialogNavProps) { entry ->
                LoginFailureDialog(
                    navController = navController,
                    title = entry.arguments?.getString(HEADER).orEmpty(),
                    message = entry.arguments?.getString(TEXT).orEmpty(),
                )
            }
        }
    }
}

@Composable
fun UsersScreen(
    usersState: State<List<Pair<User, UserLoginState>>>,
    sort: LoginViewModel.UserListSort,
    onLoginClick: (User) -> Unit,
    onLogoutClick: (User) -> Unit,
    onSortSelect: (LoginViewModel.UserListSort) -> Unit,
    onUpdateListClick: () -> Unit,
) {
    // rememberSaveable keeps the query and the sort across configuration changes. Rotation is one
    // such change, and it also swaps list for grid, so both layouts keep the same filter.
    // sortState takes sort only on first composition, and a later change to the sort parameter
    // does not reset it.
    val query = rememberSaveable { mutableStateOf("") }
    val sortState = rememberSaveable { mutableStateOf(sort) }
    val portraitMode =
        LocalConfiguration.current.orientation == Configuration.ORIENTATION_PORTRAIT

    // One top bar lambda is handed to whichever layout is shown. A sort pick updates the local
    // state first, so the list re-sorts at once, and then reports the pick to the caller.
    val topBar: @Composable () -> Unit = {
        UserListTopBar(
            modifier = Modifier
                .padding(
                    bottom = 8.dp,
                )
                .fillMaxWidth(),
            queryState = query,
            sortState = sortState,
            onQueryChanged = { query.value = it },
            onSortSelect = {
                sortState.value = it
                onSortSelect(it)
            },
            onUpdateListClick = onUpdateListClick,
        )
    }

    // Padding is 24dp in portrait and none otherwise. The test tag and the accessibility pane
    // title use the same string.
    Box(
        modifier = Modifier
            .background(MelbetixTheme.extendedColors.greyXLight)
            .padding(if (portraitMode) 24.dp else 0.dp)
            .testTag("WebLogin screen")
            .semantics(
                properties = {
                    paneTitle = "WebLogin screen"
                },
            ),
        contentAlignment = Alignment.TopStart,
    ) {
        // Only ORIENTATION_PORTRAIT picks the list. Landscape and an undefined orientation both
        // fall through to the grid.
        if (portraitMode) {
            UserList(
                usersState = usersState,
                sortState = sortState,
                queryState = query,
                onLoginClick = onLoginClick,
                onLogoutClick = onLogoutClick,
                topBarContent = topBar,
            )
        } else {
            UserGrid(
                usersState = usersState,
                sortState = sortState,
                queryState = query,
                onLoginClick = onLoginClick,
                onLogoutClick = onLogoutClick,
                topBarContent = topBar,
            )
        }
    }
}

/**
 * "No" only pops the dialog. The activate button pops it first, so the dialog is already gone when
 * onActivate runs.
 */
@Composable
private fun ActivateDeviceDialog(navController: NavHostController, onActivate: () -> Unit) {
    StoryDialog(
        headerText = stringResource(R.string.sign_in_error_code_452),
        message = stringResource(R.string.activate_device_notice),
    ) {
        NegativeButton(
            onClick = { navController.popBackStack() },
        ) {
            Text(text = stringResource(R.string.no))
        }
        PositiveButton(
            onClick = {
                navController.popBackStack()
                onActivate()
            },
        ) {
            Text(text = stringResource(R.string.activate_device))
        }
    }
}

/**
 * Shows a fixed header and message with a single OK button that only pops the dialog.
 */
@Composable
private fun ActivationUnauthorizedDialog(navController: NavHostController) {
    StoryDialog(
        headerText = stringResource(R.string.sign_in_error_code_452),
        message = stringResource(R.string.sign_in_error_code_449),
    ) {
        PositiveButton(
            onClick = { navController.popBackStack() }
        ) {
            Text(text = stringResource(R.string.ok))
        }
    }
}

/**
 * Popping before onUpdateVersion removes the dialog before the update callback runs.
 */
@Composable
private fun VersionTooOldDialog(navController: NavHostController, onUpdateVersion: () -> Unit) {
    StoryDialog(
        headerText = stringResource(R.string.login_error_header),
        message = stringResource(R.string.sign_in_error_code_458),
    ) {
        PositiveButton(
            onClick = {
                navController.popBackStack()
                onUpdateVersion()
            }
        ) {
            Text(text = stringResource(R.string.update_app))
        }
    }
}

/**
 * Unlike the other dialogs, the header and message here are not string resources but the texts
 * passed in through the route.
 */
@Composable
private fun LoginFailureDialog(navController: NavHostController, title: String, message: String) {
    StoryDialog(
        headerText = title,
        message = message,
    ) {
        PositiveButton(
            onClick = { navController.popBackStack() }
        ) {
            Text(text = stringResource(R.string.ok))
        }
    }
}

/**
 * Renders UsersScreen with an empty user list, alphabetical sort and no-op callbacks, so the
 * preview needs no ViewModel or navigation.
 */
@PreviewStoryDevices
@Composable
fun UsersScreenPreview() {
    TeyaTheme {
        UsersScreen(
            usersState = remember { mutableStateOf(emptyList()) },
            sort = LoginViewModel.UserListSort.ALPHABETICAL,
            onLoginClick = {},
            onLogoutClick = {},
            onSortSelect = {},
            onUpdateListClick = {},
        )
    }
}

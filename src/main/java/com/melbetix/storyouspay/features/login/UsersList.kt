/*
 * Renders the user list split into two sections, logged-in users and other users, inside a card
 * below caller-supplied top bar content. UserList gets both lists from rememberUserList, built
 * from the users, sort and query states, and emits each section into one LazyColumn. Each row is a
 * UserListItem button that reports taps through onLoginClick. Logged-in rows also get UserOptions,
 * which receives the logout callback and a selected flag that the row owns and uses to tint its
 * background.
 */
package com.melbetix.storyouspay.features.login

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Card
import androidx.compose.material.Divider
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp

import com.melbetix.designcompose.MelbetixTheme
import com.melbetix.storyouspay.R
import com.melbetix.storyouspay.features.login.data.User
import com.melbetix.storyouspay.persons.UserLoginState

@Composable
private fun UserListItem(modifier: Modifier, user: User, loggedIn: Boolean, onClick: () -> Unit, onLogoutClick: () -> Unit) {
    // Keyed on user, so the flag starts at false again whenever a different user object is passed.
    // The same State is handed to UserOptions, and its value picks the button background.
    val selected = remember(user) {
        mutableStateOf(false)
    }
    // A null lastName leaves a trailing space, e.g. "Ann" + " " + "" gives "Ann ".
    val fullName = remember(user) {
        user.firstName + " " + (user.lastName ?: "")
    }
    Button(
        onClick = onClick,
        modifier = modifier.testTag("${if (loggedIn) "LoggedIn" else "LoggedOut"}: ${user.username}"),
        elevation = ButtonDefaults.elevation(0.dp, 0.dp),
        colors = ButtonDefaults.buttonColors(
            backgroundColor = if (selected.value) MelbetixTheme.extendedColors.greyXLight else Color.White,
        ),
        contentPadding = PaddingValues(horizontal = 8.dp, vertical = 12.dp)
    ) {
        UserInitials(user)
        Column(modifier = Modifier
            .weight(1f)
            .padding(start = 12.dp)
        ) {
            Text(text = fullName, fontWeight = FontWeight.Bold, overflow = TextOverflow.Ellipsis, maxLines = 1,
                style = MelbetixTheme.typography.subtitle1)
            // The secondary line appears only when username is non-null.
            user.username?.let {
                Text(
                    text = it,
                    color = MelbetixTheme.extendedColors.greyMedium,
                    style = MelbetixTheme.typography.caption
                )
            }
        }
        // Only logged-in rows get the options control, so logout can be reached only from those
        // rows.
        if (loggedIn) {
            UserOptions(
                Modifier,
                selected,
                "Options: ${user.username}",
                onLogoutClick
            )
        }
    }
}

@Composable
fun UserList(
    usersState: State<List<Pair<User, UserLoginState>>>,
    sortState: State<LoginViewModel.UserListSort>,
    queryState: State<String>,
    onLoginClick: (User) -> Unit,
    onLogoutClick: (User) -> Unit,
    topBarContent: @Composable () -> Unit,
) {
    // Binds both callbacks to this row's user, so the handlers always learn which user was tapped.
    @Composable
    fun listItem(user: User, loggedIn: Boolean) {
        UserListItem(
            modifier = Modifier.fillMaxWidth(),
            user = user,
            loggedIn = loggedIn,
            onClick = { onLoginClick(user) },
            onLogoutClick = { onLogoutClick(user) })
    }

    // Each list holds pairs whose second value is passed on as the row's loggedIn flag.
    val (loggedInUsers, loggedOutUsers) = rememberUserList(usersState, sortState, queryState)

    Column(modifier = Modifier.fillMaxSize()) {
        topBarContent()
        Card(
            shape = RoundedCornerShape(8.dp),
            elevation = 2.dp
        ) {
            LazyColumn(
                modifier = Modifier.fillMaxWidth(),
                contentPadding = PaddingValues(horizontal = 8.dp, vertical = 12.dp),
            ) {
                // A header and its rows appear only for a non-empty section. With both lists
                // empty, the LazyColumn shows nothing.
                if(loggedInUsers.isNotEmpty()) {
                    item("LoggedInKey") {
                        Text(stringResource(R.string.logged_in))
                    }
                    // Both sections share one LazyColumn, so personId must be unique across both
                    // lists and must not equal the fixed header or divider keys. Compose rejects
                    // duplicate keys in a lazy list.
                    items(
                        items = loggedInUsers,
                        key = { it.first.personId }
                    ) { (user, logged) ->
                        listItem(user, logged)
                    }
                }
                if(loggedOutUsers.isNotEmpty()) {
                    // The divider appears only when both sections are shown.
                    if(loggedInUsers.isNotEmpty()) {
                        item("DividerKey") {
                            Divider(modifier = Modifier.height(1.dp))
                        }
                    }
                    item("LoggedOutKey") {
                        Text(stringResource(R.string.no_previous_users))
                    }
                    items(
                        items = loggedOutUsers,
                        key = { it.first.personId }
                    ) { (user, logged) ->
                        listItem(user, logged)
                    }
                }
            }
        }
    }
}

/*
 * Shows the login screen's users as an adaptive Compose grid of cards. UserGrid gets two lists of
 * user and logged-in flag pairs from rememberUserList, one for logged-in users and one for the
 * rest. It emits full-width header rows, then hands each list to userGridGridItem, which draws one
 * UserGridItem card per user. Tapping a card passes its user to onLoginClick. Only logged-in cards
 * add an options control, which passes the user to onLogoutClick.
 */
package com.melbetix.storyouspay.features.login

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridScope
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.material.Card
import androidx.compose.material.Divider
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.melbetix.designcompose.MelbetixTheme
import com.melbetix.storyouspay.R
import com.melbetix.storyouspay.features.login.data.User
import com.melbetix.storyouspay.persons.UserLoginState

@Composable
private fun UserGridItem(
    modifier: Modifier,
    user: User,
    loggedIn: Boolean,
    onClick: () -> Unit,
    onLogoutClick: () -> Unit,
) {
    Card(
        modifier = modifier.clickable(onClick = onClick),
        elevation = 2.dp
    ) {
        // Logged-in cards stack the options control over the data layout in a Box, aligned to the
        // card's top-right corner. Other cards show only the data layout.
        if (loggedIn) {
            Box(contentAlignment = Alignment.TopStart) {
                UserGridItemUserDataLayout(user)
                UserOptions(
                    Modifier.align(Alignment.TopEnd),
                    testTag = "Options: ${user.username}",
                    onClick = onLogoutClick
                )
            }
        } else {
            UserGridItemUserDataLayout(user)
        }
    }
}

@Composable
private fun UserGridItemUserDataLayout(
    user: User,
) {
    Column(
        Modifier.padding(12.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Keyed on user, so the name string is rebuilt only when a different user is passed. A
        // null lastName is replaced by an empty string.
        val fullName = remember(user) {
            "${user.firstName} ${user.lastName ?: ""}"
        }
        UserInitials(user = user)

        Text(
            text = fullName,
            Modifier.padding(top = 8.dp),
            fontWeight = FontWeight.Bold,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
            style = MelbetixTheme.typography.subtitle1
        )
        // The username line is left out entirely when username is null.
        user.username?.let {
            Text(
                text = it,
                color = MelbetixTheme.extendedColors.greyMedium,
                style = MelbetixTheme.typography.caption
            )
        }
    }
}

@Composable
fun UserGrid(
    usersState: State<List<Pair<User, UserLoginState>>>,
    sortState: State<LoginViewModel.UserListSort>,
    queryState: State<String>,
    onLoginClick: (User) -> Unit,
    onLogoutClick: (User) -> Unit,
    topBarContent: @Composable () -> Unit
) {
    // Both lists hold (User, Boolean) pairs, which is the shape userGridGridItem takes.
    val (loggedInUsers, loggedOutUsers) = rememberUserList(
        usersState,
        sortState,
        queryState
    )

    // Adaptive fits as many columns of at least 248dp as the width allows. For example, a 1000dp
    // grid minus 164dp of padding leaves 836dp. Three columns with two 8dp gaps need 760dp and
    // four would need 1016dp, so three columns fit.
    LazyVerticalGrid(
        columns = GridCells.Adaptive(248.dp),
        Modifier.fillMaxSize(),
        contentPadding = PaddingValues(82.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp),
        horizontalArrangement = Arrangement.spacedBy(8.dp)
    ) {
        // Header rows use fixed string keys and span the whole line, so they never share a row
        // with user cards.
        item(key = "TopBarKey", span = { GridItemSpan(maxLineSpan) }) {
            topBarContent()
        }

        // Each section's heading is emitted only when that section has users.
        if (loggedInUsers.isNotEmpty()) {
            item(key = "LoggedInKey", span = { GridItemSpan(maxLineSpan) }) {
                Text(
                    text = stringResource(id = R.string.currently_logged),
                    style = MelbetixTheme.typography.h5
                )
            }

            userGridGridItem(onLoginClick, onLogoutClick, loggedInUsers)
        }
        if (loggedOutUsers.isNotEmpty()) {
            // The divider appears only when both sections are present, separating them.
            if (loggedInUsers.isNotEmpty()) {
                item(key = "DividerKey", span = { GridItemSpan(maxLineSpan) }) {
                    Divider()
                }
            }
            item(
                key = "LoggedOutKey",
                span = { GridItemSpan(maxLineSpan) }
            ) {
                Text(
                    text = stringResource(id = R.string.other_employees),
                    style = MelbetixTheme.typography.h5
                )
            }

            userGridGridItem(onLoginClick, onLogoutClick, loggedOutUsers)
        }
    }
}

private fun LazyGridScope.userGridGridItem(
    onLoginClick: (User) -> Unit,
    onLogoutClick: (User) -> Unit,
    list: List<Pair<User, Boolean>>
) {
    // personId serves as each card's key, so Compose requires it to be unique among all items in
    // the grid.
    items(list, key = { it.first.personId }) { (user, loggedIn) ->
        val modifier = Modifier.defaultMinSize(minWidth = 248.dp)
        UserGridItem(
            modifier = modifier,
            user = user,
            loggedIn = loggedIn,
            onClick = { onLoginClick(user) },
            onLogoutClick = { onLogoutClick(user) })
    }
}

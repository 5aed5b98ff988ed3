/*
 * Builds the Compose pieces of a login user picker: a top bar that joins a collapsible search
 * field with a sort and refresh menu, a per-user logout menu, a coloured initials avatar, and the
 * logic that filters, sorts and splits the user list. Query and sort live in State objects owned
 * by the caller. The components only read them and report changes through callbacks, while
 * rememberUserList reads the same states to derive the lists shown. Open and closed flags for
 * menus and search are kept locally with remember.
 */
package com.melbetix.storyouspay.features.login

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.material.Card
import androidx.compose.material.Divider
import androidx.compose.material.DropdownMenu
import androidx.compose.material.DropdownMenuItem
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.onLongClick
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

import com.melbetix.designcompose.MelbetixTheme
import com.melbetix.storyouspay.R
import com.melbetix.storyouspay.features.login.LoginViewModel.UserListSort
import com.melbetix.storyouspay.features.login.data.User
import com.melbetix.storyouspay.persons.UserLoginState
import com.melbetix.storyouspay.utils.Utils

import kotlin.math.abs

private const val PALETTE_SIZE = 15

/**
 * Hues are spaced 360 / PALETTE_SIZE = 24 degrees apart, so entry 1 sits at 24 degrees and entry
 * 14 at 336 degrees, all at full saturation and lightness 0.35.
 */
private val palette = (0..PALETTE_SIZE).map {
    Color.hsl(360f * it / PALETTE_SIZE, 1f, 0.35f)
}

/**
 * Sorts by first name ignoring case. On a tie it compares last names, also ignoring case, with a
 * null last name placed before any non-null one.
 */
private val alphabeticalComparator =
    compareBy<Pair<User, UserLoginState>, String>(
        String.CASE_INSENSITIVE_ORDER
    ) { pair -> pair.first.firstName }
        .thenComparing { a, b ->
            nullsFirst(String.CASE_INSENSITIVE_ORDER).compare(
                a.first.lastName,
                b.first.lastName
            )
        }

// Most recent login first, users without a login last
private val lastLoginComparator =
    compareByDescending<Pair<User, UserLoginState>>
    { pair -> pair.second.lastLogin }
        .then(alphabeticalComparator)

/**
 * Sort and refresh menu behind a list icon. Whether the menu is open is local state that the icon
 * toggles. Every item reports its choice through a callback and then closes the menu.
 */
@Composable
private fun UserListOptions(
    sortState: State<UserListSort>,
    onSortSelect: (UserListSort) -> Unit,
    onUpdateClick: () -> Unit
) {
    val showMenuState = remember { mutableStateOf(false) }
    Box(modifier = Modifier) {
        IconButton(
            onClick = { showMenuState.value = !showMenuState.value }, modifier = Modifier
                .size(40.dp)
        ) {
            Icon(
                painter = painterResource(id = R.drawable.fa_list_light),
                contentDescription = stringResource(
                    id = R.string.login_select_user_trigger_action
                )
            )
        }
        DropdownMenu(
            expanded = showMenuState.value,
            onDismissRequest = { showMenuState.value = false }) {
            // The item matching the current sortState value is drawn with the highlighted
            // background, so the menu shows the active sort.
            LoginDropdownMenuItem(
                onClick = { onSortSelect.invoke(UserListSort.ALPHABETICAL); showMenuState.value = false },
                painter = painterResource(id = R.drawable.fa_arrow_down_a_z_light),
                text = stringResource(R.string.login_sort_alpha),
                selected = sortState.value == UserListSort.ALPHABETICAL
            )
            LoginDropdownMenuItem(
                onClick = { onSortSelect.invoke(UserListSort.LAST_LOGIN); showMenuState.value = false },
                painter = painterResource(id = R.drawable.fa_user_clock_light),
                text = stringResource(R.string.login_sort_last),
                selected = sortState.value == UserListSort.LAST_LOGIN
            )
            Divider(
                color = MelbetixTheme.extendedColors.greyLight
            )
            LoginDropdownMenuItem(
                onClick = { onUpdateClick.invoke(); showMenuState.value = false },
                painter = painterResource(R.drawable.fa_rotate_light),
                text = stringResource(R.string.login_update_list)
            )
        }
    }
}

/**
 * Switches between a bare search icon and the full search field, fading one out as the other fades
 * in. The flag starts open when the query already holds non-blank text, so an active filter is
 * never hidden behind the icon when this is composed again.
 */
@Composable
private fun SearchComponent(
    modifier: Modifier = Modifier,
    queryState: State<String>,
    onQueryChanged: (String) -> Unit
) {
    val opened =
        remember { mutableStateOf(queryState.value.isNotBlank()) }
    Box(modifier = modifier) {
        AnimatedVisibility(
            visible = opened.value,
            enter = fadeIn(),
            exit = fadeOut()
        ) {
            ActiveSearchComponent(
                modifier = Modifier.fillMaxWidth(),
                queryState = queryState,
                onQueryChanged = onQueryChanged,
                onClose = { opened.value = false }
            )
        }
        AnimatedVisibility(
            visible = !opened.value,
            enter = fadeIn(),
            exit = fadeOut()
        ) {
            // Clicking anywhere in this padded full-width row opens the field, not only the icon
            // itself. Passing indication = null removes the ripple.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(Color.Transparent)
                    .padding(8.dp)
                    .clickable(
                        interactionSource = remember { MutableInteractionSource() },
                        indication = null,
                        onClick = { opened.value = true }),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {
                SearchIcon()
            }
        }
    }
}

/**
 * Overflow menu with a single logout entry. Its open flag can be passed in by the caller, so the
 * caller can also open or close the menu.
 */
@Composable
fun UserOptions(
    modifier: Modifier = Modifier,
    state: MutableState<Boolean> = mutableStateOf(false),
    testTag: String,
    onClick: () -> Unit
) {
    // remember keeps the first state instance passed in, so a different default instance created
    // on a later recomposition is ignored.
    val showMenu = remember { state }
    Box(modifier = modifier) {
        IconButton(
            onClick = { showMenu.value = !showMenu.value }, modifier = Modifier
                .testTag(testTag)
        ) {
            Icon(
                painter = painterResource(id = R.drawable.fa_ellipsis_vertical_light),
                tint = MelbetixTheme.colors.onSurface,
                contentDescription = stringResource(
                    id = R.string.login_select_settings_trigger_action
                )
            )
        }
        DropdownMenu(
            expanded = showMenu.value,
            onDismissRequest = { showMenu.value = false }) {
            LoginDropdownMenuItem(
                onClick = { onClick.invoke(); showMenu.value = false },
                painter = painterResource(id = R.drawable.fa_arrow_right_from_bracket_light),
                text = stringResource(R.string.login_out),
            )
        }
    }
}

@Composable
fun UserInitials(user: User) {
    // The colour index depends only on first name, last name and personId, so the same user keeps
    // the same colour across recompositions and launches. String.hashCode is deterministic, and
    // mod with a positive divisor gives 0 to 14.
    val color = remember(user) {
        (abs((user.firstName + user.lastName + user.personId).hashCode().mod(PALETTE_SIZE)))
    }
    Box(
        modifier = Modifier
            .size(32.dp)
            .clip(CircleShape)
            .background(palette[color]),
        contentAlignment = Alignment.Center
    ) {
        Text(
            text = user.initials,
            color = Color.White,
            fontWeight = FontWeight.Bold,
            textAlign = TextAlign.Center
        )
    }
}

/**
 * Search takes all remaining width through weight(1f), which pushes the fixed-size options button
 * to the end of the row.
 */
@Composable
fun UserListTopBar(
    modifier: Modifier = Modifier,
    queryState: State<String>,
    sortState: State<UserListSort>,
    onQueryChanged: (String) -> Unit,
    onSortSelect: (UserListSort) -> Unit,
    onUpdateListClick: () -> Unit
) {
    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.Top
    ) {
        SearchComponent(
            modifier = Modifier.weight(1f),
            queryState = queryState,
            onQueryChanged = onQueryChanged
        )
        UserListOptions(sortState, onSortSelect, onUpdateListClick)
    }
}

/**
 * Shared menu row of icon and label. The label doubles as the icon's content description.
 */
@Composable
private fun LoginDropdownMenuItem(
    onClick: () -> Unit,
    painter: Painter,
    text: String,
    selected: Boolean = false
) {
    // Only a selected item gets a visible background. Unselected items stay transparent, so they
    // look like plain menu entries.
    val background = if (selected) {
        MelbetixTheme.extendedColors.greyXLight
    } else {
        Color.Transparent
    }
    DropdownMenuItem(
        onClick = onClick,
        modifier = Modifier
            .background(background)
            .semantics {
                onLongClick(action = { true })
            }
    ) {
        Icon(
            painter = painter,
            contentDescription = text,
            modifier = Modifier.size(24.dp)
        )
        Text(text = text, modifier = Modifier.padding(start = 8.dp))
    }
}

/**
 * Open search field in a card. It forwards every edit to onQueryChanged and closes through the
 * clear button.
 */
@Composable
private fun ActiveSearchComponent(
    modifier: Modifier = Modifier,
    queryState: State<String>,
    onQueryChanged: (String) -> Unit,
    onClose: () -> Unit
) {
    val requester = remember { FocusRequester() }
    Card(
        modifier = modifier,
        shape = RoundedCornerShape(8.dp),
        backgroundColor = Color.White,
        elevation = 2.dp
    ) {
        Row(
            modifier = Modifier.padding(start = 8.dp, end = 4.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            SearchIcon()
            BasicTextField(
                value = queryState.value,
                onValueChange = { onQueryChanged(it.trimStart()) },
                modifier = Modifier
                    .weight(1f)
                    .padding(start = 8.dp)
                    .focusRequester(requester),
                textStyle = MelbetixTheme.typography.caption,
                singleLine = true
            )
            // onClose runs first, then the query is cleared. The filter is therefore removed as
            // the field hides, and reopening later starts empty.
            IconButton(
                onClick = {
                    onClose.invoke()
                    onQueryChanged.invoke("")
                },
                Modifier.size(40.dp)
            ) {
                Icon(
                    painter = painterResource(R.drawable.fa_xmark_light),
                    contentDescription = stringResource(
                        R.string.login_clear_search_query_action
                    )
                )
            }
        }
    }
    // Keyed on Unit, so focus is requested once each time this field enters composition. That
    // includes every reopening after AnimatedVisibility has removed it.
    LaunchedEffect(Unit) {
        requester.requestFocus()
    }
}

@Composable
private fun SearchIcon() {
    Icon(painter = painterResource(id = R.drawable.fa_magnifying_glass_light), contentDescription = null)
}

/**
 * Returns a pair of lists, logged-in users first and the rest second. Each element pairs a user
 * with its isLoggedIn flag, and both lists keep the chosen sort order.
 */
@Composable
fun rememberUserList(
    usersState: State<List<Pair<User, UserLoginState>>>,
    sortState: State<UserListSort>,
    queryState: State<String>
): Pair<List<Pair<User, Boolean>>, List<Pair<User, Boolean>>> {
    // The comparator is looked up again only when the sort value changes. Its identity then serves
    // as a key for the list below.
    val comparator = remember(sortState.value) {
        when (sortState.value) {
            UserListSort.ALPHABETICAL -> alphabeticalComparator
            UserListSort.LAST_LOGIN -> lastLoginComparator
        }
    }
    // The filtered and sorted lists are rebuilt only when the users, the comparator or the query
    // change.
    return remember(usersState.value, comparator, queryState.value) {
        // Filtering starts at two characters of the raw query. Shorter queries, including "a" or
        // an empty string, show every user.
        val list = (if (queryState.value.length >= 2) {
            usersState.value.filter { pair ->
                val firstName = Utils.normalize(pair.first.firstName).orEmpty()
                val lastName = Utils.normalize(pair.first.lastName).orEmpty()
                val username = Utils.normalize(pair.first.username).orEmpty()
                val query = Utils.normalize(queryState.value)!!
                // The \b anchor makes the query match only at the start of a word in a normalised
                // name or username. After normalisation, "an" matches "Anna" and "Mary Ann" but
                // not "Joanna", because the "an" inside "Joanna" follows a letter.
                val regex = "\\b${Regex.escape(query)}.*".toRegex(RegexOption.IGNORE_CASE)
                regex.containsMatchIn(firstName) ||
                        regex.containsMatchIn(lastName) ||
                        regex.containsMatchIn(username)
            }
        } else usersState.value
            ).sortedWith(comparator).map { it.first to it.second.isLoggedIn }

        // Users are split in one pass. With the list [(A, true), (B, false), (C, true)], the
        // result is ([A, C], [B]).
        val groupedLists = ArrayList<Pair<User, Boolean>>() to ArrayList<Pair<User, Boolean>>()
        list.fold(groupedLists) { lists, user ->
            if (user.second) {
                lists.first.add(user)
            } else {
                lists.second.add(user)
            }
            // fold returns the same pair it was given, so the remembered value is groupedLists
            // itself, filled in place.
            lists
        }
    }
}

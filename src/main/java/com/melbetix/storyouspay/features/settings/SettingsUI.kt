/*
 * Lays out the settings screen as a breadcrumb header, a divider and a container that holds the
 * preference fragments. The header reads the breadcrumb state when it recomposes, and tapping
 * anywhere on its row calls the supplied callback. The container receives the navigation path that
 * its first fragment should follow.
 */
package com.melbetix.storyouspay.features.settings

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Divider
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.fragment.app.FragmentManager
import com.melbetix.designcompose.MelbetixLightTheme
import com.melbetix.designcompose.MelbetixTheme
import com.melbetix.storyouspay.R
import com.melbetix.storyouspay.compose.FragmentContainer
import com.melbetix.storyouspay.compose.StartEllipsizedText

@Composable
fun Settings(
    manager: FragmentManager?,
    breadCrumbsState: State<Array<String>>,
    navigateTo: Array<String>? = arrayOf(),
    onNavigationClick: () -> Unit,
) {
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        NavigationBar(breadCrumbsState, onNavigationClick)

        Divider(
            Modifier.padding(horizontal = 16.dp),
            color = MelbetixTheme.extendedColors.greyXLight
        )

        // R.id.preferences_settings is the same id that SettingsScreen.preferenceId replaces when
        // a preference opens a sub-screen, so nested screens land in this container.
        FragmentContainer(Modifier.fillMaxSize(), R.id.preferences_settings, manager) {
            // The starting fragment is built from navigateTo, which defaults to an empty array and
            // may also be null.
            add(it, PreferenceFragment.navigateTo(navigateTo))
        }
    }
}

@Composable
fun NavigationBar(
    breadCrumbsState: State<Array<String>>,
    onNavigationClick: () -> Unit,
) {
    Row(
        Modifier.clickable(onClick = onNavigationClick).defaultMinSize(minHeight = MelbetixTheme.dimens.minTouchableSize),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        val breadcrumbs by breadCrumbsState
        // The back arrow shows only below the root screen: one crumb hides it, while two or more,
        // such as ["Section A", "Section B"], show it.
        if (breadcrumbs.size > 1) {
            Icon(
                painterResource(R.drawable.fa_arrow_left_long_light),
                null,
                Modifier.padding(start = 16.dp)
            )
        }

        // The crumbs are joined into one path string, so ["Section A", "Section B"] becomes
        // "Section A / Section B".
        StartEllipsizedText(
            breadcrumbs.joinToString(" / "),
            Modifier.fillMaxWidth().padding(16.dp),
            1
        )
    }
}

@Composable
fun NavigationBarPreview() {
    val breadCrumbs = remember {
        mutableStateOf(
            arrayOf(
                "Section A",
                "Section B",
                "Section C",
                "Section D",
                "Section E"
            )
        )
    }

    MelbetixLightTheme {
        // The preview passes a null manager and null navigation, and its five crumbs make the back
        // arrow appear.
        Settings(null, breadCrumbs, null) {}
    }
}

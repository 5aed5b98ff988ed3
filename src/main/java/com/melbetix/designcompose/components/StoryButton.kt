/*
 * Provides a themed Material button and previews of it. StoryButton wraps Button: it sets white as
 * the content colour in scope, places a minimum touchable size ahead of the caller's modifier, and
 * defaults its colours to MelbetixTheme.buttonColors. ButtonPreview draws one shared set of
 * buttons. The two preview entry points show that set under one theme, or under two themes side by
 * side.
 */
package com.melbetix.designcompose.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material.Button
import androidx.compose.material.ButtonColors
import androidx.compose.material.Icon
import androidx.compose.material.LocalContentColor
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

import com.melbetix.designcompose.PreviewStoryDevices
import com.melbetix.designcompose.MelbetixLightTheme
import com.melbetix.designcompose.MelbetixTheme
import com.melbetix.designcompose.TeyaTheme
import com.melbetix.designcompose.color.white

/**
 * Theme-styled button that takes its colours from MelbetixTheme.buttonColors unless the caller
 * passes other colours, and keeps a minimum touch size.
 */
@Composable
fun StoryButton(
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    colors: ButtonColors = MelbetixTheme.buttonColors,
    content: @Composable RowScope.() -> Unit,
) {
    CompositionLocalProvider(LocalContentColor provides white) {
        // The minimum-size modifier sits outside the caller's modifier, so it sets the constraints
        // the caller's modifier receives. A smaller size set by the caller is raised to
        // minTouchableSize in each direction rather than shrinking the button below it.
        Button(
            onClick = onClick,
            modifier = Modifier
                .defaultMinSize(
                    minWidth = MelbetixTheme.dimens.minTouchableSize,
                    minHeight = MelbetixTheme.dimens.minTouchableSize,
                )
                .then(modifier),
            enabled = enabled,
            colors = colors,
            content = content
        )
    }
}

/**
 * Renders the shared button set under the light theme only.
 */
@PreviewStoryDevices
@Composable
fun StoryButtonPreview() {
    MelbetixLightTheme {
        ButtonPreview()
    }
}

/**
 * Compares the same button set under two themes in one row. Each Column sits inside its own theme
 * call, so each column's buttons read the theme that encloses them.
 */
@PreviewStoryDevices
@Composable
fun TeyaButtonPreview() {
    Row(verticalAlignment = Alignment.Top) {
        MelbetixLightTheme {
            // weight still resolves through the enclosing Row's scope even though the theme lambda
            // sits between them. Both columns have weight 1f, so each takes half of the row's
            // width.
            Column(
                modifier = Modifier
                    .weight(1f),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                Text("Melbetix Theme")
                ButtonPreview()
            }
        }
        TeyaTheme {
            Column(
                modifier = Modifier
                    .weight(1f),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                Text("Teya Theme")
                ButtonPreview()
            }
        }
    }
}

/**
 * Lays out six buttons 8.dp apart. Three content layouts are each shown enabled and then disabled,
 * and every click handler does nothing.
 */
@Composable
fun ButtonPreview() {
    Column(
        verticalArrangement = Arrangement.spacedBy(8.dp),
        horizontalAlignment = Alignment.Start,
        modifier = Modifier.padding(8.dp)
    ) {
        // The content lambda runs in RowScope, so children such as the icon, spacer and text below
        // are placed left to right.
        StoryButton({}) { Text("Normal Button") }
        StoryButton({}) {
            Icon(imageVector = Icons.Filled.Add, contentDescription = null)
            Spacer(Modifier.width(6.dp))
            Text("Normal Button")
        }
        StoryButton({}) {
            // IntrinsicSize.Max makes this Column as wide as its widest child's maximum intrinsic
            // width. That lets the subtitle centre itself under the icon-and-title row instead of
            // under the full button width.
            Column(
                Modifier
                    .width(IntrinsicSize.Max)
                    .padding(4.dp),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Row(verticalAlignment = Alignment.CenterVertically) {
                    Icon(imageVector = Icons.Filled.Add, contentDescription = null)
                    Spacer(Modifier.width(6.dp))
                    Text("Normal Button")
                }
                Box(
                    modifier = Modifier
                        .padding(2.dp)
                ) {
                    // The subtitle also takes its max intrinsic width, and its caption style is
                    // copied with centred alignment so multi-line text stays centred.
                    Text("Subtitle",
                        modifier = Modifier.width(IntrinsicSize.Max),
                        style = MaterialTheme.typography.caption.copy(
                            textAlign = TextAlign.Center
                        )
                    )
                }
            }
        }
        // With enabled false, Button does not call onClick and takes its disabled colours from the
        // ButtonColors passed in.
        StoryButton({}, enabled = false) { Text("Disabled Button") }
        StoryButton({}, enabled = false) {
            Icon(imageVector = Icons.Filled.Add, contentDescription = null)
            Spacer(Modifier.width(6.dp))
            Text("Disabled Button")
        }
        // Same two-line layout as the enabled version above, shown in the disabled state.
        StoryButton({}, enabled = false) {
            Column(
                Modifier
                    .width(IntrinsicSize.Max)
                    .padding(4.dp),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Row(verticalAlignment = Alignment.CenterVertically) {
                    Icon(imageVector = Icons.Filled.Add, contentDescription = null)
                    Spacer(Modifier.width(6.dp))
                    Text("Disabled Button")
                }
                Box(
                    modifier = Modifier
                        .padding(2.dp)
                ) {
                    Text("Subtitle",
                        modifier = Modifier.width(IntrinsicSize.Max),
                        style = MaterialTheme.typography.caption.copy(
                            textAlign = TextAlign.Center
                        )
                    )
                }
            }
        }
    }
}

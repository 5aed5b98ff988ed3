/*
 * Wraps the Material outlined button so that it takes theme defaults for border and colors, a
 * minimum touch size from the theme dimensions, and a content alpha that depends on whether it is
 * enabled. A preview shows it in the light theme.
 */
package com.melbetix.designcompose.components

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.material.ButtonColors
import androidx.compose.material.ContentAlpha
import androidx.compose.material.LocalContentAlpha
import androidx.compose.material.OutlinedButton
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha

import com.melbetix.designcompose.PreviewStoryDevices
import com.melbetix.designcompose.MelbetixLightTheme
import com.melbetix.designcompose.MelbetixTheme

/**
 * The default border is computed from `enabled`, so a disabled button gets its own border unless
 * the caller passes one.
 */
@Composable
fun StoryOutlinedButton(
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    border: BorderStroke = MelbetixTheme.outlinedBorderColors(enabled),
    colors: ButtonColors = MelbetixTheme.outlinedButtonColors,
    content: @Composable RowScope.() -> Unit
) {
    // High alpha when enabled and disabled alpha otherwise. Both the alpha modifier below and the
    // Material content inside read this value.
    CompositionLocalProvider(LocalContentAlpha provides if (enabled) ContentAlpha.high else ContentAlpha.disabled) {

        // The caller's modifier is chained last, after the minimum size and alpha.
        val buttonModifier = Modifier
            .defaultMinSize(
                minWidth = MelbetixTheme.dimens.minTouchableSize,
                minHeight = MelbetixTheme.dimens.minTouchableSize
            )
            .alpha(LocalContentAlpha.current)
            .then(modifier)

        // The same `enabled` flag reaches the Material button, so clicks are blocked while it is
        // disabled.
        OutlinedButton(
            onClick = onClick,
            modifier = buttonModifier,
            enabled = enabled,
            border = border,
            colors = colors,
            content = content
        )
    }
}


@PreviewStoryDevices
@Composable
fun StoryOutlinedButtonPreview() {
    MelbetixLightTheme {
        StoryOutlinedButton(onClick = { }, modifier = Modifier) {
            Text(text = "Outlined Button")
        }
    }
}

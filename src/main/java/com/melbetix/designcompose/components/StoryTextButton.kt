/*
 * Wraps a TextButton so it has at least the theme's minimum touch size and fades as a whole: full
 * content alpha when enabled, disabled alpha otherwise.
 */
package com.melbetix.designcompose.components

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.material.ButtonColors
import androidx.compose.material.ContentAlpha
import androidx.compose.material.LocalContentAlpha
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha

import com.melbetix.designcompose.MelbetixTheme

/**
 * Borderless button in the theme's text button colors, faded while disabled like
 * StoryOutlinedButton.
 */
@Composable
fun StoryTextButton(
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    colors: ButtonColors = MelbetixTheme.textButtonColors,
    content: @Composable RowScope.() -> Unit
) {
    // The provided alpha also reaches the button content, and the alpha modifier below reads it
    // back.
    CompositionLocalProvider(LocalContentAlpha provides if (enabled) ContentAlpha.high else ContentAlpha.disabled) {
        // The minimum size and fade come before the caller's modifier, so a caller's modifier
        // cannot undo the fade.
        val buttonModifier = Modifier
            .defaultMinSize(
                minWidth = MelbetixTheme.dimens.minTouchableSize,
                minHeight = MelbetixTheme.dimens.minTouchableSize
            )
            .alpha(LocalContentAlpha.current)
            .then(modifier)

        // enabled is passed on as well, so a disabled button ignores clicks and uses the disabled
        // colors from colors.
        TextButton(
            onClick = onClick,
            modifier = buttonModifier,
            enabled = enabled,
            colors = colors,
            content = content
        )
    }
}

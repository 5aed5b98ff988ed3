/*
 * Gives the Material switch a theme default for its colors, and adds a `SwitchDefaults` extension
 * that sets the thumb colors from the palette.
 */
package com.melbetix.designcompose.components

import androidx.compose.material.Switch
import androidx.compose.material.SwitchColors
import androidx.compose.material.SwitchDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

import com.melbetix.designcompose.MelbetixTheme
import com.melbetix.designcompose.color.greyLight
import com.melbetix.designcompose.color.greyMedium
import com.melbetix.designcompose.color.greyXLight
import com.melbetix.designcompose.color.red

@Composable
fun SwitchDefaults.storyColors(): SwitchColors {
    // Any color not named here keeps the default from `SwitchDefaults.colors`.
    return colors(
        checkedThumbColor = red,
        uncheckedThumbColor = greyLight,
        disabledCheckedThumbColor = greyMedium,
        disabledUncheckedThumbColor = greyXLight,
    )
}

@Composable
fun StorySwitch(
    checked: Boolean,
    onCheckedChange: ((Boolean) -> Unit)?,
    modifier: Modifier = Modifier,
    colors: SwitchColors = MelbetixTheme.switchColors,
) {
    // When `onCheckedChange` is null, the Material switch is shown but cannot be toggled.
    Switch(
        checked,
        onCheckedChange,
        modifier = modifier,
        colors = colors,
    )
}

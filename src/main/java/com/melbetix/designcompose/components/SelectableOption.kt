package com.melbetix.designcompose.components

import androidx.annotation.DrawableRes

/**
 * Represents a single, selectable option within a list or group.
 *
 * @param key A unique identifier for the option.
 * @param text The text content to be displayed for the option.
 * @param iconResId An optional drawable resource ID for a leading icon. If `null`, no icon is shown.
 */
data class SelectableOption(
    val key: String,
    val text: String,
    @DrawableRes val iconResId: Int?
)

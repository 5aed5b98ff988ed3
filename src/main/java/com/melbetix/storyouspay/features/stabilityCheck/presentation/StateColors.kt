/*
 * Groups the title text, icon and icon background colors applied to a check row.
 */
package com.melbetix.storyouspay.features.stabilityCheck.presentation

data class StateColors(
    val textColor: Int,
    val iconColor: Int,
    val iconBackgroundColor: Int
)

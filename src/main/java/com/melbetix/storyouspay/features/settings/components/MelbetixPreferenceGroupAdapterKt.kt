/*
 * Flags a preference's extras so that MelbetixPreferenceGroupAdapter draws a divider above or
 * below it. The adapter checks only whether the key is present, so the stored true is never read.
 */
@file:JvmName("MelbetixPreferenceGroupAdapterKt")

package com.melbetix.storyouspay.features.settings.components

import androidx.preference.Preference
import com.melbetix.storyouspay.features.settings.components.MelbetixPreferenceGroupAdapter.Companion.DIVIDER_ABOVE
import com.melbetix.storyouspay.features.settings.components.MelbetixPreferenceGroupAdapter.Companion.DIVIDER_BELOW

fun Preference.allowDividerBelow() = extras.putBoolean(DIVIDER_BELOW, true)

fun Preference.allowDividerAbove() = extras.putBoolean(DIVIDER_ABOVE, true)

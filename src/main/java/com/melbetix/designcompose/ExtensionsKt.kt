/*
 * Adds a Modifier helper that appends modifiers only when a condition holds.
 */
@file:JvmName("ExtensionsKt")

package com.melbetix.designcompose

import androidx.compose.ui.Modifier

inline fun Modifier.thenIf(
    condition: Boolean,
    modifier: Modifier.() -> Modifier
): Modifier =
    if (condition) {
        then(Modifier.modifier())
    } else {
        // When false, the receiver comes back unchanged and the lambda never runs.
        this
    }

/*
 * Display contract for a check outcome: optional plain description, optional styled error text,
 * and a tap action that is null unless overridden.
 */
package com.melbetix.storyouspay.features.stabilityCheck.presentation

import android.content.Context
import android.text.Spannable

interface LocalizedCheckResult {
    val description: String?
    val errorDescription: Spannable?

    val onClick: ((Context) -> Unit)? get() = null
}

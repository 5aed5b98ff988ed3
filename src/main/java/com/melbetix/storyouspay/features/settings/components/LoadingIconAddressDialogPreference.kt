/*
 * Pairs the address layout with the address dialog fragment, so this preference edits its value as
 * four octet fields.
 */
package com.melbetix.storyouspay.features.settings.components

import android.content.Context

import com.melbetix.storyouspay.R

open class LoadingIconAddressDialogPreference(
    context: Context
) : LoadingIconDialogPreference(
    context,
    R.layout.dialog_preference_address,
    LoadingIconAddressDialogFragment::class.java
)

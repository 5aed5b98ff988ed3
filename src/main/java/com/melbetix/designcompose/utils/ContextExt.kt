/*
 * Walks a Context's wrapper chain down to the Activity beneath it, and throws if there is none.
 */
package com.melbetix.designcompose.utils

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper

tailrec fun Context.findActivity(): Activity =
    when (this) {
        is Activity -> this
        is ContextWrapper -> baseContext.findActivity()
        else -> error("No activity context.")
    }

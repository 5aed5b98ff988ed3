/*
 * EditText checks that return the field text when it passes and otherwise null, setting or
 * clearing the field error.
 */
package com.melbetix.daldenor_ui

import android.widget.EditText

import kotlin.text.Regex

fun EditText.validate(
    errorMessage: Int,
    regex: Regex
): String? = validate(errorMessage) { it matches regex }

/**
 * For example, "ab" with predicate length > 2 yields null and shows errorMessage.
 */
fun EditText.validate(
    errorMessage: Int,
    predicate: (String) -> Boolean
): String? =
    text.toString()
        .takeIf(predicate)
        .also { validatedValue ->
            error = if (validatedValue == null) context.getString(errorMessage) else null
        }

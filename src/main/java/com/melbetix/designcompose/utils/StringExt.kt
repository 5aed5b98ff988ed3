/*
 * Uppercases a string's first character in title case, using the default locale.
 */
package com.melbetix.designcompose.utils

import java.util.Locale

fun String.capitalizeFirstChar(): String {
    // Empty input is returned as is, since get(0) would throw; titlecase can expand one char, e.g.
    // ß to Ss.
    return if (isNotEmpty()) {
        buildString {
            append(
                if (get(0).isLowerCase()) get(0).titlecase(Locale.getDefault())
                else get(0).toString()
            )
            append(substring(1))
        }
    } else {
        this
    }
}

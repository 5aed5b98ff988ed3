package com.melbetix.contacts

import com.google.firebase.firestore.Query

/**
 * Query like method. Searches documents whose [field] starts with [value].
 * @param field Document field in which to search.
 * @param value The value from which we search.
 */
fun Query.startsWith(field: String, value: String): Query {
    // Empty input has no last character to increment.
    require(value.isNotEmpty()) { "Value to search by startWith can not be empty." }

    val strFrontCode = value.substring(0, value.length - 1)
    val strEndCode = value[value.length - 1]

    // Upper bound: the value with its last character incremented by one
    val srtNextCode = strFrontCode + (strEndCode + 1)

    // For "ab" the range is ["ab", "ac"), matching every string with that prefix.
    return whereGreaterThanOrEqualTo(field, value).whereLessThan(field, srtNextCode)
}

/*
 * String helpers that drop surrogate chars and cut a string to a maximum length from either end,
 * plus an InputFilter that rejects any input chunk containing a surrogate.
 */
package com.melbetix.storyouspay.utils

import android.text.InputFilter

fun String.filterEmoji(): String {
    val sb = StringBuilder()
    // Drops surrogate chars, which encode emoji outside the BMP
    for (char in this.toCharArray()) {
        val type = Character.getType(char)

        if (type != Character.SURROGATE.toInt()) {
            sb.append(char)
        }
    }
    return sb.toString()
}

fun String.substrFromStart(length: Int): String {
    // Example: "abcdef".substrFromStart(3) gives "abc"; a length at or above the string's length
    // returns it unchanged.
    return if (this.length > length) {
        this.substring(0, length)
    } else {
        this
    }
}

fun String.substrFromEnd(length: Int): String {
    // Example: "abcdef".substrFromEnd(2) gives "ef".
    return if (this.length > length) {
        this.substring(this.length - length)
    } else {
        this
    }
}

/**
 * A new filter is built on each access.
 */
val emojiFilter: InputFilter
    get() = InputFilter { source, start, end, _, _, _ ->
        for (i in start until end) {
            val type = Character.getType(source[i])
            if (type == Character.SURROGATE.toInt()) {
                // Returning "" discards the whole inserted range, not only the surrogate chars;
                // returning null keeps the input as typed.
                return@InputFilter ""
            }
        }
        null
    }

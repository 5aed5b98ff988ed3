/*
 * Turns a numeric id into a short reversible text code and back: an id-derived digit prefix
 * followed by Base64 of scrambled base-30 digits.
 */
package com.melbetix.storyouspay.utils

import android.util.Base64

object ObjectIds {

    private val charset = charset("ASCII")

    /**
     * Encode number.
     */
    fun encode(id: Long): String {
        val c = id % 36L
        var hash = ((id + 9876543L) * (73L - c)).toString(30)
        // Pads with leading zeros so the length is a multiple of three, which lets Base64 encode
        // without padding.
        while (hash.length % 3 != 0) hash = "0$hash"
        val code = hash.toByteArray(charset)
        val enc = Base64.encode(code, Base64.DEFAULT)
        return c.toString(36) + String(enc, charset).trim()
    }

    fun decode(id: String): Long {
        val b = id[0].toString().toLong(36)
        val code = Base64.decode(id.substring(1), Base64.DEFAULT)
        val n = String(code, charset).toLong(30) / (73L - b) - 9876543L
        return n
    }

}

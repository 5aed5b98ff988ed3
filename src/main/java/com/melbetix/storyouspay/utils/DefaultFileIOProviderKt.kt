/*
 * Computes a stream's MD5 hex digest, reading it in 8192-byte chunks and closing it through use,
 * even on failure.
 */
@file:JvmName("DefaultFileIOProviderKt")

package com.melbetix.storyouspay.utils

import java.io.InputStream
import java.security.MessageDigest

/**
 * Calculates MD5 of given input stream and closes it
 */
fun InputStream.md5(): String = use { inputStream ->
    MessageDigest.getInstance("MD5").let { digester ->

        val buffer = ByteArray(FILE_READ_BUFFER_SIZE)

        // Stops once read returns -1 at the end of the stream.
        generateSequence { inputStream.read(buffer).takeIf { it != -1 } }
                .forEach {
                    digester.update(buffer, 0, it)
                }

        // Each byte becomes two lowercase hex digits, giving a 32-character string.
        digester.digest().joinToString("") { String.format("%02x", it) }
    }
}

private const val FILE_READ_BUFFER_SIZE = 8192

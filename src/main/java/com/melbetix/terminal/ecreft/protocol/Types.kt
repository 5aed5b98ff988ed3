package com.melbetix.terminal.ecreft.protocol

/**
 * Text helper function.
 * @param length limit for string length
 * @return string if length is shorter than passed length otherwise shorted string to limit's size
 */
fun String.substrFromStart(length: Int) =
    if (this.length > length) this.substring(0, length) else this

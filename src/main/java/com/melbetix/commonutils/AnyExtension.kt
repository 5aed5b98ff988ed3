package com.melbetix.commonutils

/** [block] applied to [value], or [default] when [value] is null. */
fun <T, R> onNonNull(value: T?, default: R, block: (T) -> R): R =
    if (value != null) block(value) else default

package com.melbetix.storyouspay.features.deviceBoard

/**
 * A message of 4000 chars or more is split into 3987-char slices. For example, 8000 chars gives
 * 3987, 3987 and 26.
 */
fun sliceLog(message: String): List<String> {
    if (message.length < MAX_MESSAGE_LENGTH) {
        return listOf(message)
    }

    return message.chunked(MAX_CHUNK_LENGTH).mapIndexed { index, chunk ->
        "LogSlice ${index.toString().padStart(3, '0')}|${chunk}"
    }
}

private const val MAX_MESSAGE_LENGTH = 4000

// Leaves room for the 13-char "LogSlice NNN|" prefix within MAX_MESSAGE_LENGTH
private const val MAX_CHUNK_LENGTH = 3987

/*
 * Holds request and response text; concatenated joins both, trimmed, with a newline.
 */
package com.melbetix.daldenor.utils

@Suppress("Unused")
class MessageCapture(
    var request: String = "",
    var response: String = ""
) {
    private val reqNonNull: String by lazy { request.trim() }

    private val resNonNull: String by lazy { response.trim() }

    /**
     * Computed on first read only, so later changes to request or response are ignored.
     */
    val concatenated: String by lazy { "$reqNonNull\n$resNonNull" }
}

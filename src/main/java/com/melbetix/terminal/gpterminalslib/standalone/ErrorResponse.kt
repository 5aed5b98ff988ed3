/*
 * Failed response, with isOK fixed to false and an optional protocol exception attached.
 */
package com.melbetix.terminal.gpterminalslib.standalone

import com.melbetix.terminal.gpterminalslib.protocol.GPTerminalException

class ErrorResponse(
    override val overallResult: Int,
    override val responseCode: String,
    override val message: String,
    override val taskId: String,
    val exception: GPTerminalException?
) : Response {
    override val isOK = false
}

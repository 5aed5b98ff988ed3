/*
 * Result of one user input request: the entered value plus a code and message, built through the
 * factory methods in the companion object.
 */
package com.melbetix.terminal.gpterminalslib.standalone

import com.melbetix.terminal.gpterminalslib.protocol.ResponseCode

class InputResponse(val value: String, val code: Int, val message: String) {
    companion object {
        /**
         * Success uses code 0 and an empty message.
         */
        fun createOk(value: String) = InputResponse(value, 0, "")
        /**
         * Both failure forms carry an empty value and take code and message from ResponseCode.
         */
        fun createTimedOut(): InputResponse {
            val code = ResponseCode.E2001
            return InputResponse("", code.code, code.message)
        }
        fun createCancelled(): InputResponse {
            val code = ResponseCode.E2002
            return InputResponse("", code.code, code.message)
        }
    }
}

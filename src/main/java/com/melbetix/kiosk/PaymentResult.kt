/*
 * Builds payment outcomes as a code and message, either a fixed success or one derived from a
 * thrown error.
 */
package com.melbetix.kiosk

import kotlinx.coroutines.TimeoutCancellationException

/**
 * The result of payment, contains response [code] and [message].
 */
data class PaymentResult(
    val code: Int,
    val message: String
) {
    companion object {
        fun success() =
            PaymentResult(200, "Payment succeeded.")

        fun failure(throwable: Throwable): PaymentResult {
            // Kiosk errors keep their own code; coroutine timeouts and all other errors map to
            // fixed constants.
            val code = when (throwable) {
                is KioskException -> throwable.code
                is TimeoutCancellationException -> KioskException.ERROR_TIMEOUT //Gateway Timeout
                else -> KioskException.ERROR_UNKNOWN
            }
            // A null error message becomes empty text.
            return PaymentResult(code, throwable.message ?: "")
        }
    }
}

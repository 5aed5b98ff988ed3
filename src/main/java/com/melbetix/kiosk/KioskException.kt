/*
 * A Throwable that carries a numeric code from the constants below, with an optional message and
 * cause, and defaults to ERROR_UNKNOWN.
 */
package com.melbetix.kiosk

class KioskException(
    val code: Int = ERROR_UNKNOWN,
    override val message: String? = null,
    override val cause: Throwable? = null
) : Throwable() {
    companion object {
        const val ERROR_PRODUCT_NOT_FOUND = 404
        const val ERROR_CANCELED = 401
        const val ERROR_USER_ACTION_REQUIRED = 402
        const val ERROR_NO_PAYMENT_METHOD = 405
        const val ERROR_TIMEOUT = 504
        const val ERROR = 400
        const val ERROR_UNKNOWN = 500
    }
}

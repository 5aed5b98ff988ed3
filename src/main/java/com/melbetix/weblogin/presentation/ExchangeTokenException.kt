/*
 * Two failure kinds for a token exchange, server and connection, each keeping a cause that may be
 * null.
 */
package com.melbetix.weblogin.presentation

sealed class ExchangeTokenException : Exception() {
    class ServerError(
        override val cause: Throwable?,
    ) : ExchangeTokenException()

    class ConnectionError(
        override val cause: Throwable?,
    ) : ExchangeTokenException()
}

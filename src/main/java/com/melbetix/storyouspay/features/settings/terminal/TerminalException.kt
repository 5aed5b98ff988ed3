/*
 * Sealed base for terminal failures, carrying a response code (default -1) and optional
 * transaction output.
 */
package com.melbetix.storyouspay.features.settings.terminal

import cz.obroria.blueterm.TransactionOut

sealed class TerminalException(
    override val cause: Throwable?,
    override val message: String?,
) : Throwable() {
    open val responseCode: Int = -1

    open val transactionOut: TransactionOut? = null
}

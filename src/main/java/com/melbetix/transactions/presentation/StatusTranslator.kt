package com.melbetix.transactions.presentation

import android.content.Context

/**
 * Subclasses get a Context for localized text; [translate] may return null, which callers must
 * handle.
 */
abstract class StatusTranslator(protected val ctx: Context) {
    /**
     * Translates status codes to localized user speaking terms
     *
     * @param statusCode status code of the transaction
     * @return human explain of status code in transaction result
     */
    abstract fun translate(statusCode: Int): String?

    /**
     * Returns appropriate result based on given [statusCode]
     *
     * @param statusCode status of transaction
     * @return success or failure of transaction
     */
    abstract fun getResult(statusCode: Int): TransactionResult
}

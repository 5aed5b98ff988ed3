/*
 * Translator that shows the raw status code as text and reports every status as FAILED.
 */
package com.melbetix.transactions.presentation

import android.content.Context

class FallbackTranslator(ctx: Context): StatusTranslator(ctx) {
    override fun translate(statusCode: Int): String {
        return statusCode.toString()
    }

    override fun getResult(statusCode: Int): TransactionResult {
        return TransactionResult.FAILED
    }
}

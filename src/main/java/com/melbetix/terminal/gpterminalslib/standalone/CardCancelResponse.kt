package com.melbetix.terminal.gpterminalslib.standalone

/**
 * Represents a successful response from the card payment canceling API call.
 *
 * Derives from response base as it has the same params. We just need another class for type safety (so that structure of the hierarchy
 * stays simple and we don't need to use generics).
 *
 * @param overallResult Result of the payment as [TerminalOverallResult] number.
 * @param responseCode Response code text.
 * @param message Response message text.
 * @param taskId Original task ID.
 * @param timestamp Timestamp of the response.
 * @param display Data to be displayed to the operator.
 * @param print POS receipt data.
 * @param transactionId Transaction ID as assigned by terminal.
 * @param variableSymbol Variable symbol.
 * @param details Free text to be displayed or printed.
 */
class CardCancelResponse(
    override val overallResult: Int,
    override val responseCode: String,
    override val message: String,
    override val taskId: String,
    val timestamp: Long?,
    val display: String? = null,
    val print: String? = null,
    val transactionId: String? = null,
    val variableSymbol: String? = null,
    val details: String? = null,
) : OkResponse()

package com.melbetix.terminal.gpterminalslib.standalone

/**
 * Represents a successful response from the card payment refund API call.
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
 * @param authorizationCode Authorization code.
 * @param pinIndicator PIN indicator.
 * @param signature Signature indicator.
 * @param cardBrand Card brand.
 * @param cardType Card type.
 * @param cardInterface Card interface.
 * @param bin BIN.
 */
class CardRefundResponse(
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
    val authorizationCode: String?,
    val pinIndicator: YesNo?,
    val signature: YesNo?,
    val cardBrand: String?,
    val cardType: CardType,
    val cardInterface: CardInterface,
    val bin: String,
) : OkResponse()

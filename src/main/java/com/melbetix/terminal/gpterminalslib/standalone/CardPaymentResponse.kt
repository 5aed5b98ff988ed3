package com.melbetix.terminal.gpterminalslib.standalone

/**
 * Represents a successful response from the card payment API call.
 *
 * @param overallResult Result of the payment as [TerminalOverallResult] number.
 * @param responseCode Response code text.
 * @param message Response message text.
 * @param taskId Original task ID.
 * @param transactionId Transaction ID.
 * @param cardType Card type.
 * @param cardInterface Card interface type.
 * @param amount Paid amount of money.
 * @param bin BIN.
 * @param pinIndicator PIN indicator.
 * @param signature Signature indicator.
 * @param cardBrand Card brand.
 * @param timestamp Timestamp of the response.
 * @param display Data to be displayed by the terminal.
 * @param variableSymbol Variable symbol.
 * @param details Free text from the terminal.
 */
data class CardPaymentResponse(
    override val overallResult: Int,
    override val responseCode: String,
    override val message: String,
    override val taskId: String,
    val transactionId: String,
    val cardType: CardType,
    val cardInterface: CardInterface,
    val amount: Int,
    val bin: String,
    val pinIndicator: YesNo?,
    val signature: YesNo?,
    val cardBrand: String?,
    val timestamp: Long?,
    val display: String? = null,
    val variableSymbol: String? = null,
    val details: String? = null,
) : OkResponse()

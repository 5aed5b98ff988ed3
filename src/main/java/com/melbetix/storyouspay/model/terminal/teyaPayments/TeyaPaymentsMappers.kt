/*
 * Translates responses from the braveno epos library into the app's PaymentResult and RefundResult
 * types, so callers handle one result model whatever the terminal reports. The top-level mappers
 * switch on the concrete response type: an approved response becomes Success carrying
 * TransactionData, and a failed one is reduced to a reason enum by the two reason mappers. Shared
 * error responses, such as a busy or unconfigured pay app, map to matching Failed cases.
 */
package com.melbetix.storyouspay.model.terminal.teyaPayments

import co.braveno.epos.models.response.EposDisabledResponse
import co.braveno.epos.models.response.LibrariesVersionMismatch
import co.braveno.epos.models.response.PayAppBusy
import co.braveno.epos.models.response.PayAppNotConfiguredError
import co.braveno.epos.models.response.RefundPaymentResponse
import co.braveno.epos.models.response.ResponseModel
import co.braveno.epos.models.response.SalePaymentResponse
import com.melbetix.storyouspay.model.terminal.TransactionData
import com.melbetix.storyouspay.model.terminal.helpers.PaymentResult
import com.melbetix.storyouspay.model.terminal.helpers.RefundResult

/**
 * Response types not listed here, including refund responses, become Failed.Unknown. originalAmount
 * is the amount in minor units: 12.34 with two currency decimals gives 1234.
 */
fun ResponseModel.toPaymentResult(): PaymentResult = when (this) {
    is SalePaymentResponse.Approved -> PaymentResult.Success(
            TransactionData(
                    transactionId = saleId,
                    amount = amount,
                    originalAmount = amount.movePointRight(currency.decimals).toInt(),
                    originalCurrency = currency.alphaCode,
                    maskedPan = maskedPan,
                    extraTerminalTips = tip
            )
    )
    is SalePaymentResponse.Failed -> PaymentResult.Failed.PaymentFailure(
            reason = reason.toPaymentFailReason()
    )
    is PayAppNotConfiguredError -> PaymentResult.Failed.PayAppNotConfigured("com.belrono.terminal")
    is PayAppBusy -> PaymentResult.Failed.PayAppBusy
    is EposDisabledResponse -> PaymentResult.Failed.EposDisabled
    is LibrariesVersionMismatch -> PaymentResult.Failed.IncompatibleIntegration
    else -> PaymentResult.Failed.Unknown
}

/**
 * Maps each library sale failure reason to an app reason. The when has no else branch, so a new
 * constant added to the library enum stops compilation here rather than slipping through unmapped.
 */
fun SalePaymentResponse.Failed.Reason.toPaymentFailReason(): PaymentResult.Failed.PaymentFailure.Reason = when (this) {
    SalePaymentResponse.Failed.Reason.CURRENCY_NOT_AVAILABLE -> PaymentResult.Failed.PaymentFailure.Reason.CURRENCY_NOT_AVAILABLE
    SalePaymentResponse.Failed.Reason.FAILED -> PaymentResult.Failed.PaymentFailure.Reason.FAILED
    SalePaymentResponse.Failed.Reason.CANCELLED -> PaymentResult.Failed.PaymentFailure.Reason.CANCELLED
    // The library's DECLINED becomes DECLINED_BY_HOST, the only sale reason whose name changes on
    // the way across.
    SalePaymentResponse.Failed.Reason.DECLINED -> PaymentResult.Failed.PaymentFailure.Reason.DECLINED_BY_HOST
}

/**
 * Refund counterpart of toPaymentResult: refundId is recorded as transactionId, no tip is carried,
 * and PayAppNotConfigured takes no argument. originalAmount uses the same minor-unit conversion, and
 * unlisted response types become Failed.Unknown.
 */
fun ResponseModel.toRefundResult(): RefundResult = when (this) {
    is RefundPaymentResponse.Approved -> RefundResult.Success(
            TransactionData(
                    transactionId = refundId,
                    amount = amount,
                    originalAmount = amount.movePointRight(currency.decimals).toInt(),
                    originalCurrency = currency.alphaCode,
                    maskedPan = maskedPan
            )
    )
    is RefundPaymentResponse.Failed -> RefundResult.Failed.RefundFailure(
            reason = reason.toRefundFailReason()
    )
    is PayAppNotConfiguredError -> RefundResult.Failed.PayAppNotConfigured
    is PayAppBusy -> RefundResult.Failed.PayAppBusy
    is EposDisabledResponse -> RefundResult.Failed.EposDisabled
    is LibrariesVersionMismatch -> RefundResult.Failed.IncompatibleIntegration
    else -> RefundResult.Failed.Unknown
}

/**
 * Refund counterpart of toPaymentFailReason, called from toRefundResult, that maps all ten library
 * reasons to app reasons of the same names. It is likewise exhaustive without an else, so the two
 * refund reason enums must stay in step.
 */
fun RefundPaymentResponse.Failed.Reason.toRefundFailReason(): RefundResult.Failed.RefundFailure.Reason = when (this) {
    RefundPaymentResponse.Failed.Reason.CURRENCY_NOT_AVAILABLE -> RefundResult.Failed.RefundFailure.Reason.CURRENCY_NOT_AVAILABLE
    RefundPaymentResponse.Failed.Reason.FAILED -> RefundResult.Failed.RefundFailure.Reason.FAILED
    RefundPaymentResponse.Failed.Reason.CANCELLED -> RefundResult.Failed.RefundFailure.Reason.CANCELLED
    RefundPaymentResponse.Failed.Reason.DECLINED -> RefundResult.Failed.RefundFailure.Reason.DECLINED
    // From here on the reasons exist only for refunds: they cover the original sale, the manager
    // PIN, the remaining refundable amount and the server connection.
    RefundPaymentResponse.Failed.Reason.PAYMENT_NON_REFUNDABLE -> RefundResult.Failed.RefundFailure.Reason.PAYMENT_NON_REFUNDABLE
    RefundPaymentResponse.Failed.Reason.CURRENCY_DOES_NOT_MATCH_ORIGINAL -> RefundResult.Failed.RefundFailure.Reason.CURRENCY_DOES_NOT_MATCH_ORIGINAL
    RefundPaymentResponse.Failed.Reason.INVALID_SALE_ID -> RefundResult.Failed.RefundFailure.Reason.INVALID_SALE_ID
    RefundPaymentResponse.Failed.Reason.WRONG_MANAGER_PIN -> RefundResult.Failed.RefundFailure.Reason.WRONG_MANAGER_PIN
    RefundPaymentResponse.Failed.Reason.AMOUNT_EXCEEDS_REMAINING -> RefundResult.Failed.RefundFailure.Reason.AMOUNT_EXCEEDS_REMAINING
    RefundPaymentResponse.Failed.Reason.SERVER_CONNECTION_ERROR -> RefundResult.Failed.RefundFailure.Reason.SERVER_CONNECTION_ERROR
}

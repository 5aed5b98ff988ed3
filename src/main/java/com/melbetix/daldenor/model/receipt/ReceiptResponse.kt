package com.melbetix.daldenor.model.receipt

import java.math.BigDecimal
import java.math.RoundingMode
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

data class ReceiptResponse(
        /**
         * Unique ID of receipt that must be provided
         */
        val uuid: String,
        /**
         * Tax ID of company production CashRegister at time of receipt registration
         */
        val okp: String,
        /**
         * CashRegister ID of CashRegister production at time of receipt registration
         */
        val pkp: String,
        /**
         * CashRegister unique code
         */
        val cashRegisterCode: String,
        /**
         * ID of created receipt from system which was used to register receipt
         */
        val billId: String,
        /**
         * Date of receipt according to cash register
         */
        val date: Date,
        /**
         * Total amount of receipt
         */
        val amount: BigDecimal,
        /**
         * Receipt id provided from BE when requesting receipt registration
         */
        val receiptId: String?,
        /**
         * Originated receipt type.
         */
        val receiptType: ReceiptType = ReceiptType.RECEIPT
) {

    val qrCode: String

    init {
        // Fields are joined with ':' as okp, cash register code, date, bill id and amount. The
        // amount is rounded HALF_UP to two decimals without exponent notation, so 12.345 gives
        // "12.35" and 10 gives "10.00".
        qrCode = listOf(okp, cashRegisterCode, format.format(date), billId, amount.setScale(2, RoundingMode.HALF_UP).toPlainString())
                .joinToString(":")
    }

    private companion object {
        /**
         * Locale.US keeps the digits ASCII. The date is formatted in the device's default time
         * zone, e.g. "240105093007".
         */
        private val format: SimpleDateFormat = SimpleDateFormat("yyMMddHHmmss", Locale.US)
    }
}

/*
 * Receipt data whose baseString joins its fields with "|".
 */
package com.melbetix.daldenor.utils

import java.math.BigDecimal
import java.util.Date
import sk.daldenor.soap.Enums
import sk.daldenor.soap.StandardDateTimeConverter

data class PkpData(
    val dic: String,
    val cashRegisterCode: String,
    val receiptType: Enums.ReceiptTypeType,
    val receiptNumber: Int,
    val dateCreated: Date,
    val amount: BigDecimal
) {
    /**
     * Built at construction. amount needs at most two decimals, or setScale(2) throws
     * ArithmeticException; 12.5 becomes "12.50".
     */
    val baseString: String =
        listOf(
            dic,
            cashRegisterCode,
            receiptType.name,
            receiptNumber,
            StandardDateTimeConverter().getStringFromDateTime(dateCreated),
            amount.setScale(2).toPlainString()
        ).joinToString(separator = "|")
}

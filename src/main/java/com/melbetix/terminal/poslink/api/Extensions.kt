/*
 * Converts decimal money to the integer minor units in Amount and back. Each amountOf overload
 * scales value and tip through getCents, and currencyConvert reverses it for the Amount and
 * RefundAmount readers. useZeroDecimals skips scaling both ways, so reads must use the same flag
 * as the write.
 */
package com.melbetix.terminal.poslink.api

import java.math.BigDecimal
import java.math.BigInteger
import java.math.RoundingMode
import java.util.Currency

/**
 * Gets positive or negative cents amount
 */
fun amountOf(
    value: Double,
    tip: Double = 0.0,
    currency: Currency,
    useZeroDecimals: Boolean = false
): Amount {
    // Value and tip are scaled separately with one currency and flag; only the ISO code string is
    // stored.
    return Amount(
        getCents(value.toBigDecimal(), currency, useZeroDecimals),
        getCents(tip.toBigDecimal(), currency, useZeroDecimals),
        currency = currency.currencyCode
    )
}

/**
 * Unlike the other overloads, tip has no default here; an unknown code makes Currency.getInstance
 * throw.
 */
fun amountOf(
    value: Double,
    tip: Double,
    currency: String,
    useZeroDecimals: Boolean = false
): Amount {
    return Amount(
        getCents(value.toBigDecimal(), currency, useZeroDecimals),
        getCents(tip.toBigDecimal(), currency, useZeroDecimals),
        currency = currency
    )
}

/**
 * Gets positive or negative cents amount
 */
fun amountOf(
    value: BigDecimal,
    tip: BigDecimal = BigDecimal.ZERO,
    currency: Currency,
    useZeroDecimals: Boolean = false
): Amount {
    return Amount(
        getCents(value, currency, useZeroDecimals),
        getCents(tip, currency, useZeroDecimals),
        currency = currency.currencyCode
    )
}

fun amountOf(
    value: BigDecimal,
    tip: BigDecimal = BigDecimal.ZERO,
    currency: String,
    useZeroDecimals: Boolean = false
): Amount {
    return Amount(
        getCents(value, currency, useZeroDecimals),
        getCents(tip, currency, useZeroDecimals),
        currency = currency
    )
}

private fun getCents(
    value: BigDecimal,
    currency: String,
    useZeroDecimals: Boolean
): BigInteger =  getCents(value, Currency.getInstance(currency), useZeroDecimals)

/**
 * Extra fraction digits are cut toward zero, not rounded: 12.345 USD (2 digits) gives 1234.5, then
 * 1234, and -0.019 gives -1.
 */
private fun getCents(
    value: BigDecimal,
    currency: Currency,
    useZeroDecimals: Boolean
): BigInteger =  if (useZeroDecimals)
        /**
         * Drops any fraction, so 12.99 becomes 12.
         */
        value.toBigInteger()
     else
        value.scaleByPowerOfTen(currency.defaultFractionDigits).toBigInteger()



/**
 * Undoes getCents: 1234 USD gives 12.34, and JPY (0 digits) leaves 500 as 500; setScale fixes the
 * result at fractionDigits places.
 */
private fun currencyConvert(
    value: BigInteger,
    currency: String,
    useZeroDecimals: Boolean
): BigDecimal =
    if (useZeroDecimals) {
        value.toBigDecimal()
    } else {
        val fractionDigits = Currency.getInstance(currency).defaultFractionDigits
        value.toBigDecimal()
            .scaleByPowerOfTen(-fractionDigits)
            .setScale(fractionDigits, RoundingMode.HALF_UP)
    }


/**
 *  returns amount without tip to [BigDecimal] value in units of currency
 */
fun Amount.amountBigDecimal(useZeroDecimals: Boolean = false) =
    currencyConvert(amount, currency, useZeroDecimals)

/**
 * returns amount without tip in cents to LONG
 */
val Amount.amountLongCents get() = amount.toLong()


/**
 *  returns tip to [BigDecimal] value in units of currency
 */
fun Amount.tipBigDecimal(useZeroDecimals: Boolean = false)=
    currencyConvert(tip, currency, useZeroDecimals)

/**
 *  returns TotalAmount of RefundAmount to [BigDecimal] value in units of currency
 */

val RefundAmount.totalAmountBigDecimal get() = currencyConvert(totalAmount, currency, false)

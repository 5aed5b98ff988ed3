/*
 * Builds a pipe-separated QR string for a printable bill. It starts with a fixed header holding
 * the bill identifier and then the count of VAT groups. Each VAT rate adds five fields: department
 * code, index, summed price, quantity "1" and discount. It ends with a payment type code. Tokens
 * are computed once in init and toString escapes and joins them.
 */
package com.melbetix.storyouspay.print

import java.math.BigDecimal
import kotlin.math.roundToInt
import timber.log.Timber

/**
 * Builds the Fiscat QR payload for a printable bill.
 */
internal class FiscatQr(private val bill: PrintableBill) {
    private val paymentType: String
    private val tokens: List<String>

    init {
        // Any code not listed falls back to "O8".
        paymentType = when (bill.paymentMethod.code) {
            "card" -> "N"
            "cash" -> "P"
            "mealCard" -> "O2"
            "voucher" -> "O3"
            else -> "O8"
        }

        // billIdentifier must be non-null or construction throws.
        tokens =
            listOf("fiscat/AEE", "SLD", "", bill.billIdentifier!!, "0", "", "", "") +
                    listOf(getVats().size.toString()) +
                    getVats().flatMap { (rate, price) ->
                        listOf(
                            getDepNumber(rate),
                            getDepIndex(rate),
                            price.toInt().toString(),
                            "1",
                            getDiscount()
                        )
                    } +
                    listOf(paymentType, "")
    }

    /**
     * Sums item final values per VAT rate. For example, items of 100 and 200 at 27 and 50 at 5
     * give {27: 300, 5: 50}. The map keeps insertion order, so both calls in init list rates
     * alike.
     */
    private fun getVats(): Map<BigDecimal, BigDecimal> =
        bill.items.fold(mutableMapOf()) { acc, item ->
            val vatRate = BigDecimal(item.vat.value.toString())
            acc[vatRate] = item.countFinalValueBigDecimal().let { price ->
                acc.get(vatRate)?.add(price) ?: price
            }
            acc
        }

    /**
     * Rate 5 gives DEP05 and 27 gives DEP27. Fractions are truncated.
     */
    private fun getDepNumber(rate: BigDecimal): String =
        "DEP" + rate.toInt().toString().padStart(2, '0')

    private fun getDepIndex(rate: BigDecimal): String = when(rate.toInt()) {
        DEP5 -> IDX5
        DEP18 -> IDX18
        DEP27 -> IDX27
        else -> IDX0
    }.toString()

    /**
     * Percentage of the pre-discount total. Discount 20 with final price 180 gives 20*100/200 =
     * 10, written M010.
     */
    private fun getDiscount(): String =
        if (bill.discount > 0) "M" + (bill.discount * DISCOUNT_100PERC / (bill.finalPrice.value + bill.discount)) // final price does not contain the discount
            .roundToInt()
            .toString()
            .padStart(DISCOUNT_LENGTH, '0')
        else ""

    /**
     * Returns FiscatQr as String
     */
    override fun toString(): String {
        return tokens.joinToString(separator = "|") {
            // "$" is escaped first so the "$" added for "|" isn't escaped again.
            it.replace("$", "$0").replace("|", "$1")
        }.trimEnd('|').also {
            Timber.i("Generated FiscatQR '$it'")
        }
    }

    companion object {
        // FiscatQR constants
        private const val DEP5 = 5
        private const val DEP18 = 18
        private const val DEP27 = 27

        private const val IDX5 = 1
        private const val IDX18 = 2
        private const val IDX27 = 3
        private const val IDX0 = 5

        private const val DISCOUNT_LENGTH = 3
        private const val DISCOUNT_100PERC = 100.0
    }
}

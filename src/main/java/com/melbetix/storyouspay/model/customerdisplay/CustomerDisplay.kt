package com.melbetix.storyouspay.model.customerdisplay

import android.content.Context
import com.melbetix.storyouspay.model.Price
import com.melbetix.storyouspay.model.paymentSession.PaymentItem

interface CustomerDisplay {

    /**
     * @param item current item on PaySession
     * @param totalPrice current price without actual item price subtracted
     */
    suspend fun displayItemAndTotal(context: Context, item: PaymentItem?, totalPrice: Price): Boolean {
        // False means the item and total were not shown.
        return false
    }

    /**
     * @param price current total price on PaySession
     */
    suspend fun displayPrice(context: Context, price: Price): Boolean

    /**
     * Clears display
     */
    suspend fun displayEmpty(context: Context)

    /**
     * Returns the two lines of text joined and prefixed with [CLR_SIGN]
     */
    fun getTextOutput(firstLine: String = "", secondLine: String = ""): String {
        return when {
            // Example: ("Total", "12") gives CLR_SIGN + "Total\r\n12". Whitespace-only lines count
            // as empty.
            firstLine.isNotBlank() && secondLine.isNotBlank() -> "$CLR_SIGN$firstLine\r\n$secondLine"
            firstLine.isNotBlank() -> "$CLR_SIGN$firstLine"
            // The CRLF places the text on the second line.
            secondLine.isNotBlank() -> "$CLR_SIGN\r\n$secondLine"
            else -> "$CLR_SIGN\n"
        }
    }

    companion object {

        /**
         * Sign for display to clear
         */
        const val CLR_SIGN = "\u000C"

        /**
         * Maximum length of text displayed on one line
         */
        const val MAX_LINE_LEN = 20
    }

}

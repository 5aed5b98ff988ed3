/*
 * Customer display for EET One tablets that shows only the formatted price, writing it to a serial
 * port through a shell echo. Item-and-total display always reports false, and on other devices
 * nothing is written and false is returned.
 */
package com.melbetix.storyouspay.model.customerdisplay

import android.content.Context
import com.melbetix.storyouspay.model.Price
import com.melbetix.storyouspay.model.paymentSession.PaymentItem
import com.melbetix.storyouspay.utils.TabletInfo
import timber.log.Timber

class CustomerDisplayEetOne : CustomerDisplay {

    override suspend fun displayItemAndTotal(context: Context, item: PaymentItem?, totalPrice: Price): Boolean {
        return false
    }

    override suspend fun displayPrice(context: Context, price: Price): Boolean {
        val output = price.formattedPrice(true)
        return send(output)
    }

    override suspend fun displayEmpty(context: Context) {
        send("")
    }

    override fun getTextOutput(firstLine: String, secondLine: String): String {
        return super.getTextOutput(firstLine, secondLine)
    }

    private fun send(text: String): Boolean {
        return if (TabletInfo.isEetOneDevice) {
            // The text always goes on the first line, so a blank string, as from displayEmpty,
            // becomes the clear sign plus a newline, and anything else becomes the clear sign plus
            // the text.
            val escapedOutput = getTextOutput(text)
            outputToDisplay(escapedOutput)
        } else {
            false
        }
    }

    /**
     * Writes the output to the serial port of the display via shell
     */
    private fun outputToDisplay(output: String): Boolean {
        return try {
            // keep the text inside the single-quoted shell argument
            val quotedOutput = output.replace("'", "'\\''")
            // A text such as it's is sent as 'it'\''s'; echo -ne also interprets backslash escapes
            // and adds no trailing newline.
            val command = arrayOf("sh", "-c", "echo -ne '$quotedOutput' > /dev/ttyS2")
            Runtime.getRuntime().exec(command)
            // True only means the process was started; its exit status and output are not checked.
            true
        } catch (e: Throwable) {
            Timber.e(e, "Exception displaying message to customer")
            false
        }
    }
}

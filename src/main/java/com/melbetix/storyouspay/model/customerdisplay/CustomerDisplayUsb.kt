/*
 * Drives a customer display on a USB serial link. Each display method builds its text through
 * getTextOutput and passes the result to write. write encodes the text in CP852 and sends the
 * bytes to the hub's display connection. write then reports success as a Boolean, which
 * displayItemAndTotal and displayPrice return and displayEmpty discards.
 */
package com.melbetix.storyouspay.model.customerdisplay

import android.content.Context
import com.melbetix.storyouspay.R
import com.melbetix.storyouspay.features.usb.connectors.USBSerialDeviceHub
import com.melbetix.storyouspay.model.Price
import com.melbetix.storyouspay.model.paymentSession.PaymentItem
import java.nio.charset.Charset
import timber.log.Timber

class CustomerDisplayUsb : CustomerDisplay {

    /**
     * Builds two 20-character lines, one with the item title and price and one with the bill-sum
     * label and total. With a null item the first line is 20 spaces.
     */
    override suspend fun displayItemAndTotal(context: Context, item: PaymentItem?, totalPrice: Price) =
        write(
            getTextOutput(
                prepareLine(
                    item?.title.orEmpty(),
                    item?.price?.formattedPrice(true).orEmpty()
                ) + prepareLine(
                    context.getString(R.string.billsum) + ":",
                    totalPrice.formattedPrice(true)
                )
            )
        )

    override suspend fun displayPrice(context: Context, price: Price) = write(
        getTextOutput(
            context.getString(R.string.billsum) + ":",
            price.formattedPrice(true)
        )
    )


    override suspend fun displayEmpty(context: Context) {
        write(getTextOutput())
    }

    /**
     * Returns false without writing when there is no connection. Any exception is logged and also
     * gives false.
     */
    private suspend fun write(text: String): Boolean = runCatching {
        val connection = USBSerialDeviceHub.display.connection ?: return false
        connection.write(
            text.toByteArray(Charset.forName("CP852"))
        )
    }.onFailure {
        Timber.e("Failed to write to customer display ${it.message}")
    }.isSuccess

    // Fits name and price into one 20-character display line, price aligned right.
    private fun prepareLine(name: String, price: String): String {
        val lineLength = 20
        // Example: name "Coffee" and price "45,00" give 12, under 20. The price is padded to 13,
        // which makes a line of exactly 20 characters. An 18-character name with that price gives
        // 24, so the name is cut to 14 characters, again 20 in total.
        return if (name.length + 1 + price.length >= lineLength) {
            "${name.take(lineLength - (price.length + 1))} $price"
        } else {
            val spaces = lineLength - (name.length + 1)
            val priceLine = price.padStart(spaces, ' ')
            "$name $priceLine"
        }
    }
}

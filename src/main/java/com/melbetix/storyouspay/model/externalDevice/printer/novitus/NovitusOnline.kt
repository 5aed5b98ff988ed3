/*
 * Builds Novitus text commands that start an invoice and set the receipt header, and passes them
 * to the inherited performCheckCommand.
 */
package com.melbetix.storyouspay.model.externalDevice.printer.novitus

import com.melbetix.storyouspay.model.externalDevice.printer.novitus.connection.NovitusConnection
import com.melbetix.storyouspay.print.NovitusSetHeaderData

open class NovitusOnline(connection: NovitusConnection) : Novitus(connection) {

    override fun startInvoiceTransaction(items: Int, subData: Array<String>): Boolean {
        // Only the values are kept, each ending in ';', and map drops the numbers beside them, so
        // list order alone places each value; for example, items 3 gives "3;".
        val cmdArr = listOf(
                Pair(2, items.toString()),
                Pair(3, "2"),
                Pair(4, "1"),
                Pair(5, "2"),
                Pair(6, "0"),
                Pair(7, ""),
                Pair(8, "0"),
                Pair(9, ""),
                Pair(10, ""),
                Pair(11, "1"),
                Pair(12, "1")
        ).map { (it.second + ";") }

        // subData needs at least ten entries, since index 9 is read. Values are joined with
        // carriage returns and one more follows the last, so empty entries still leave a
        // separator.
        val optsArr = listOf(
                Pair(17, subData[8]),
                Pair(18, subData[3]),
                Pair(19, subData[7] + ", " + subData[4]),
                Pair(20, subData[1]),
                Pair(21, subData[9]),
                Pair(22, subData[6]),
                Pair(23, ""),
                Pair(24, ""),
                Pair(25, ""),
                Pair(26, subData[2])
        ).joinToString(separator = "\r", postfix = "\r") { it.second }

        return performCheckCommand("\$h", cmdArr.toTypedArray(), true, optsArr)
    }

    override fun setHeader(data: NovitusSetHeaderData): Boolean {
        val optsParams = ArrayList<String>()
        // The Array initializer runs once and fills optsParams as a side effect, so the optsParams
        // spread evaluated after it holds all five lines.
        return performCheckCommand("#a", Array(1) {
            val separator = StringBuilder()
            // Builds "5;1;1;2;1;1": five lines, then the value count of each line. The zip line
            // holds two values, zip and city.
            separator.append("5")
            optsParams.add(String.format("1/0/1/%s\r", data.companyName))
            separator.append(";1")
            optsParams.add(String.format("1/0/7/%s\r", data.streetName))
            separator.append(";1")
            optsParams.add(String.format("1/0/2/3/%s\r%s\r", data.zipNo, data.city))
            separator.append(";2")
            optsParams.add(String.format("1/0/8/%s\r", data.icoTranslated))
            separator.append(";1")
            optsParams.add(String.format("1/0/8/%s\r", data.bdoNumber))
            separator.append(";1")
            separator.toString()
        }, true, *optsParams.toTypedArray())
    }
}

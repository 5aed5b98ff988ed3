/*
 * Builds the ESC/POS command sequence for a bon printout from a PrintableBill and returns it as a
 * single EscPosData. getData appends EscPosPrinterLine objects to one mutable list in print order:
 * a header with the optional bon identification, the table and time, then either the session title
 * or nothing, a storno marker for cancellations, and the waiter and date; then one or two lines
 * per item; then any delivery info lines. A final EscPosPrinterCommand(3) closes the list. The
 * same code serves cancellation bons by checking whether the instance is a BonCancelTemplate.
 */
package com.melbetix.storyouspay.print.billViews.escpos

import android.content.Context
import com.melbetix.storyouspay.R
import com.melbetix.storyouspay.model.externalDevice.printer.drivers.PrinterDriver
import com.melbetix.storyouspay.model.externalDevice.printer.escpos.EscPosPrinterCommand
import com.melbetix.storyouspay.model.externalDevice.printer.escpos.EscPosPrinterLine
import com.melbetix.storyouspay.print.PrintableBill
import com.melbetix.storyouspay.print.billViews.TemplateFacade
import com.melbetix.storyouspay.print.printCommands.EscPosData
import com.melbetix.storyouspay.utils.TimestampUtilWrapper
import java.util.Calendar

open class BonTemplate(context: Context, templateFacade: TemplateFacade) : Template(context, templateFacade) {

    override fun getData(bill: PrintableBill, driver: PrinterDriver): Array<EscPosData> {
        val deliveryInfo = bill.deliveryInfo
        // True for BonCancelTemplate and any subclass of it, which adds the storno line further
        // down.
        val isCancel = this is BonCancelTemplate

        // If the table resource is missing, "%s" is used so only the identifier prints; a null
        // identifier prints "---".
        val tableIdentifierLine = String.format(getString(R.string.table) ?: "%s", bill.tableIdentifier ?: "---")
        val calendar = TimestampUtilWrapper.getCalendar()
        val currentMinute = calendar.get(Calendar.MINUTE)
        val currentHour = calendar.get(Calendar.HOUR_OF_DAY)
        // Hour and minute are zero-padded by hand, so 9 hours 5 minutes becomes "09:05".
        val timestamp =
            "${if (currentHour < 10) "0$currentHour" else currentHour}:${if (currentMinute < 10) "0$currentMinute" else currentMinute}"
        // Calendar.MONTH is zero-based, hence the +1; day and month are not padded, so day 5 of
        // month index 2 gives "5.3." followed by the year.
        val date =
            "${calendar.get(Calendar.DAY_OF_MONTH)}.${calendar.get(Calendar.MONTH) + 1}.${calendar.get(
                Calendar.YEAR
            )}"

        val printerCommands = mutableListOf<EscPosPrinterCommand>()

        printerCommands.add(EscPosPrinterLine(6, 3))
        bill.bonIdentification?.takeIf { it.isNotBlank() }?.let {
            printerCommands.add(
                EscPosPrinterLine(
                    1,
                    3,
                    it
                )
            )
        }
        printerCommands.add(EscPosPrinterLine(6, 2))
        printerCommands.add(EscPosPrinterLine(4, 2, tableIdentifierLine, timestamp))
        // Delivery bills skip the session title and print their own info lines after the items
        // instead.
        if(deliveryInfo == null) {
            bill.paymentSessionTitle?.takeIf { it.isNotBlank() }?.let {
                printerCommands.add(
                    EscPosPrinterLine(
                        2,
                        1,
                        it
                    )
                )
            }
        }
        // A blank waiter counts as absent, so exactly one of the waiter-with-date line and the
        // date-only line below is printed.
        val waiter = bill.waiter?.takeIf { it.isNotBlank() }
        if (isCancel) printerCommands.add(
            EscPosPrinterLine(
                1,
                2,
                getString(R.string.storno_short)
            )
        )
        printerCommands.add(EscPosPrinterLine(5, 1))

        waiter?.let {
            printerCommands.add(
                EscPosPrinterLine(
                    4,
                    1,
                    it,
                    date
                )
            )
        }
        if (waiter == null) printerCommands.add(
            EscPosPrinterLine(
                3,
                1,
                date
            )
        )
        printerCommands.add(EscPosPrinterLine(5, 1))

        //Items
        val groupedItems = bill.items
        for (item in groupedItems) {
            if (item.isSeparator) {
                // A separator prints its note when the note is non-blank; otherwise it prints the
                // same kind of line with no text.
                item.note?.takeIf { it.isNotBlank() }?.let {
                    printerCommands.add(
                        EscPosPrinterLine(
                            5,
                            1,
                            it
                        )
                    )
                } ?: printerCommands.add(
                    EscPosPrinterLine(
                        5,
                        1
                    )
                )
            } else {
                // With the "signAsQuantity" attribute only a sign is shown: "+" for a positive
                // quantity, "-" for zero or negative. Otherwise quantity 2 gives "2x" plus the
                // title. The non-breaking space keeps the prefix on the same line as the title.
                val itemNameStr = if (item.hasAttribute("signAsQuantity"))
                    ((if (item.quantity > 0) "+" else "-") + "\u00A0" + item.title)
                else
                    item.quantity.toString() + "x\u00A0" + item.title
                printerCommands.add(EscPosPrinterLine(2, 2, itemNameStr))

                // A non-blank note prints on its own line, quoted after an ellipsis.
                item.note?.takeIf { it.isNotBlank() }?.let {
                    val line = EscPosPrinterLine(
                        2,
                        2,
                        "...\"$it\""
                    )
                    printerCommands.add(line)
                }
            }
        }
        printerCommands.add(EscPosPrinterLine(5, 1))
        printerCommands.add(EscPosPrinterLine(6, 1))

        if (deliveryInfo != null) {
            deliveryInfo.infoLines?.let {
                for (line in it) {
                    // Info line size "large" maps to 2; every other value maps to 1.
                    printerCommands.add(
                        EscPosPrinterLine(
                            2,
                            if (line.size == "large") 2 else 1,
                            line.text
                        )
                    )
                }
            }
        }

        printerCommands.add(EscPosPrinterCommand(3))
        // All collected lines go into one bon command, so the returned array always has exactly
        // one element.
        return arrayOf(EscPosData.createBonCommand(printerCommands.toTypedArray()))
    }
}

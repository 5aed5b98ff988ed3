/*
 * Builds the Novitus printer commands for a bill that is moved to a hotel room. getData can start
 * with a drawer-kick command. Unless the bill only kicks the drawer, it then pads every text line
 * to the driver's free-format width and hands them all to one move-to-room command. Feature flags
 * decide whether a conversion rate and a tips line appear.
 */
package com.melbetix.storyouspay.print.billViews.novitus

import android.content.Context
import com.melbetix.storyouspay.R
import com.melbetix.storyouspay.features.featureFlagging.FeatureFlagging
import com.melbetix.storyouspay.managers.PayOptions
import com.melbetix.storyouspay.model.externalDevice.printer.drivers.PrinterDriver
import com.melbetix.storyouspay.print.PrintableBill
import com.melbetix.storyouspay.print.billViews.TemplateFacade
import com.melbetix.storyouspay.print.printCommands.NovitusData
import com.melbetix.storyouspay.utils.createConversionRateString

class MoveToRoomConfirmationTemplate(context: Context, templateFacade: TemplateFacade) :
    BillPreviewTemplate(context, templateFacade) {


    /**
     * The result holds zero, one or two commands, with the kick-drawer command always placed
     * before the move-to-room command.
     */
    override fun getData(bill: PrintableBill, driver: PrinterDriver): Array<NovitusData> {
        val commands = mutableListOf<NovitusData>()
        if (bill.shouldKickDrawer()) {
            commands += NovitusData.createKickDrawerCommand()
        }
        if (!bill.isOnlyKickDrawer) {
            val length = driver.novitusFreeFormatLength
            var items: Array<String> = emptyArray()
            bill.items.forEach {
                val priceQuantity = String.format("%s * %s", it.formattedCount(), it.formattedPrice(true))
                // createItemLines splits each item's title and its "count * price" text into lines
                // that fit the free-format width.
                val lines = createItemLines(length, it.title, priceQuantity)
                items += lines
            }
            val billSumWord = getString(R.string.billsum)
            // The price is right-aligned so the label and the price fill one line; with a width of
            // 40 and a 5-character label, the pattern becomes the label followed by "%35s".
            val billSum = String.format(billSumWord + "%" + (length - (billSumWord?.length ?: 0)) + "s",
                bill.formattedFinalPrice)
            val secondaryCurrency = PayOptions.secondaryCurrencyWithEURDefault
            val billSumSecondaryCurrency = secondaryCurrency?.let {
                String.format("%" + length + "s", bill.getFormattedFinalPrice(it, true))
            }
            // This stays null when the flag is off or when there is no secondary currency.
            var conversionRate =
                if (!FeatureFlagging.canPrintConversionRate()) {
                    null
                } else {
                    secondaryCurrency
                }?.let {
                    createConversionRateString(it, bill.finalPrice.currency)
                }
            val discount = if (bill.hasDiscount()) {
                val discountString = getString(R.string.discount)
                String.format(discountString + "%" + (length - discountString.length) + "s",
                    " " + bill.formattedDiscount()
                )
            } else null
            val billWaiter = bill.waiter?.let { String.format(getString(R.string.waiter), it) }
            val orderNum = bill.bonIdentification?.let {
                getString(R.string.order_number, it)
            }
            val movedToRoomLabel = getString(R.string.moved_to_hotel_room)
            val hotelRoomName = bill.hotelRoomName

            // A run of dots as long as the line width leaves room to sign by hand.
            val signature = getString(R.string.signature) + ": " + ".".repeat(length)
            // takeIf sets tips to null when the flag is off, so the tips line and its spacer are
            // both left out.
            val tips = (getString(R.string.tips_label) + ": " + ".".repeat(length)).takeIf {
                FeatureFlagging.isEnabled("showTipsOnMoveToRoomConfirmation")
            }

            commands += NovitusData.createMoveToRoomCommand(
                items,
                discount,
                billWaiter,
                bill.billIdentifier,
                billSum,
                billSumSecondaryCurrency,
                orderNum,
                listOfNotNull(movedToRoomLabel, hotelRoomName).toTypedArray(),
                listOfNotNull(
                    if (signature.isNullOrBlank()) null else "",
                    signature, if (tips.isNullOrBlank()) null else "", tips
                ).toTypedArray(),
                conversionRate
            )
        }
        return commands.toTypedArray()
    }
}

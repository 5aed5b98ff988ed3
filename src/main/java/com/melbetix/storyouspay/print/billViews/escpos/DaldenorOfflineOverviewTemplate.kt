/*
 * Turns the bill's offline overview text into an ESC/POS message. Each entry becomes either a QR
 * code image or a plain text line, in the order given. Two empty lines and command 3 follow.
 */
package com.melbetix.storyouspay.print.billViews.escpos

import android.content.Context
import com.melbetix.storyouspay.model.externalDevice.printer.drivers.PrinterDriver
import com.melbetix.storyouspay.model.externalDevice.printer.escpos.EscPosCommandBuilder
import com.melbetix.storyouspay.print.PrintableBill
import com.melbetix.storyouspay.print.billViews.TemplateFacade
import com.melbetix.storyouspay.print.printCommands.EscPosData
import net.glxn.qrgen.android.QRCode

class DaldenorOfflineOverviewTemplate(context: Context, templateFacade: TemplateFacade) : Template(context, templateFacade) {

    override fun getData(bill: PrintableBill, driver: PrinterDriver): Array<EscPosData> {
        val builder = EscPosCommandBuilder()
        // When the overview list is null, the message holds only the two empty lines and command
        // 3.
        bill.data.daldenorOfflineOverview?.forEach { line ->
            if (line.startsWith(QR_PREFIX)) {
                val qrCodeContent = line.substring(QR_PREFIX.length)
                val qrCode = QRCode.from(qrCodeContent)
                    .withSize(driver.paperWidth, com.melbetix.storyouspay.print.billViews.bitmap.Template.QR_SIZE.y)
                    .bitmap()!!
                // The tag keeps the whole line, prefix included.
                builder.addCommand(5, qrCode, qrCode.width, "qrcode:$line")
            } else {
                builder.addLine(2, 1, line)
            }
        }
        builder.addEmptyLine()
        builder.addEmptyLine()
        builder.addCommand(3)
        return arrayOf(EscPosData.createMessageCommand(builder.build()))
    }

    companion object {
        const val QR_PREFIX = "qrcode://"
    }
}

package com.melbetix.storyouspay.print.printCommands

import com.melbetix.storyouspay.model.externalDevice.printer.drivers.PrinterDriver
import com.melbetix.storyouspay.print.PrintableBill
import com.melbetix.storyouspay.print.billViews.TemplateFacade
import com.melbetix.storyouspay.print.io.EscPosCmd
import com.melbetix.storyouspay.print.io.IO
import com.melbetix.storyouspay.print.io.Pos
import java.io.ByteArrayOutputStream

/**
 * One ESC/POS byte stream: optional drawer kick, initialization, the rendered bill as raster
 * images (GS v 0), feed and cut; the same again for a copy.
 */
class EscPosBitmapCommandGenerator(private val printerType: PrinterType) : CommandGenerator<ByteArray> {

    enum class PrinterType { DEFAULT, XPRINTER }

    override fun createCommand(driver: PrinterDriver, template: TemplateFacade, bill: PrintableBill): PrintCommand<ByteArray> {
        val out = ByteArrayOutputStream()
        val pos = Pos(object : IO() {
            override fun write(buffer: ByteArray, offset: Int, count: Int): Int {
                out.write(buffer, offset, count)
                return count
            }
        })
        if (bill.shouldKickDrawer()) {
            out.write(EscPosCmd.ESC_p_n_t1_t2)
        }
        if (!bill.isOnlyKickDrawer) {
            out.write(EscPosCmd.ESC_AT)
            if (printerType == PrinterType.XPRINTER) {
                // XPrinters start in Chinese character mode
                out.write(EscPosCmd.FS_DOT)
            }
            appendPrint(pos, driver, template, bill)
            if (bill.shouldPrintCopy()) {
                appendPrint(pos, driver, template, bill)
            }
        }
        return PrintCommand(out.toByteArray())
    }

    private fun appendPrint(pos: Pos, driver: PrinterDriver, template: TemplateFacade, bill: PrintableBill) {
        template.printBitmaps({ bitmap -> pos.printPicture(bitmap, driver.paperWidth, 0) }, driver, bill)
        pos.feedLine()
        pos.feedLine()
        pos.io.write(EscPosCmd.GS_V_m, 0, EscPosCmd.GS_V_m.size)
    }
}

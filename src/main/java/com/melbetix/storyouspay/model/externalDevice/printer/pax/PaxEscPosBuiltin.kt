/*
 * Drives a PAX terminal's built-in printer through the ESC/POS base class: each write hands the
 * bytes to the superclass and also prints them as text through PaxPrinter. Feeding steps the paper
 * at once, but the cut is only recorded, and it happens at the next flush, which starts the
 * printer, runs initPrinter and then cuts. Setting the font size picks one of two PAX font pairs
 * and returns a page width that depends on the model.
 */
package com.melbetix.storyouspay.model.externalDevice.printer.pax

import android.content.Context
import android.graphics.Bitmap

import com.pax.dal.entity.EFontTypeAscii
import com.pax.dal.entity.EFontTypeExtCode
import com.melbetix.storyouspay.model.externalDevice.printer.escpos.EscPosBuiltin
import com.melbetix.storyouspay.model.externalDevice.printer.escpos.EscPosValues.Models

import sk.lorvolor.posservice.printing.PrintingResult

class PaxEscPosBuiltin(
    context: Context,
    private val model: Models?,
    paperWidth: Int
) : EscPosBuiltin(model, paperWidth) {

    private val paxPrinter: PaxPrinter = PaxPrinter(context)
    private var cut = false

    override fun write(data: ByteArray) {
        super.write(data)
        // String(data) decodes the bytes as UTF-8; the second component of the inherited charset
        // is what the printer receives.
        val str = String(data)
        paxPrinter.printStr(str, charset.second)
    }

    override fun initPrinterCommands() {
        paxPrinter.printStr("", charset.second)
    }

    override fun getStatus(): Boolean = paxPrinter.status == PrintingResult.OK

    override fun setFontSize(width: Int, height: Int): Int {
        fontSize = width
        // Only width is used, and height is ignored; 1 selects the 16x32 fonts and any other value
        // the 24x48 fonts, so width 2 on X80 returns PAGE_WIDTH_3IN_LARGE.
        return when (width) {
            1 -> {
                paxPrinter.setFont(EFontTypeAscii.FONT_16_32, EFontTypeExtCode.FONT_16_32)
                when (model) {
                    Models.X80 -> PAGE_WIDTH_3IN_SMALL
                    else -> PAGE_WIDTH_2IN_SMALL
                }
            }
            else -> {
                paxPrinter.setFont(EFontTypeAscii.FONT_24_48, EFontTypeExtCode.FONT_24_48)
                when (model) {
                    Models.X80 -> PAGE_WIDTH_3IN_LARGE
                    else -> PAGE_WIDTH_2IN_LARGE
                }
            }
        }
    }

    override fun feedAndCut(lines: Int, full: Boolean) {
        // Each line steps 60, so 3 lines step 180 in total; full is not used.
        repeat(lines) { paxPrinter.step(20 * 3) }
        cut = true
    }

    override fun flush() {
        paxPrinter.start()
        initPrinter()
        // cut is cleared after cutting, so one feedAndCut leads to at most one cut.
        if (cut) {
            paxPrinter.cutPaper()
            cut = false
        }
    }

    override fun kickCashDrawer() {
        paxPrinter.openCashDrawer()
    }

    override fun printLogo(bitmap: Bitmap, width: Int, altText: String?) {
        paxPrinter.printBitmapNoCutter(centerBitmap(bitmap, width))
        storePrint(altText)
    }
}

/*
 * Drives the Sunmi built-in printer through a helper while keeping the ESC/POS base class
 * behaviour. Each write passes to the base class and also goes to the helper as UTF-8 text. Font
 * size, feed and cut, cash drawer and logo calls go to the helper, and status counts as ready only
 * for the ready code.
 */
package com.melbetix.storyouspay.model.externalDevice.printer.sunmi

import android.graphics.Bitmap

import com.melbetix.storyouspay.model.externalDevice.printer.escpos.EscPosBuiltin
import com.melbetix.storyouspay.model.externalDevice.printer.escpos.EscPosValues

import kotlin.text.Charsets

class SunmiEscPosBuiltin(private val model: EscPosValues.Models?, paperWidth: Int) : EscPosBuiltin(model, paperWidth) {

    /**
     * The helper is set up as soon as the object is built, before any write can reach it.
     */
    private val helper = SunmiPrintHelper(SunmiPrintService).apply {
            initPrinter()
    }

    override fun write(data: ByteArray) {
        super.write(data)
        helper.printText(String(data, Charsets.UTF_8))
    }

    override fun getStatus(): Boolean {
        return helper.printerStatus == SunmiPrintService.STATUS_READY
    }

    override fun setFontSize(width: Int, height: Int) : Int {
        fontSize = width
        // Model X80 with width 2 gives 32 × 2 = 64; any other model with width 1 gives 24.
        helper.setFontSize((if (model == EscPosValues.Models.X80) FONT_BIG else FONT_SMALL) * (if (width == 1) 1 else 2))
        // Only width 1 returns a small page width constant; any other width returns a large one.
        return when (width) {
            1 -> if (model == EscPosValues.Models.X80) PAGE_WIDTH_3IN_SMALL else PAGE_WIDTH_2IN_SMALL
            else -> if (model == EscPosValues.Models.X80) PAGE_WIDTH_3IN_LARGE else PAGE_WIDTH_2IN_LARGE
        }
    }

    override fun feedAndCut(lines: Int, full: Boolean) {
        // Zero or negative lines skips the feed and only cuts.
        repeat(lines) {
            helper.printLine()
        }
        helper.cutPaper()
    }

    override fun initPrinter() {
        super.initPrinter()
        helper.initPrinter()
    }

    override fun kickCashDrawer() {
        helper.openCashBox()
    }

    override fun printLogo(bitmap: Bitmap, width: Int, altText: String?) {
        helper.printBitmap(centerBitmap(bitmap, width))
        storePrint(altText)
    }


    companion object {
        private const val FONT_BIG = 32f
        private const val FONT_SMALL = 24f
    }
}

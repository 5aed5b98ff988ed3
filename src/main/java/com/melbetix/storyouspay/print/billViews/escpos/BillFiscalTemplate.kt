/*
 * Builds a fiscal ESC/POS bill by writing into the builder inherited from BillTemplate and
 * wrapping the built result in one fiscal EscPosData command. getData controls the order: an
 * optional drawer command first, then fillBillBuilder, then a closing command, then the build. The
 * overridden hooks add Croatian fiscal text and a QR code, or daldeNor header, fiscal data,
 * paragon and voucher lines, all through the shared builder and utils.
 */
package com.melbetix.storyouspay.print.billViews.escpos

import android.content.Context
import com.melbetix.commonutils.DateUtils
import com.melbetix.storyouspay.R
import com.melbetix.storyouspay.model.externalDevice.printer.drivers.PrinterDriver
import com.melbetix.storyouspay.print.PrintableBill
import com.melbetix.storyouspay.print.billViews.TemplateFacade
import com.melbetix.storyouspay.print.printCommands.EscPosData
import net.glxn.qrgen.android.QRCode

/**
 * Fiscal ESC/POS bill. It adds Croatian fiscal text and QR, or daldeNor header, data, paragon and
 * voucher, into the inherited builder.
 */
open class BillFiscalTemplate(context: Context, templateFacade: TemplateFacade) :
    BillTemplate(context, templateFacade) {

    /**
     * Reuses the bitmap template's QR size, so the ESC/POS QR code matches it; x also goes to
     * command 5 as the width.
     */
    private val qrSize = com.melbetix.storyouspay.print.billViews.bitmap.Template.QR_SIZE
    override fun getData(bill: PrintableBill, driver: PrinterDriver): Array<EscPosData> {
        // Always allows the drawer kick; callers that must keep the drawer shut use the overload
        // with false.
        return getData(bill, driver, true)
    }

    fun getData(bill: PrintableBill, driver: PrinterDriver, allowKickDrawer: Boolean): Array<EscPosData> {
        // The drawer opens only when the caller allows it and the bill asks for it, and the
        // command goes before any bill content.
        if (allowKickDrawer && bill.shouldKickDrawer()) {
            // open the cash drawer
            builder.addCommand(1)
        }
        fillBillBuilder(bill, driver)
        // Appended after all content, so it lands between the bill body and build(); the returned
        // array always holds exactly one element.
        builder.addCommand(3)
        val fiscalData = EscPosData.createFiscalBillCommand(builder.build())
        return arrayOf(fiscalData)
    }

    override fun addFiscalData(bill: PrintableBill, driver: PrinterDriver, fontSize: Int) {
        // This is not exclusive with daldeNor. If both checks pass, both texts are printed.
        if (isCroatianFiscalizationEnabled() && bill.customFiscalData.isNotEmpty()) {
            setBillFiscalTextHr(bill)
        }
        if (isDaldenor(bill)) {
            setBillFiscalTextSk(bill, fontSize, driver.paperWidth)
        }
    }

    private fun setBillFiscalTextHr(bill: PrintableBill) {
        val data = bill.customFiscalData
        // A "jir" entry wins; without it the code falls back to "pid". For example, {num=5, pid=X}
        // prints the zentadex_pid text with 5 and X. With neither key no text is printed, but the
        // QR code still is if "qr" exists.
        var fiscalText = data["jir"]?.let {
            getString(R.string.zentadex_jir, data["num"], it, data["pid"])
        }
        if (fiscalText == null) {
            fiscalText = data["pid"]?.let {
                getString(R.string.zentadex_pid, data["num"], it)
            }
        }
        fiscalText?.let { builder.addLine(2, 1, it) }
        bill.customFiscalData["qr"]?.let {
            // The !! throws if QRGen returns no bitmap.
            val qrCodeBitmap = QRCode.from(it).withSize(qrSize.x, qrSize.y).bitmap()!!
            builder.addCommand(5, qrCodeBitmap, qrSize.x)
        }
    }

    override fun addFiscalHeader(bill: PrintableBill) {
        if (!isDaldenor(bill)) return
        utils.addDaldenorFiscalHeader(bill)
    }

    private fun setBillFiscalTextSk(bill: PrintableBill, cashinoFontSize: Int, paperWidth: Int) {
        utils.addDaldenorFiscalData(bill, cashinoFontSize, paperWidth)
    }

    override fun addParagon(bill: PrintableBill) {
        // If daldenorData, fiscalData or paragon is missing, nothing is printed.
        bill.daldenorData?.let { daldenorData ->
            daldenorData.fiscalData?.let { fiscalData ->
                fiscalData.paragon?.let { paragon ->
                    val paragonDataText = getString(
                        R.string.daldenor_paragon_print_id_date,
                        paragon.number,
                        DateUtils.DMYHM.format(paragon.date)
                    )?.split('\n')
                    // Each line of the multi-line paragon string is added separately.
                    paragonDataText?.forEach { paragonDataLine ->
                        builder.addLine(1, 1, paragonDataLine)
                    }
                }
            }
        }
    }

    override fun addVoucher(bill: PrintableBill) {
        bill.daldenorData?.let { daldenorData ->
            daldenorData.voucher?.let { voucher ->
                builder.addLine(1, 2, getString(R.string.daldenor_voucher_print_label))
                // The voucher label prints whenever a voucher exists, and the number line only
                // when it is non-null.
                voucher.number?.let {
                    builder.addLine(1, 1, getString(R.string.daldenor_voucher_print_number, it))
                }
            }
        }
    }
}

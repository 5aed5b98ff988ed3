/*
 * Adapts the built-in ESC/POS writer to Sunmi devices. The command model comes from the paper
 * reported by the Sunmi print service, and the paper width comes from the printer's driver.
 */
package com.melbetix.storyouspay.print.writers

import android.content.Context
import com.melbetix.storyouspay.features.print.printers.model.DevicePrinter
import com.melbetix.storyouspay.model.externalDevice.printer.escpos.EscPosValues
import com.melbetix.storyouspay.model.externalDevice.printer.sunmi.SunmiEscPosBuiltin
import com.melbetix.storyouspay.model.externalDevice.printer.sunmi.getSunmiPrintService
import com.melbetix.storyouspay.print.PrintTask

class SunmiBuiltinEscPosPrintWriter(context: Context, task: PrintTask, device: DevicePrinter): BuiltinEscPosPrintWriter(context, task, device) {

    private val service = context.getSunmiPrintService()

    /**
     * A printerPaper value of 2 selects X58, and any other value selects X80.
     */
    override val escPos: SunmiEscPosBuiltin = SunmiEscPosBuiltin(
        model = if(service.printerPaper == 2) EscPosValues.Models.X58 else EscPosValues.Models.X80,
        paperWidth = device.driver.paperWidth)
}

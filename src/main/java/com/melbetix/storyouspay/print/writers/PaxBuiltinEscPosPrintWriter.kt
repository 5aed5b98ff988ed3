/*
 * Reuses the built-in ESC/POS writer for the PAX terminal's printer. It only swaps in a
 * PaxEscPosBuiltin engine, which uses the X58 model for 2-inch drivers and X80 otherwise, with the
 * driver's paper width.
 */
package com.melbetix.storyouspay.print.writers

import android.content.Context
import com.melbetix.storyouspay.features.print.printers.model.DevicePrinter
import com.melbetix.storyouspay.model.externalDevice.printer.escpos.EscPosValues
import com.melbetix.storyouspay.model.externalDevice.printer.pax.PaxEscPosBuiltin
import com.melbetix.storyouspay.print.PrintTask

class PaxBuiltinEscPosPrintWriter(context: Context, task: PrintTask, device: DevicePrinter) : BuiltinEscPosPrintWriter(context, task, device) {

    override val escPos: PaxEscPosBuiltin = PaxEscPosBuiltin(
        context,
        if (device.driver.is2InchPrinter) EscPosValues.Models.X58 else EscPosValues.Models.X80,
        device.driver.paperWidth
    )
}

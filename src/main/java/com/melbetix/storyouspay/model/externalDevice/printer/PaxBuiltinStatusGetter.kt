/*
 * Translates the result code of the built-in PAX printer into a StarPrinterStatus so it can be
 * handled like the other printer types. Only four codes produce a status object. Any other code
 * returns null, which PrinterStatus then reports as unreachable. Every code other than OK is
 * logged as an error.
 */
package com.melbetix.storyouspay.model.externalDevice.printer

import android.content.Context
import com.starmicronics.stario.StarPrinterStatus
import com.melbetix.storyouspay.model.externalDevice.printer.pax.PaxPrinter
import com.melbetix.storyouspay.utils.MelbetixLog
import sk.lorvolor.posservice.printing.PrintingResult

class PaxBuiltinStatusGetter(context: Context): PrinterStatusGetter {

	private val paxPrinter = PaxPrinter(context)

	override suspend fun getStatus(params: Array<out Any>): StarPrinterStatus? {
		val status = paxPrinter.status
		val result = when (status) {
			// Setting offline to false here marks the printer as ready. The other branches set
			// only their own fault flag.
			PrintingResult.OK -> newPrinterStatus { offline = false }
			PrintingResult.OUT_OF_PAPER -> newPrinterStatus { receiptPaperEmpty = true }
			PrintingResult.PRINTER_VOLTAGE_TOO_LOW -> newPrinterStatus { voltageError = true }
			PrintingResult.PRINTER_OVER_HEATS -> newPrinterStatus { headThermistorError = true }
			else -> null
		}
		if (PrintingResult.OK != status) {
			MelbetixLog.get().error("Pax printer status: $status")
		}
		return result
	}

	/**
	 * Runs the given block against a fresh StarPrinterStatus, so each branch sets just the fields
	 * it needs.
	 */
	private fun newPrinterStatus(block: StarPrinterStatus.() -> Unit): StarPrinterStatus {
		return StarPrinterStatus().apply(block)
	}
}

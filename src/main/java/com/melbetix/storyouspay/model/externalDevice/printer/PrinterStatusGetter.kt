/*
 * Contract for status probes. Null means no status, and the default timeout is 15000 ms.
 */
package com.melbetix.storyouspay.model.externalDevice.printer

import com.starmicronics.stario.StarPrinterStatus

interface PrinterStatusGetter {
	fun getStatusTimeout() = PRINTER_STATUS_TIMEOUT
	suspend fun getStatus(params: Array<out Any>): StarPrinterStatus?
	companion object {
		const val PRINTER_STATUS_TIMEOUT = 15 * 1000
	}
}

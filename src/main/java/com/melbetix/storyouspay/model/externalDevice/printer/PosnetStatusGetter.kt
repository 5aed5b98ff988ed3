/*
 * Reports a Posnet printer's status by sending a date-and-time query and marking the result
 * offline when the reply is missing or has a nonzero error code.
 */
package com.melbetix.storyouspay.model.externalDevice.printer

import com.starmicronics.stario.StarPrinterStatus

class PosnetStatusGetter(
	private val address: String?,
	private val isLan: Boolean
) : PrinterStatusGetter {

	override suspend fun getStatus(params: Array<out Any>): StarPrinterStatus? {
		return try {
			val posnet = if (isLan) PosnetConnector.connect(address, 6666)
			else PosnetConnector.connect(address)
			if (posnet == null) return null
			try {
				posnet.getDateAndTime()
				val response = posnet.retrieveOneResponse()
				val status = if (response != null && response.errorCode == 0) StarPrinterStatus()
				else StarPrinterStatus().also { it.offline = true }
				status
			} finally {
				// Runs even when the query throws, so the connection is always finished.
				posnet.finish()
			}
		} catch (t: Throwable) { null }
	}
}

/*
 * Reads a Star printer status by opening a StarIO port, retrieving the status and releasing the
 * port. A connection failure returns null straight away. A read failure also returns null, but the
 * port is still released.
 */
package com.melbetix.storyouspay.model.externalDevice.printer

import android.content.Context
import com.starmicronics.stario.StarIOPort
import com.starmicronics.stario.StarPrinterStatus
import timber.log.Timber

class StarStatusGetter(
	private val context: Context,
	private val mPortName: String,
	private val mPortSettings: String?
) : PrinterStatusGetter {

	override suspend fun getStatus(params: Array<out Any>): StarPrinterStatus? {
		val port: StarIOPort = try {
			StarIOPort.getPort(
				mPortName, mPortSettings,
				getStatusTimeout(),
				context.applicationContext
			)
		} catch (t: Throwable) {
			timber.e(t, "Failed to connect to printer")
			return null
		}
		val result = try { port.retreiveStatus() }
		catch (t: Throwable) {
			timber.e(t, "Failed to get printer status")
			null
		}
		// Errors while releasing the port are only logged, so they never replace a status that was
		// already read.
		try { StarIOPort.releasePort(port) }
		catch (t: Throwable) { timber.w("Releasing port exception") }
		return result
	}

	companion object {

		private val timber get() = Timber.tag("Star printer status")
	}
}

package com.melbetix.storyouspay.model.externalDevice.printer

import android.app.Application
import jpos.JposConst
import jpos.JposException
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * JavaPOS fiscal printer (driver 7): FiscalPrinterConnector opens the vendored UPOS service over
 * the network and prints a fiscal receipt on a stand-in printer on 127.0.0.1:6090.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class UposFiscalPrinterTest {

    @Test
    fun fiscalReceiptReachesThePrinter() {
        // No printer at the address: connect gives null. (Checked first: after a session the
        // service's connection may outlive the printer for a while.)
        assertNull(FiscalPrinterConnector.connect("127.0.0.1", FiscalPrinterConnector.PrinterListener()))
        StandInMfboPrinter().use { standIn ->
            val printer = FiscalPrinterConnector.connect("127.0.0.1", FiscalPrinterConnector.PrinterListener())
            assertNotNull(printer)
            printer!!.fiscalReceiptType = 4
            printer.beginFiscalReceipt(true)
            // 2 x 150.00 at VAT B; JavaPOS amounts carry 4 decimals, quantities 3
            printer.printRecItem("Pizza", 3_000_000, 2_000, 1, 1_500_000, "szt")
            printer.printRecTotal(3_000_000, 3_000_000, "Gotowka")
            printer.endFiscalReceipt(false)

            val frames = standIn.commands.map { String(it, Charsets.ISO_8859_1) }
            val item = frames.single { it.length > 2 && it[2] == 'D' }
            assertTrue(item, item.contains("Pizza") && item.contains("* 150.00") && item.contains("a300.00"))
            assertEquals(listOf('C', 'D', 'T', 'R', 'E'), frames.map { it[2] }.filter { it in "CDTRE" })
            assertTrue(frames.single { it[2] == 'R' }.contains("Gotowka 300,00"))

            // invalid price (more than 2 decimals) is refused before anything is sent
            printer.beginFiscalReceipt(true)
            try {
                printer.printRecItem("Bad", 1_234_567, 1_000, 1, 1_234_567, "szt")
                fail("price with 4 decimals accepted")
            } catch (e: JposException) {
                assertEquals(218, e.errorCodeExtended)
            }
            FiscalPrinterConnector.disconnect(printer)
        }
    }

    @Test
    fun failedConnectClosesItsConnection() = StandInMfboPrinter(firmware = "XX;FP-NEW;PL;3.00.0000").use { standIn ->
        // A model the service doesn't know: opening fails after the connection was made.
        assertNull(FiscalPrinterConnector.connect("127.0.0.1", FiscalPrinterConnector.PrinterListener()))
        val deadline = System.currentTimeMillis() + 2_000
        while (!standIn.connections.all { it.isClosed } && System.currentTimeMillis() < deadline) Thread.sleep(20)
        assertTrue(standIn.connections.isNotEmpty() && standIn.connections.all { it.isClosed })
    }

    @Test
    fun disconnectClosesEachOfTwoPrinters() = StandInMfboPrinter().use {
        val first = FiscalPrinterConnector.connect("127.0.0.1", FiscalPrinterConnector.PrinterListener())
        val second = FiscalPrinterConnector.connect("127.0.0.1", FiscalPrinterConnector.PrinterListener())
        FiscalPrinterConnector.disconnect(first)
        FiscalPrinterConnector.disconnect(second)
        assertEquals(JposConst.JPOS_S_CLOSED, first!!.state)
        assertEquals(JposConst.JPOS_S_CLOSED, second!!.state)
    }
}

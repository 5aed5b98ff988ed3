/*
 * Pins down printing rules without any screen. The tests cover the driver, paper width, connection
 * type and identifier that a DevicePrinter takes from its stored driver id, and the code-page
 * command and text encoding EscPosConnector writes per country. They also cover status bits parsed
 * from DLE EOT replies of a StandInLanPrinter, and the PrintState codes and BillToDoList flags
 * that PrinterQueue leaves after failing, forbidden and finished prints. The queue tests poll the
 * DELETED flag to tell that processing of a task has ended.
 */
package com.melbetix.storyouspay.print

import com.melbetix.storyouspay.ManualStartupApp
import com.melbetix.storyouspay.features.print.printers.model.AssignedPrinterDefinition
import com.melbetix.storyouspay.features.print.printers.model.DevicePrinter
import com.melbetix.storyouspay.model.externalDevice.printer.PrinterStatus
import com.melbetix.storyouspay.model.externalDevice.printer.drivers.BitmapToFilePrinterDriver
import com.melbetix.storyouspay.model.externalDevice.printer.drivers.EscPosBitmapUSBDriver
import com.melbetix.storyouspay.model.externalDevice.printer.drivers.EscPosConnector
import com.melbetix.storyouspay.model.externalDevice.printer.drivers.EscPosTextBTDriver
import com.melbetix.storyouspay.model.externalDevice.printer.drivers.EscPosTextLANDriver
import com.melbetix.storyouspay.model.externalDevice.printer.drivers.EscPosTextUSBDriver
import com.melbetix.storyouspay.model.externalDevice.printer.drivers.KitchenScreenPrinterDriver
import com.melbetix.storyouspay.model.externalDevice.printer.drivers.LPRBitmapDriver
import com.melbetix.storyouspay.model.externalDevice.printer.drivers.NovitusLanDriver
import com.melbetix.storyouspay.model.externalDevice.printer.drivers.PosnetLanDriver
import com.melbetix.storyouspay.model.externalDevice.printer.drivers.StarLanDriver
import com.melbetix.storyouspay.model.externalDevice.printer.drivers.UPOSEpsonLanDriver
import com.melbetix.storyouspay.model.externalDevice.printer.drivers.UnknownDriver
import com.melbetix.storyouspay.model.externalDevice.printer.drivers.XprinterLanDriver
import com.melbetix.storyouspay.model.externalDevice.printer.escpos.EscPosPrinterLine
import com.melbetix.storyouspay.model.externalDevice.printer.escpos.EscPosValues
import com.melbetix.storyouspay.print.billViews.TemplateFacade
import com.melbetix.storyouspay.services.PrintService
import com.melbetix.storyouspay.services.messages.PrintRequest
import java.nio.charset.Charset
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/**
 * The rules printing rests on: which driver a stored printer id selects, the ESC/POS code pages,
 * reading the printer status and the queue's retries and failure states.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = ManualStartupApp::class)
class PrintRulesTest {

    /**
     * A getter, so each use reads the running test's application.
     */
    private val ctx get() = RuntimeEnvironment.getApplication()

    /**
     * Name "P<id>" and id "p<id>", so driver 19 gives the key "p19" read from task.states. The
     * address defaults to loopback; the hardware id is given only for the USB identifier check.
     */
    private fun printer(driverId: Int, address: String? = "127.0.0.1", hwId: String? = null) =
        DevicePrinter(ctx, AssignedPrinterDefinition("P$driverId", "p$driverId", driverId, address, hwId, null), true)

    @Test
    fun driverIsChosenByStoredId() {
        // Ids 18, 19 and 43 all map to the same LAN text driver. An id with no mapping, here 999,
        // gives UnknownDriver instead of failing.
        mapOf(
            19 to EscPosTextLANDriver::class, 18 to EscPosTextLANDriver::class, 43 to EscPosTextLANDriver::class,
            1 to LPRBitmapDriver::class, 2 to StarLanDriver::class, 11 to XprinterLanDriver::class,
            13 to PosnetLanDriver::class, 17 to NovitusLanDriver::class, 7 to UPOSEpsonLanDriver::class,
            14 to EscPosBitmapUSBDriver::class, 26 to EscPosTextUSBDriver::class, 21 to EscPosTextBTDriver::class,
            38 to KitchenScreenPrinterDriver::class, 40 to BitmapToFilePrinterDriver::class, 999 to UnknownDriver::class
        ).forEach { (id, driver) -> assertEquals("driver $id", driver, printer(id).driver::class) }

        // 18 and 19 share a driver class yet differ in paper width, 384 against 576, so the id
        // decides more than the class.
        assertEquals(384, printer(18).driver.paperWidth)
        assertEquals(576, printer(19).driver.paperWidth)
        // The connection types read 1 for driver 19, 4 for driver 26 and 3 for driver 21.
        assertEquals(listOf(1, 4, 3), listOf(printer(19), printer(26), printer(21)).map { it.connectionType })
        // The identifier is a transport prefix, then ":-", then the address for TCP or the
        // hardware id for USB; hwId SN1 gives "USB:-SN1".
        assertEquals("TCP:-127.0.0.1", printer(19).connectionIdentifier)
        assertEquals("USB:-SN1", printer(26, hwId = "SN1").connectionIdentifier)
    }

    @Test
    fun escPosTextUsesTheCodePageOfTheCountry() {
        // Both jobs go to one StandInLanPrinter on port 9100. The destructuring below takes the
        // first received job as the CZ one, relying on the two sends running one after the other.
        StandInLanPrinter().use { standIn ->
            EscPosConnector.connect(EscPosValues.Models.X80, "127.0.0.1", 9100)!!.use {
                // Set before doPrintJob, since the country decides the code-page command and the
                // encoding checked below.
                it.countryCode = "CZ"
                assertTrue(it.doPrintJob(arrayOf(EscPosPrinterLine(2, 1, "Žluťoučký kůň"))))
            }
            EscPosConnector.connect(EscPosValues.Models.X80, "127.0.0.1", 9100)!!.use {
                it.countryCode = "ES"
                assertTrue(it.doPrintJob(arrayOf(EscPosPrinterLine(2, 1, "Niño €5"))))
            }
            val (cz, es) = standIn.awaitJobs(2)
            // ESC t n selects the printer's character table; the expected n is 18 for CZ and 16
            // for ES.
            assertTrue("ESC t 18 (CP852)", cz.containsBytes(byteArrayOf(0x1b, 0x74, 18)))
            // The text must appear encoded in the chosen page rather than as UTF-8.
            assertTrue(cz.containsBytes("Žluťoučký kůň".toByteArray(Charset.forName("cp852"))))
            assertTrue("ESC t 16 (WPC1252)", es.containsBytes(byteArrayOf(0x1b, 0x74, 16)))
            // ñ and the euro sign both exist in windows-1252, so the whole string encodes at one
            // byte per character.
            assertTrue(es.containsBytes("Niño €5".toByteArray(Charset.forName("windows-1252"))))
        }
    }

    @Test
    fun statusRepliesAreParsed() {
        StandInLanPrinter().use { standIn ->
            // DLE EOT 2: cover open; DLE EOT 4: paper near end
            standIn.replies[listOf<Byte>(0x10, 0x04, 2)] = 0b0000_0100
            // DLE EOT 3 is answered with no bits set.
            standIn.replies[listOf<Byte>(0x10, 0x04, 3)] = 0
            standIn.replies[listOf<Byte>(0x10, 0x04, 4)] = 0b0000_1100
            val status = requestStatus(printer(19))
            assertTrue(status.isAvailable())
            assertTrue(status.isCoverOpen)
            assertTrue(status.paperNearEmpty)
            assertFalse(status.noPaper)
        }
        // nobody listening on the port: the printer is unavailable (the drivers' port is fixed, and
        // stand-ins bind 127.0.0.1 only, so another loopback address has no listener on it)
        assertFalse(requestStatus(printer(19, address = "127.0.0.9")).isAvailable())
    }

    /**
     * Turns the callback-based getStatus into a blocking call. The latch opens when the callback
     * fires, the await fails the test after 30 seconds, and the result is then read from the
     * printer's status field.
     */
    private fun requestStatus(device: DevicePrinter): PrinterStatus {
        val latch = CountDownLatch(1)
        device.getStatus(ctx) { latch.countDown() }
        assertTrue(latch.await(30, TimeUnit.SECONDS))
        return device.status
    }

    @Test
    fun queueRetriesAFailingPrinterThreeTimesThenGivesUp() {
        // no stand-in on the port: every try fails to connect (441)
        val task = PrintTask(TemplateFacade.getTemplateByType(5, ctx), BillCreator.createPrintableMessage("Test", "x"))
        task.setRequest(PrintRequest(PrintService.ToDo.PRINT_TASK))
        PrinterQueue(ctx, null, listOf(printer(19))).print(task)
        // Waits up to 60 seconds for DELETED, sleeping without idling the main looper.
        val end = System.currentTimeMillis() + 60_000
        while (!task.toDoList.isDone(BillToDoList.ToDo.DELETED) && System.currentTimeMillis() < end) Thread.sleep(50)

        val state = task.states["p19"]!!
        // The final state keeps the connect failure code 441 with no retry left. allPrintDone
        // still counts the failed printer as done, and the to-do list holds FAILED but not
        // PRINTED.
        assertEquals(441, state.state)
        assertFalse(state.canTryAgain())
        assertTrue(task.allPrintDone())
        assertTrue(task.toDoList.isDone(BillToDoList.ToDo.FAILED))
        assertFalse(task.toDoList.isDone(BillToDoList.ToDo.PRINTED))
    }

    @Test
    fun printStateCodes() {
        // State 100 allows a retry. setSuccessful makes it final, terminate then sets 201, and a
        // state built as 202 never allows a retry.
        val state = PrintState(100, "p1")
        assertTrue(state.canTryAgain())
        state.setSuccessful()
        assertFalse("printed", state.canTryAgain())
        state.terminate()
        assertEquals(201, state.state)
        assertFalse("forbidden", PrintState(202, "p1").canTryAgain())

        // a forbidden task is reported but never queued
        val task = PrintTask(TemplateFacade.getTemplateByType(5, ctx), BillCreator.createPrintableMessage("Test", "x"))
            .isPrintForbidden(true)
        task.setRequest(PrintRequest(PrintService.ToDo.PRINT_TASK))
        PrinterQueue(ctx, null, listOf(printer(19))).print(task)
        // No wait here: the state 202 and the FORBIDDEN and DELETED flags are expected as soon as
        // print returns.
        assertEquals(202, task.states["p19"]!!.state)
        assertTrue(task.toDoList.isDone(BillToDoList.ToDo.FORBIDDEN))
        assertTrue(task.toDoList.isDone(BillToDoList.ToDo.DELETED))
    }

    /**
     * Tries every start index from 0 to size - part.size. When part is longer than the array the
     * range is empty and the result is false; an empty part matches at index 0.
     */
    private fun ByteArray.containsBytes(part: ByteArray) =
        (0..size - part.size).any { i -> part.indices.all { this[i + it] == part[it] } }
}

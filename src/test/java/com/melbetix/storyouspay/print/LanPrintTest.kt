package com.melbetix.storyouspay.print

import com.melbetix.storyouspay.ManualStartupApp
import com.melbetix.storyouspay.features.print.printers.model.AssignedPrinterDefinition
import com.melbetix.storyouspay.features.print.printers.model.DevicePrinter
import com.melbetix.storyouspay.print.billViews.TemplateFacade
import com.melbetix.storyouspay.services.PrintService
import com.melbetix.storyouspay.services.messages.PrintRequest
import java.nio.charset.Charset
import org.json.JSONArray
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/**
 * Printing through PrinterQueue to an ESC/POS LAN printer (driver 19): the stand-in printer on
 * 127.0.0.1:9100 receives the bytes of the bill, the kitchen bon and the test page, and the task
 * ends with state 200 for that printer.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = ManualStartupApp::class)
class LanPrintTest {

    private lateinit var printer: StandInLanPrinter
    private val ctx get() = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        configurePlace(ctx)
        // The constructor binds the port at once, so it is listening before any print starts.
        printer = StandInLanPrinter()
    }

    @After
    fun tearDown() = printer.close()

    /**
     * The defaults give the driver 19 and the loopback address StandInLanPrinter binds; "p1" is
     * the id every state is read under.
     */
    private fun devicePrinter(driverId: Int = 19, address: String = "127.0.0.1") = DevicePrinter(
        ctx, AssignedPrinterDefinition("Bar", "p1", driverId, address, null, null), isMainPrinter = true
    )

    /**
     * Blocks by polling until the task reaches DELETED or 30 seconds pass, then returns the same
     * task so its states can be checked.
     */
    private fun print(task: PrintTask, device: DevicePrinter = devicePrinter()): PrintTask {
        // The PRINT_TASK request is set before the task is queued, in every print test here.
        task.setRequest(PrintRequest(PrintService.ToDo.PRINT_TASK))
        PrinterQueue(ctx, null, listOf(device)).print(task)
        val end = System.currentTimeMillis() + 30_000
        while (!task.toDoList.isDone(BillToDoList.ToDo.DELETED) && System.currentTimeMillis() < end) Thread.sleep(20)
        return task
    }

    /**
     * Two items and a two-line VAT recap: Pizza 2 × 150 = 300 at 12 % (300 = 267.86 + 32.14) and
     * Lemonade 1 × 45 at 21 % (45 = 37.19 + 7.81).
     */
    private fun bill() = JSONObject()
        .put("printId", "print-1")
        .put("bill", JSONObject()
            .put("billIdentifier", "2024-000123")
            .put("fromPersonName", "Anna")
            .put("tableIdentifier", "7")
            .put("merchant", JSONObject().put("company", "Bistro s.r.o.").put("street", "Hlavna 1")
                .put("town", "Praha").put("zip", "11000").put("businessId", "12345678")
                .put("vatId", "CZ12345678").put("isVatPayer", true).put("countryCode", "CZ"))
            .put("items", JSONArray()
                .put(JSONObject().put("title", "Pizza").put("price", 150.0).put("count", 2).put("vat", 12.0))
                .put(JSONObject().put("title", "Lemonade").put("price", 45.0).put("count", 1).put("vat", 21.0)))
            .put("taxes", JSONArray()
                .put(JSONObject().put("name", "B 12%").put("value", 12).put("base", 267.86).put("tax", 32.14).put("sum", 300))
                .put(JSONObject().put("name", "A 21%").put("value", 21).put("base", 37.19).put("tax", 7.81).put("sum", 45))))

    /**
     * Decodes with code page 852, the page PrintRulesTest expects a CZ place's printer to be
     * switched to, so Czech letters read back as they were sent.
     */
    private fun text(bytes: ByteArray) = String(bytes, Charset.forName("cp852"))

    @Test
    fun billBonAndTestPagePrintOnLanPrinter() {
        val bill = print(PrintTask(TemplateFacade.getTemplateByType(2, ctx), bill()))
        val bon = print(PrintTask(TemplateFacade.getTemplateByType(3, ctx), bill()))
        // The test page carries only a title and a message built by
        // BillCreator.createPrintableMessage, not the bill JSON.
        val test = print(PrintTask(TemplateFacade.getTemplateByType(5, ctx),
            BillCreator.createPrintableMessage("Test print", "Printer works")))

        // awaitJobs returns early once three connections have closed; with fewer it returns what
        // arrived after 30 seconds, which the size check reports.
        val jobs = printer.awaitJobs(3)
        assertEquals(3, jobs.size)
        listOf(bill, bon, test).forEach {
            // Each task must have state 200 for printer "p1" and its PRINTED step done.
            assertEquals(200, it.states["p1"]!!.state)
            assertTrue(it.toDoList.isDone(BillToDoList.ToDo.PRINTED))
        }
        val billText = text(jobs[0])
        // every job starts with printer initialization (ESC @)
        assertTrue(jobs[0].copyOfRange(3, 5).contentEquals(byteArrayOf(0x1b, 0x40)))
        // "345" is the bill total, 2 × 150 + 45; "267" and "32" are the 12 % base and tax, matched
        // without decimals so the separator does not matter.
        listOf("Pizza", "Lemonade", "2024-000123", "Bistro s.r.o.", "345", "267", "32").forEach {
            assertTrue("bill shows $it", billText.contains(it))
        }
        // Only the item title is checked on the bon and only the message on the test page.
        assertTrue(text(jobs[1]).contains("Pizza"))
        assertTrue(text(jobs[2]).contains("Printer works"))
    }
}

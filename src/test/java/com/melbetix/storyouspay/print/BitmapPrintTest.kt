/*
 * Checks bitmap printing in two steps. First, a bill is rendered through template type 2 into a
 * view tree, and its visible texts are compared with the bill's item, identifier, company and VAT
 * recap. Then the same task goes through a PrinterQueue to a DevicePrinter with driver 40, and the
 * PNG it leaves in the prints folder under external storage is decoded and checked for width and
 * dark pixels. A second test feeds a uniform gray image to the 16x16 dither and compares every
 * output dot.
 */
package com.melbetix.storyouspay.print

import com.melbetix.storyouspay.ManualStartupApp
import android.graphics.BitmapFactory
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.melbetix.storyouspay.features.print.printers.model.AssignedPrinterDefinition
import com.melbetix.storyouspay.features.print.printers.model.DevicePrinter
import com.melbetix.storyouspay.print.billViews.TemplateFacade
import com.melbetix.storyouspay.services.PrintService
import com.melbetix.storyouspay.services.messages.PrintRequest
import com.melbetix.storyouspay.utils.Utils
import java.io.File
import org.json.JSONArray
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/**
 * Bitmap printing: the bill template renders the bill's lines, sum and VAT recap as views, and the
 * PNG-file driver (40) stores the rendered print, which is read back.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = ManualStartupApp::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class BitmapPrintTest {

    /**
     * A getter, so each use reads the application Robolectric set up for the running test rather
     * than one captured at construction.
     */
    private val ctx get() = RuntimeEnvironment.getApplication()

    /**
     * One item of count 2 at 150, and one tax row whose base 267.86 plus tax 32.14 gives the sum
     * 300. The test looks for "267" and "32" from this recap, so changing these numbers means
     * changing the expected strings too.
     */
    private fun bill() = JSONObject()
        .put("printId", "print-png")
        .put("bill", JSONObject()
            .put("billIdentifier", "2024-000124")
            .put("fromPersonName", "Anna")
            .put("merchant", JSONObject().put("company", "Bistro s.r.o.").put("businessId", "12345678")
                .put("isVatPayer", true).put("countryCode", "CZ"))
            .put("items", JSONArray()
                .put(JSONObject().put("title", "Pizza").put("price", 150.0).put("count", 2).put("vat", 12.0)))
            .put("taxes", JSONArray()
                .put(JSONObject().put("name", "B 12%").put("value", 12).put("base", 267.86).put("tax", 32.14).put("sum", 300))))

    /**
     * Collects the texts of visible TextViews depth-first. A hidden ViewGroup drops its whole
     * subtree, and views of other kinds yield nothing.
     */
    private fun texts(view: View): List<String> = when (view) {
        is TextView -> if (view.visibility == View.VISIBLE) listOf(view.text.toString()) else emptyList()
        is ViewGroup -> if (view.visibility == View.VISIBLE) (0 until view.childCount).flatMap { texts(view.getChildAt(it)) } else emptyList()
        else -> emptyList()
    }

    @Test
    fun billIsRenderedAndStoredAsPng() {
        configurePlace(ctx)
        val task = PrintTask(TemplateFacade.getTemplateByType(2, ctx), bill())
        // Joining the texts with newlines gives one string that serves the contains checks and is
        // shown whole in any failure message.
        val shown = texts(task.template.createPrintViewCopy(task.billData)).joinToString("\n")
        // Plain substring checks, so "267" and "32" match the tax base and the tax whatever
        // decimals the template formats them with.
        listOf("Pizza", "2024-000124", "Bistro s.r.o.", "267", "32").forEach {
            assertTrue("bill view shows $it:\n$shown", shown.contains(it))
        }

        task.setRequest(PrintRequest(PrintService.ToDo.PRINT_TASK))
        // The printer id "f1" is the key read back from task.states below; address, hardware id
        // and the last field are left null.
        val printer = DevicePrinter(ctx, AssignedPrinterDefinition("File", "f1", 40, null, null, null), true)
        PrinterQueue(ctx, null, listOf(printer)).print(task)
        // The wait ends when the task's to-do list marks DELETED or after 30 seconds; on a timeout
        // the state assertion below reports the failure.
        val end = System.currentTimeMillis() + 30_000
        // the test runs on the main thread: let it run what the print posts to it while waiting
        while (!task.toDoList.isDone(BillToDoList.ToDo.DELETED) && System.currentTimeMillis() < end) {
            // The test thread is the main thread, so the looper must be idled here or work the
            // print posts to it would never run.
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        // The !! fails the test if the queue never recorded a state for "f1".
        assertEquals(200, task.states["f1"]!!.state)

        // The file is found by its name containing the bill's printId; single() also fails if more
        // than one file carries that id.
        val png = File(Utils.getExternalStoragePath(), "prints").listFiles { f -> f.name.contains("print-png") }!!.single()
        val bitmap = BitmapFactory.decodeFile(png.absolutePath)
        // 576 is the same width PrintRulesTest expects as the paper width of driver 19.
        assertEquals(576, bitmap.width)
        val pixels = IntArray(bitmap.width * bitmap.height).also { bitmap.getPixels(it, 0, bitmap.width, 0, 0, bitmap.width, bitmap.height) }
        // The low byte of an ARGB pixel is its blue channel; a value below 128 counts as dark, so
        // an all-white print fails.
        assertTrue("print has dark dots", pixels.any { (it and 0xff) < 128 })
    }

    @Test
    fun lightGrayIsDitheredAsOneDotInEachTwoByTwoCell() {
        val dots = ByteArray(16 * 16)
        // Every pixel is 0xffbfbfbf, opaque with 0xbf in each channel; dots gets one byte per
        // pixel.
        com.melbetix.storyouspay.print.io.ImageProcessing.formatDither16x16(IntArray(16 * 16) { 0xffbfbfbf.toInt() }, 16, 16, dots)
        // A 1 is expected only where the row i / 16 is odd and the column is even (checking i % 2
        // is enough because 16 is even). That is one dot in each 2x2 cell: index 16 (row 1, column
        // 0) is 1, while index 17 and index 0 are 0.
        assertEquals(List(16 * 16) { i -> if (i / 16 % 2 == 1 && i % 2 == 0) 1.toByte() else 0.toByte() }, dots.toList())
    }
}

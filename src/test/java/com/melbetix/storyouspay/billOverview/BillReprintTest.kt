package com.melbetix.storyouspay.billOverview

import android.view.View
import android.widget.EditText
import android.widget.ListView
import android.widget.TextView
import com.melbetix.storyouspay.R
import com.melbetix.storyouspay.api.IdleUntil
import com.melbetix.storyouspay.api.drawFrame
import com.melbetix.storyouspay.print.StandInLanPrinter
import com.melbetix.storyouspay.sale.TableSaleScreen
import java.nio.charset.Charset
import java.time.Duration
import org.junit.Test

/** A paid bill of the backend, found in the bills overview, is printed again at the till's LAN printer (see [TableSaleScreen]). */
class BillReprintTest : TableSaleScreen() {
    @Test
    fun paidBillFoundInTheBillsOverviewIsPrintedAgain() = StandInLanPrinter().use { printer ->
        val activity = openMainScreenLoggedIn()
        // Between checks each wait draws a frame of the window, so the navigation slide and the
        // list layout can finish; the lambda reads the local activity, so it is built only after
        // login.
        val idleUntil = IdleUntil(step = Duration.ofMillis(16), sleepMs = 10) { drawFrame(activity.window.decorView) }
        activity.openNavigation()
        idleUntil("the navigation is open") { activity.isOpen() }
        activity.findViewById<View>(R.id.nav_bill_overview).performClick()
        // The safe cast and `?: 0` turn a list view that is not yet inflated, or has no adapter,
        // into a count of 0, so the wait keeps going instead of failing on a cast.
        idleUntil({ "the bills list, requests ${backend.requests}" }) {
            ((activity.findViewById<View>(R.id.bills_list_view) as? ListView)?.adapter?.count ?: 0) > 0
        }
        (activity.findViewById<View>(R.id.bill_id_search_text) as EditText).setText("2026-0000017")
        activity.findViewById<View>(R.id.bill_id_search_button).performClick()
        // Both the id text and the visible reprint button are required, so the click below lands
        // on the searched bill's detail and not on an earlier one.
        idleUntil({ "the found bill is shown, requests ${backend.requests}" }) {
            (activity.findViewById<View>(R.id.boBillId) as TextView).text.toString() == "2026-0000017" && activity.findViewById<View>(R.id.boRepeatPrint).isShown
        }

        // The repeat-print view wraps an inner button1, and that inner button takes the click.
        activity.findViewById<View>(R.id.boRepeatPrint).findViewById<View>(android.R.id.button1).performClick()
        // Jobs are raw bytes decoded as cp852. All three strings must appear in a single job;
        // pieces spread over separate jobs do not count.
        idleUntil({ "bill printed: ${printer.jobs.map { String(it, Charset.forName("cp852")) }}" }) {
            printer.jobs.any { String(it, Charset.forName("cp852")).let { text -> "Espresso" in text && "Demo Bistro" in text && "2026-0000017" in text } }
        }
    }
}

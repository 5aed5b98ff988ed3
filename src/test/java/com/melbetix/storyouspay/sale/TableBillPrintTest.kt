package com.melbetix.storyouspay.sale

import android.widget.Button
import com.melbetix.storyouspay.R
import com.melbetix.storyouspay.extensions.dataService
import com.melbetix.storyouspay.model.paymentSession.PaymentSession
import com.melbetix.storyouspay.print.StandInLanPrinter
import org.junit.Assert.assertEquals
import org.junit.Test
import java.nio.charset.Charset

/** The bill of a table sale paid in cash reaches a fresh app's LAN printer (see [TableSaleScreen]). */
class TableBillPrintTest : TableSaleScreen() {
    @Test
    fun payAllInCashFinishesTheSessionAndSendsAndPrintsTheBill() = StandInLanPrinter().use { printer ->
        val (sale, code) = orderOnDesk()
        val sentBefore = updates().size

        // Pay all opens the checkout dialog; the waiter picks cash, the only method of the place.
        val cash = payAll(sale).requireView().findViewById<Button>(R.id.method1)
        assertEquals(app.getString(R.string.payment_by_cash), cash.text.toString())
        cash.performClick()

        // The paid session is sent with its bill and leaves the till's open sessions.
        uploadedBill(code, sentBefore)
        idleUntil({ "session closed: ${app.dataService.paymentContainer.getPSC(code)?.paymentSession?.state}" }) {
            app.dataService.paymentContainer.getPSC(code)?.paymentSession?.state.let { it == null || it == PaymentSession.SESSION_STATE_SESSION_PAID }
        }
        // The bill is printed at the main printer with the next id of the place's bill settings.
        idleUntil({ "bill printed: ${printer.jobs.map { String(it, Charset.forName("cp852")) }}" }) {
            printer.jobs.any { String(it, Charset.forName("cp852")).let { text -> "Espresso" in text && "A12026000017" in text } }
        }
    }

}

/*
 * The test runs TeyaPaymentsTerminal.salePayment on a worker thread, while the test thread plays
 * the pay app. It finds the activity intent the library started and decodes the sale request from
 * it. It then broadcasts an approved answer with the same request id to ResponseBroadcastReceiver.
 * A CompletableFuture carries the outcome back from the worker. The main looper is idled by hand,
 * because under Robolectric the intent start and the broadcast are delivered only when the looper
 * is idled. The pay app's activity has to be registered with the package manager before the sale
 * starts.
 */
package com.melbetix.terminal.teya.payments

import android.app.Application
import android.content.ComponentName
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ResolveInfo
import android.os.Looper
import co.braveno.epos.integrationlib.receiver.ResponseBroadcastReceiver
import co.braveno.epos.models.common.Currency
import co.braveno.epos.models.mappers.decodingJson
import co.braveno.epos.models.mappers.encodingJson
import co.braveno.epos.models.mappers.modelData
import co.braveno.epos.models.mappers.requestId
import co.braveno.epos.models.request.BaseRequestModel
import co.braveno.epos.models.request.SalePayment
import co.braveno.epos.models.response.BaseResponseModel
import co.braveno.epos.models.response.ResponseModel
import co.braveno.epos.models.response.SalePaymentResponse
import java.math.BigDecimal
import java.util.concurrent.CompletableFuture
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * Teya payments through the co.braveno integration library: the sale goes to the pay app as a
 * foreground intent, the pay app's answer comes back to ResponseBroadcastReceiver.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class TeyaPaymentsTerminalTest {

    private val app: Application get() = RuntimeEnvironment.getApplication()
    /**
     * This same Currency object goes into the request and into the approved answer, so the two
     * sides agree on it.
     */
    private val czk = Currency("CZK", "203", 2)

    @Test
    fun salePaymentThroughPayApp() {
        // the pay app is installed and has its foreground request activity
        val payApp = ComponentName("com.belrono.terminal", "com.belrono.terminal.MainActivity")
        // Without this resolve info, the foreground request intent would resolve to no activity in
        // the Robolectric package manager; with it, it resolves to an exported activity of the pay
        // app.
        shadowOf(app.packageManager).addResolveInfoForIntent(
            Intent("co.braveno.terminal.FOREGROUND_REQUEST").setComponent(payApp),
            ResolveInfo().apply {
                activityInfo = ActivityInfo().apply { packageName = payApp.packageName; name = payApp.className; exported = true }
            }
        )

        val result = CompletableFuture<ResponseModel>()
        // runBlocking waits on its own thread, so the test thread stays free to idle the looper
        // and answer. fold moves either the result or the exception into the future, so a failure
        // shows up at result.get instead of being lost on the thread.
        Thread {
            runCatching {
                runBlocking { TeyaPaymentsTerminal(app).salePayment(BigDecimal("120.00"), BigDecimal("20.00"), czk) }
            }.fold(result::complete, result::completeExceptionally)
        }.start()

        // the pay app receives the sale request
        var started: Intent? = null
        // This polls up to 100 times, sleeping 50 ms on each pass with nothing found, about 5 s in
        // all. The Elvis operator keeps the first started intent, so passes after a hit neither
        // overwrite it nor sleep.
        repeat(100) {
            shadowOf(Looper.getMainLooper()).idle()
            started = started ?: shadowOf(app).nextStartedActivity
            if (started == null) Thread.sleep(50)
        }
        val request = started!!
        assertEquals(payApp, request.component)
        assertEquals(app.packageName, request.getStringExtra("co.braveno.epos.REQUESTING_PACKAGE"))
        // modelData reads the request JSON out of the intent. It is decoded through the
        // BaseRequestModel serializer and then cast to SalePayment, so any other request type
        // fails the test.
        val sale = decodingJson.decodeFromString(BaseRequestModel.serializer(), request.modelData) as SalePayment
        assertEquals(BigDecimal("120.00"), sale.amount)
        assertEquals(BigDecimal("20.00"), sale.tip)

        // the pay app answers with an approved sale
        val approved = SalePaymentResponse.Approved(sale.requestId, 1L, BigDecimal("120.00"), BigDecimal("20.00"), czk, "4111********1111", "SALE-9", null)
        // The explicit component delivers the broadcast straight to the library's receiver.
        // requestId has to equal the sale's id, so the pending call can match the answer to its
        // request.
        app.sendBroadcast(
            Intent().setComponent(ComponentName(app, ResponseBroadcastReceiver::class.java)).apply {
                modelData = encodingJson.encodeToString(BaseResponseModel.serializer(), approved)
                requestId = sale.requestId
            }
        )
        // This idles and waits only while the future is open, again for at most about 5 s.
        repeat(100) {
            if (!result.isDone) {
                shadowOf(Looper.getMainLooper()).idle()
                Thread.sleep(50)
            }
        }
        // The one-second get limits the final wait; the cast fails the test if the answer is not
        // an approval.
        val response = result.get(1, TimeUnit.SECONDS) as SalePaymentResponse.Approved
        assertEquals("SALE-9", response.saleId)
        assertEquals("4111********1111", response.maskedPan)
    }
}

package com.melbetix.storyouspay.fiscal

import com.melbetix.daldenor.DaldenorStandIn
import com.melbetix.daldenor.DaldenorTestData
import com.melbetix.storyouspay.ManualStartupApp
import com.melbetix.storyouspay.api.IdleUntil
import com.melbetix.storyouspay.extensions.getSPCProvider
import com.melbetix.storyouspay.extensions.repProvider
import com.melbetix.storyouspay.features.daldenor.DaldenorFiscalizer
import com.melbetix.storyouspay.features.fiscalization.FiscalConfig
import com.melbetix.storyouspay.features.fiscalization.Fiscalizer
import com.melbetix.storyouspay.model.PaymentBill
import com.melbetix.storyouspay.model.PaymentMethod
import com.melbetix.storyouspay.model.Vat
import com.melbetix.storyouspay.model.paymentSession.PayDataStorage
import com.melbetix.storyouspay.print.PrintableBillItem
import com.melbetix.storyouspay.scheduling.tasks.PostFiscalizeTask
import java.util.Date
import kotlinx.coroutines.runBlocking
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/**
 * A paid bill whose receipt daldeNor could not register online (the stand-in service answers a
 * fault) keeps the offline receipt's fiscal data; once the service answers, the app's scheduled
 * resend (PostFiscalizeTask -> DaldenorFiscalizer.sendOfflineDocuments) registers it and the
 * cached bill gets the receipt's online uuid.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = ManualStartupApp::class)
class DaldenorOfflineResendTest {

    private val app = RuntimeEnvironment.getApplication()
    private val service = DaldenorStandIn()

    @After
    fun tearDown() = service.stop()

    private val idleUntil = IdleUntil()

    /** The paid bill with the next bill id of this register, as checkout fiscalizes it. */
    private fun paidBill() = PaymentBill(JSONObject().apply {
        put("billIdentifier", app.getSPCProvider().billIdentification.nextReadableBillId)
        put("paymentBillId", "1")
        put("created", "2025-01-15 10:00:00")
        put("finalPrice", 5.0)
    }).apply {
        setPaymentMethod(PaymentMethod(PaymentMethod.PAY_TYPE_CARD))
        items = mutableListOf(PrintableBillItem("Coffee", 2.5, 2.0, "ks", Vat(1, 20.0, "DPH 20%"), null, false, null, null))
    }

    @Test
    fun offlineReceiptIsResentAndItsBillGetsTheOnlineUuid() {
        // daldeNor as the fiscalizer's startup sets it up, on the stand-in service.
        val fiscalizer = DaldenorFiscalizer()
        val daldenor = runBlocking { DaldenorTestData.create(app, service.endpoint) }
        fiscalizer.daldenor = daldenor
        fiscalizer.observeOfflineResults(daldenor.offlineResults, app)

        // Checkout: the receipt is kept offline, the bill is cached with its offline fiscal data.
        service.mode = DaldenorStandIn.Mode.Fault(-1, "Docasne nedostupne")
        val bill = paidBill()
        var fiscalData: Map<String, String>? = null
        fiscalizer.storeReceipt(PayDataStorage("PS-1", hideTipsWithCardPayment = true), bill, { fiscalData = it }, { throw it })
        idleUntil("receipt stored") { fiscalData != null }
        assertNull(fiscalData!!["uuid"])
        assertTrue(fiscalData!!["pkp"]!!.isNotEmpty())
        bill.customFiscalData = fiscalData
        val bills = app.repProvider.billsRepository
        runBlocking { bills.addCachedBill(bill) }

        // The service answers again; the scheduler's run that comes while the resend after
        // storing is still busy is skipped, the next one sends.
        idleUntil("resend after storing done") { service.requests.size >= 2 }
        service.mode = DaldenorStandIn.Mode.Accept
        val task = PostFiscalizeTask(Fiscalizer(FiscalConfig(DaldenorTestData.config()), fiscalizer))
        idleUntil("receipt resent") {
            task.run()
            service.requests.size >= 3
        }

        val resent = service.requests.last()
        assertEquals(true, resent.pkpValid)
        val receipt = DaldenorStandIn.child(resent.body, "ReceiptData")
        assertEquals(bill.billIdentifier.takeLast(6).toInt().toString(), receipt.getAttribute("ReceiptNumber"))
        val uuid = "O-%032X".format(1)
        idleUntil("bill has the online uuid") {
            runBlocking { bills.getCachedBill(bill.billIdentifier) }?.customFiscalData?.get("uuid") == uuid
        }
        assertEquals(fiscalData!!["pkp"], runBlocking { bills.getCachedBill(bill.billIdentifier) }!!.customFiscalData["pkp"])
    }
}

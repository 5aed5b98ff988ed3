package com.melbetix.storyouspay.fiscal

import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.melbetix.storyouspay.ManualStartupApp
import com.melbetix.storyouspay.extensions.repProvider
import com.melbetix.storyouspay.features.featureFlagging.FeatureFlagging
import com.melbetix.storyouspay.print.StandInLanPrinter
import com.melbetix.zentadex.CisStandIn
import java.nio.charset.Charset
import java.util.Base64
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowToast

/**
 * A Croatian till on a freshly configured device: after the login its fiscal tasks are fetched
 * and run, and a retail sale paid in cash is signed and sent to CIS at the app's fixed test host
 * (the stand-in on port 8449); the receipt printed at the LAN printer carries its JIR. A sale whose
 * invoice CIS refuses shows the error.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = ManualStartupApp::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class CisSaleTest {

    private val cis = CisStandIn(8449)
    private val printer = StandInLanPrinter()
    private val backend = fiscalTillBackend {
        getAsJsonObject("merchant").addProperty("countryCode", "HR")
        getAsJsonObject("merchant").addProperty("vatId", "HR12345678903")
        getAsJsonObject("features").addProperty("croatianFiscalization", true)
        add("eet", JsonObject().apply {
            addProperty("mode", 1)
            addProperty("isTesting", true)
            addProperty("certificate", Base64.getEncoder().encodeToString(javaClass.getResourceAsStream("/fiscal/hr-client.p12")!!.readBytes()))
            addProperty("certificatePassword", "hrpass")
            addProperty("businessPremises", "POS1")
        })
        // A paid bill the backend asks the till to fiscalize again.
        getAsJsonArray("paymentBills")[0].asJsonObject.addProperty("billIdentifier", "A12026000005")
        add("fiscalTasks", JsonParser.parseString("""[{"taskId":"t1","paymentBillId":"pb1","isRefund":false}]"""))
    }
    private val retail = RetailScreen(backend)

    @After
    fun tearDown() {
        FeatureFlagging.unlockValueForTests("posNewRetailSale")
        backend.stop()
        cis.stop()
        printer.close()
    }

    @Test
    fun fiscalTasksRunAfterLoginAndASaleIsRegisteredWithItsJirOrShowsTheCisError() {
        retail.open()
        retail.idleUntil({ "fiscal task run: ${backend.requests}" }) { "POST /api/fiscal-tasks/t1" in backend.requests }
        assertTrue(backend.uploads["POST /api/fiscal-tasks/t1"]!!.single().contains("\"state\":0"))

        // CIS refuses the first sale's invoice: the till shows its error.
        cis.refuseWith = "s005" to "Neispravan OIB."
        retail.sellEspressoForCash()
        val error = "Fiscalization failed: Service returned error: s005: Neispravan OIB."
        retail.idleUntil({ "'$error' shown: ${ShadowToast.getTextOfLatestToast()}" }) { ShadowToast.showedToast(error) }
        // The refused payment is done with before the next sale.
        retail.idleUntil({ "refused payment ended" }) { RuntimeEnvironment.getApplication().repProvider.payment.getPaymentProgress() == null }

        cis.refuseWith = null
        retail.sellEspressoForCash()
        retail.idleUntil({ "invoice sent: ${cis.requests.size}" }) { cis.requests.size >= 3 }
        assertTrue(cis.requests.all { it.signatureValid })
        // The receipt is printed with its number, the JIR CIS gave it and its ZKI.
        fun printed() = printer.jobs.map { String(it, Charset.forName("cp852")) }
        val line = Regex("Bill \\d+/POS1/\\d+, JIR [0-9a-f-]{36}, PID [0-9a-f]{32}")
        retail.idleUntil({ "receipt printed with its JIR: ${printed()}" }) { printed().any { line.containsMatchIn(it.replace(Regex("\\s+"), " ")) } }
        // The paid bill is kept with its JIR and ZKI.
        val billId = Regex("\"billIdentifier\":\"(\\w+)\"").find(backend.uploads.filterKeys { it.endsWith("/api/ps/update") }.values.flatten().last())!!.groupValues[1]
        fun stored() = runBlocking { RuntimeEnvironment.getApplication().repProvider.billsRepository.getCachedBill(billId) }?.customFiscalData
        retail.idleUntil({ "bill $billId stored with its JIR: ${stored()}" }) { stored()?.get("jir") != null && stored()?.get("pid") != null }
    }
}

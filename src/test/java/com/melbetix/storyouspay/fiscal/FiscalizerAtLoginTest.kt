package com.melbetix.storyouspay.fiscal

import android.Manifest
import backend.BackendStandIn
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.melbetix.daldenor.DaldenorTestData
import com.melbetix.storyouspay.ManualStartupApp
import com.melbetix.storyouspay.api.IdleUntil
import com.melbetix.storyouspay.api.configureDevice
import com.melbetix.storyouspay.api.logInWaiter
import com.melbetix.storyouspay.extensions.repProvider
import com.melbetix.storyouspay.features.fiscalization.FiscalizationViewModel
import com.melbetix.storyouspay.features.fiscalization.Fiscalizer
import java.io.File
import java.math.BigDecimal
import java.util.Base64
import java.util.concurrent.atomic.AtomicReference
import kotlin.concurrent.thread
import kotlinx.coroutines.delay
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * A waiter logs in and the login answer's fiscal config ("eet") picks the fiscalizer
 * (LoginContainer.storeEETConfig -> buildFiscalizerAsync): daldeNor for a Slovak merchant, CIS
 * (Zentadex) for a Croatian one with the croatianFiscalization flag; checkout then sees it
 * available through FiscalizationViewModel.isAvailableLive.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = ManualStartupApp::class)
class FiscalizerAtLoginTest {

    private val app = RuntimeEnvironment.getApplication()
    private lateinit var backend: BackendStandIn

    @After
    fun tearDown() = backend.stop()

    private val idleUntil = IdleUntil()

    /** Logs waiter u1 in on a configured device against the backend with this merchant, fiscal config and flags. */
    private fun loginAt(country: String, vatId: String, eet: JsonObject, flags: Map<String, Boolean> = emptyMap()) {
        val data = JsonParser.parseString(File("stubs/backend/backend-data.json").readText()).asJsonObject.apply {
            getAsJsonObject("merchant").addProperty("countryCode", country)
            getAsJsonObject("merchant").addProperty("vatId", vatId)
            flags.forEach { (flag, value) -> getAsJsonObject("features").addProperty(flag, value) }
            add("eet", eet)
        }
        backend = BackendStandIn(data.toString()).start()
        configureDevice(backend)
        logInWaiter(backend)
    }

    /**
     * The fiscalizer checkout gets (FiscalizationViewModel), once it is the one of this login,
     * and its availability as checkout observes it.
     */
    private fun fiscalizerAtCheckout(ofThisLogin: (Fiscalizer) -> Boolean): Fiscalizer {
        val fiscalizer = AtomicReference<Fiscalizer>()
        val lookup = thread {
            runBlocking {
                while (fiscalizer.get() == null) {
                    FiscalizationViewModel(app).getFiscalizer()?.takeIf(ofThisLogin)?.let(fiscalizer::set) ?: delay(100)
                }
            }
        }
        idleUntil("the fiscalizer of this login is built") { fiscalizer.get() != null }
        lookup.join()
        var available = false
        FiscalizationViewModel(app).isAvailableLive.observeForever { available = it }
        idleUntil("fiscalization is available at checkout") { available }
        return fiscalizer.get()
    }

    @Test
    fun slovakMerchantGetsDaldenor() {
        val eet = JsonObject().apply {
            addProperty("mode", 1)
            addProperty("identificationData", DaldenorTestData.identificationXml())
            addProperty("authenticationData", DaldenorTestData.authenticationXml)
            addProperty("keyStorePassword", DaldenorTestData.PASSWORD)
            addProperty("privateKeyPassword", DaldenorTestData.PASSWORD)
        }
        // daldeNor tracks the register's location: the device has granted it, as the app asks
        // until it is.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        loginAt("SK", DaldenorTestData.DIC, eet)

        val fiscalizer = fiscalizerAtCheckout { it.config.skConfig != null }
        assertEquals(DaldenorTestData.identificationXml(), fiscalizer.config.skConfig!!.identificationData)
        assertEquals(fiscalizer.config, app.repProvider.deviceConfig.fiscalConfig)
        // A cash deposit is registered by daldeNor: with its service out of reach it is kept as an
        // offline receipt with its PKP, for the merchant's cash register.
        val deposit = runBlocking { fiscalizer.cashFlowShift("SK202501000007", BigDecimal("20"), "") }!!
        assertEquals("daldenor", deposit["customType"])
        assertEquals(DaldenorTestData.CRC, deposit["crc"])
        assertTrue(deposit["pkp"]!!.isNotEmpty())
        assertNull(deposit["uuid"])
    }

    @Test
    fun croatianMerchantGetsCis() {
        val certificate = javaClass.getResourceAsStream("/fiscal/hr-client.p12")!!.readBytes()
        val eet = JsonObject().apply {
            addProperty("mode", 1)
            addProperty("isTesting", true)
            addProperty("certificate", Base64.getEncoder().encodeToString(certificate))
            addProperty("certificatePassword", "hrpass")
            addProperty("businessPremises", "POS1")
        }
        loginAt("HR", "HR12345678903", eet, mapOf("croatianFiscalization" to true))

        val fiscalizer = fiscalizerAtCheckout { it.config.hrConfig != null }
        assertEquals("POS1", fiscalizer.config.hrConfig!!.businessPremises)
        assertNull(fiscalizer.config.skConfig)
        // CIS registers no cash movements.
        assertNull(runBlocking { fiscalizer.cashFlowShift("HR202501000007", BigDecimal("20"), "") })
    }
}

/*
 * Runs daldeNor registrations against a local DaldenorStandIn that records each request, while
 * unsent receipts on the CHDU can carry over between tests. Each test switches the service between
 * accepting, answering with a fault code and answering with an HTTP status. It then checks both
 * the recorded SOAP body and what remains unsent. The last test builds SOAP receipt data straight
 * from a parsed configuration, with no request at all, to check VAT bases, discount splitting and
 * refund signs.
 */
package com.melbetix.daldenor

import android.app.Application
import android.location.Location
import android.os.Looper
import com.melbetix.daldenor.chdu.Chdu
import com.melbetix.daldenor.exceptions.DaldenorException
import com.melbetix.daldenor.exceptions.FatalHttpError
import com.melbetix.daldenor.model.location.Address
import com.melbetix.daldenor.model.location.FreeText
import com.melbetix.daldenor.model.offlineOverview.FilterData
import com.melbetix.daldenor.model.receipt.ItemType
import com.melbetix.daldenor.model.receipt.ReceiptData
import com.melbetix.daldenor.model.receipt.ReceiptItem
import com.melbetix.daldenor.model.receipt.ReceiptRefundType
import com.melbetix.daldenor.model.receipt.ReceiptType
import java.math.BigDecimal
import java.math.BigInteger
import java.util.Date
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import sk.daldenor.soap.daldeNorPortSoap12

/**
 * daldeNor registration against the stand-in service, with the CHDU stand-in keeping every
 * request and answer: online and offline receipts, resending, faults, location, print archive,
 * and the amount rules of the receipt data.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class DaldenorTest {

    private lateinit var service: DaldenorStandIn
    private lateinit var daldenor: Daldenor
    private val ctx get() = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() = runBlocking {
        service = DaldenorStandIn()
        daldenor = DaldenorTestData.create(ctx, service.endpoint)
        // The card image lives as long as the test JVM: send what earlier tests left unsent.
        repeat(5) { daldenor.sendOfflineDocuments() }
        // With at most 30 documents resent per call, five rounds drain up to 150 leftovers;
        // clearing afterwards leaves each test only its own requests.
        service.requests.clear()
    }

    @After
    fun tearDown() = service.stop()

    /**
     * A null rate builds an item with no VAT rate, which counts as exempt. The rate is checked
     * when the item is built, as the 15 % case shows.
     */
    private fun item(name: String, price: String, vat: Int?, quantity: String = "1", type: ItemType = ItemType.POSITIVE, reference: String? = null) =
        ReceiptItem(name, BigDecimal(quantity), vat?.toBigDecimal(), BigDecimal(price), true, type, reference)

    /**
     * The timestamp is cut to whole seconds; for example, 1234567 ms becomes 1234000 ms.
     */
    private fun receipt(number: Int, items: List<ReceiptItem>, amount: String, discount: String = "0", refund: ReceiptRefundType = ReceiptRefundType.NONE, reference: String? = null, vatPayer: Boolean = true) =
        Date((System.currentTimeMillis() / 1000) * 1000).let { now ->
            ReceiptData(ReceiptType.RECEIPT, number, BigDecimal(amount), now, now, items, BigDecimal(discount), vatPayer, refund, reference)
        }

    /** Unsent receipts on the CHDU, counted by the QR line each one prints with. */
    private fun pendingCount() = runBlocking {
        daldenor.getOfflineDocumentsOverview(FilterData()).count { it.startsWith("qrcode://") }
    }

    @Test
    fun registersReceiptOnlineWithPkpAndOkpAndKeepsItOnTheChdu() = runBlocking {
        // Five coffees at 2.40 with 20 % VAT are 12.00 gross, giving base 10.00 and VAT 2.00. One
        // cake at 3.00 with 10 % gives base 3.00 / 1.1 = 2.727, rounded to 2.73, leaving VAT 0.27.
        // Together they make the 15.00 total.
        val response = daldenor.registerReceipt(receipt(12, listOf(item("Coffee", "2.40", 20, "5"), item("Cake", "3.00", 10)), "15.00"))

        // single() also proves that exactly one request went out, so no queued documents were sent
        // alongside it.
        val request = service.requests.single()
        assertEquals("RegisterReceiptRequest", request.operation)
        assertEquals(true, request.pkpValid)
        assertTrue(response.receiptId!!.startsWith("O-"))
        assertTrue(response.okp.matches(Regex("[0-9a-f]{8}(-[0-9a-f]{8}){4}")))
        assertEquals(DaldenorTestData.CRC, response.cashRegisterCode)
        assertTrue(response.qrCode.startsWith(response.okp + ":" + DaldenorTestData.CRC + ":"))
        // The QR line ends with the receipt number and the amount, here 12 and 15.00.
        assertTrue(response.qrCode.endsWith(":12:15.00"))
        val data = DaldenorStandIn.child(request.body, "ReceiptData")
        assertEquals("10.00", data.getAttribute("TaxBaseBasic"))
        assertEquals("2.00", data.getAttribute("BasicVatAmount"))
        assertEquals("2.73", data.getAttribute("TaxBaseReduced"))
        assertEquals("0.27", data.getAttribute("ReducedVatAmount"))

        // A cash withdrawal (cash flow shift) has no items and no VAT, and goes out negative.
        val now = Date((System.currentTimeMillis() / 1000) * 1000)
        daldenor.registerReceipt(ReceiptData(ReceiptType.CASH_WITHDRAWAL, 13, BigDecimal("-20.00"), now, now, emptyList(), BigDecimal.ZERO, true, ReceiptRefundType.NONE))
        val withdrawal = service.requests.last()
        assertEquals(true, withdrawal.pkpValid)
        val cash = DaldenorStandIn.child(withdrawal.body, "ReceiptData")
        // An empty TaxBaseBasic means the attribute is absent, because DOM getAttribute returns an
        // empty string for a missing attribute.
        assertEquals(listOf("VY", "-20.00", ""), listOf(cash.getAttribute("ReceiptType"), cash.getAttribute("Amount"), cash.getAttribute("TaxBaseBasic")))
        // Both registrations went through online, so nothing is left on the CHDU to resend.
        assertEquals(0, pendingCount())
    }

    @Test
    fun offlineReceiptsAreResentAtMostThirtyPerCallWithTheirSendingCount() = runBlocking {
        // With fault code -1, registration still returns, without a receipt id, and the receipt
        // stays on the CHDU.
        service.mode = DaldenorStandIn.Mode.Fault(-1, "Docasne nedostupne")
        repeat(31) {
            val response = daldenor.registerReceipt(receipt(100 + it, listOf(item("Tea", "1.50", 20)), "1.50"))
            assertNull(response.receiptId)
        }
        assertEquals(31, pendingCount())

        service.mode = DaldenorStandIn.Mode.Accept
        service.requests.clear()
        daldenor.sendOfflineDocuments()
        // One call sends at most 30 documents, so 31 pending leaves 1 for the next call. Each
        // resent request carries SendingCount 2 after its one failed attempt.
        assertEquals(30, service.requests.size)
        assertTrue(service.requests.all {
            it.pkpValid == true && DaldenorStandIn.child(it.body, "Header").getAttribute("SendingCount") == "2"
        })
        assertEquals(1, pendingCount())
        daldenor.sendOfflineDocuments()
        assertEquals(0, pendingCount())
    }

    @Test
    fun faultsWithCode105AndRefusedRequestsAreNotKeptOffline() = runBlocking {
        // Code -105 surfaces as IllegalStateException carrying the fault text, and HTTP 405
        // surfaces as FatalHttpError. Neither receipt is kept for resending, which the zero count
        // at the end confirms.
        service.mode = DaldenorStandIn.Mode.Fault(-105, "Platnost certifikatu vyprsala")
        try {
            daldenor.registerReceipt(receipt(7, listOf(item("Tea", "1.50", 20)), "1.50"))
            fail("-105 must fail the registration")
        } catch (e: IllegalStateException) {
            assertEquals("Platnost certifikatu vyprsala", e.message)
        }
        service.mode = DaldenorStandIn.Mode.Status(405)
        try {
            daldenor.registerReceipt(receipt(8, listOf(item("Tea", "1.50", 20)), "1.50"))
            fail("405 must fail the registration")
        } catch (e: FatalHttpError) {
        }
        assertEquals(0, pendingCount())
    }

    @Test
    fun registersLocationsAndKeepsThemLocally() = runBlocking {
        daldenor.setAddress(Address("Bratislava", "Hlavna", BigInteger.valueOf(12), "3A", "81101"))
        daldenor.setFreeTextLocation(FreeText("Stanok na namesti"))
        daldenor.updateLocation(Location("gps").apply { latitude = 48.1485965; longitude = 17.1077477 })

        // The three calls produce three requests in order, destructured as address, free text and
        // GPS; each one is unwrapped from LocationData and then from Location.
        val (address, text, gps) = service.requests.map { DaldenorStandIn.child(DaldenorStandIn.child(it.body, "LocationData"), "Location") }
        assertEquals("Bratislava", DaldenorStandIn.child(address, "PhysicalAddress").getAttribute("Municipality"))
        assertEquals("Stanok na namesti", DaldenorStandIn.child(text, "Other").textContent)
        // AxisX carries the longitude with six decimals, so 17.1077477 is written as 17.107748.
        // The local copy keeps the full latitude, which is checked to 1e-9.
        assertEquals("17.107748", DaldenorStandIn.child(gps, "Gps").getAttribute("AxisX"))
        assertEquals("3A", daldenor.address!!.orientationNumber)
        assertEquals("Stanok na namesti", daldenor.freeText!!.value)
        assertEquals(48.1485965, daldenor.gps!!.value.latitude, 1e-9)
    }

    @Test
    fun asyncCallOfAClientWithoutCallbackRunsAndEnds() {
        // A client made without a callback (as DaldenorSoapService is): the call still runs and ends.
        val result = daldeNorPortSoap12(null, service.endpoint).RegisterLocationAsync(null, null).get(30, TimeUnit.SECONDS)
        // get waits at most 30 seconds, so a call that never ends fails the test instead of
        // hanging it.
        assertEquals("RegisterLocation", result.MethodName)
        // Idling the main looper runs anything the call posted there before the test ends.
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun storesPrintsOnTheChduInChunks() = runBlocking {
        val chdu = Chdu(ctx, DaldenorTestData.storage(ctx))
        val start = chdu.getSize()
        daldenor.storePrint(ByteArray(150_000) { (it % 251).toByte() }, "print_bill.png")

        val chunks = mutableListOf<Pair<Int, Int>>()
        var offset = start
        // Reading starts at the CHDU size from before the call. Each record read returns its block
        // count, which moves the offset to the next record until the end of the CHDU.
        while (offset < chdu.getSize()) {
            val (blocks, print) = chdu.readPrint(offset)
            chunks += print!!.bytesStart to print.bytesTotal
            offset += blocks
        }
        // The 150,000 bytes are split into chunks of 65,000 starting at 0, 65,000 and 130,000, so
        // the last chunk holds the remaining 20,000; every record carries the total of 150,000.
        assertEquals(listOf(0 to 150_000, 65_000 to 150_000, 130_000 to 150_000), chunks)
    }

    @Test
    fun amountsFollowVatRatesRefundsAndDiscounts() {
        val config = DaldenorParsedConfig.fromXmlStrings(DaldenorTestData.config(), endpoint = service.endpoint)

        // VAT bases and amounts: exempt items (no rate) count nowhere, 0 % is tax free.
        val sale = receipt(1, listOf(item("A", "12.00", 20), item("B", "5.50", 10), item("C", "3.00", 0), item("D", "2.00", null)), "22.50")
            .toSoapReceiptData(config)
        // A at 12.00 with 20 % gives base 10.00 and VAT 2.00, and B at 5.50 with 10 % gives 5.00
        // and 0.50. C at 3.00 with 0 % is the tax-free 3.00. D at 2.00 with no rate appears in
        // none of them, although the 22.50 total includes it.
        assertEquals(listOf("3.00", "10.00", "2.00", "5.00", "0.50"),
            listOf(sale.TaxFreeAmount, sale.TaxBaseBasic, sale.BasicVatAmount, sale.TaxBaseReduced, sale.ReducedVatAmount).map { it.toPlainString() })
        try {
            // The exception comes from building the item itself, before any receipt exists.
            item("E", "1.00", 15)
            fail("15 % is no Slovak VAT rate")
        } catch (e: DaldenorException) {
        }

        // A discount is split over the VAT rates as negative discount items, to the cent.
        val discounted = receipt(2, listOf(item("A", "10.00", 20), item("B", "10.00", 10), item("C", "10.00", 0)), "20.00", discount = "10.00")
            .toSoapReceiptData(config).Items
        val discounts = discounted.filter { it.ItemType == ItemType.DISCOUNT.daldenorType }.map { it.Price }
        assertEquals(BigDecimal("-10.00"), discounts.fold(BigDecimal.ZERO, BigDecimal::add))
        // 10.00 over three rates is 3.33 each, with the leftover cent on one item. Sorted
        // descending, that gives -3.33, -3.33, -3.34, summing to -10.00.
        assertEquals(listOf(BigDecimal("-3.33"), BigDecimal("-3.33"), BigDecimal("-3.34")), discounts.sorted().reversed())

        // A refund goes out negative; its discount comes back as a returned item with the reference.
        val refund = receipt(3, listOf(item("A", "-10.00", 20, type = ItemType.RETURNED_ITEM, reference = "O-1")), "9.00",
            discount = "-1.00", refund = ReceiptRefundType.REFUND, reference = "O-1")
        // validate accepts a refund whose item price and discount are negative while its amount is
        // written as positive 9.00.
        refund.validate()
        val soapRefund = refund.toSoapReceiptData(config)
        assertEquals(BigDecimal("-9.00"), soapRefund.Amount)
        val returnedDiscount = soapRefund.Items.single { it.Name == "Vrátená zľava" }
        assertEquals(ItemType.RETURNED_ITEM.daldenorType, returnedDiscount.ItemType)
        assertEquals(BigDecimal("1.00"), returnedDiscount.Price)
        assertEquals("O-1", returnedDiscount.ReferenceReceiptId)
        // The gross -10.00 at 20 %, less the returned 1.00, is -9.00, which splits into base -7.50
        // and VAT -1.50.
        assertEquals(listOf("-7.50", "-1.50"), listOf(soapRefund.TaxBaseBasic, soapRefund.BasicVatAmount).map { it.toPlainString() })
    }
}

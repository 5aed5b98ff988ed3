/*
 * Exercises the local bills store through its data access object on a Robolectric application. One
 * builder produces bills that differ only in id and timestamp. The first test covers paging, an
 * exact round trip, refund marking, fiscal-data updates including unreadable text, and deletion.
 * The second covers a bill with no desk after it is converted to a payment bill and back. The
 * database's callback collects each text it fails to read, so the test can check what was
 * reported.
 */
package com.melbetix.bills.db

import android.app.Application
import com.melbetix.storyouspay.features.bills.toCachedBill
import com.melbetix.storyouspay.features.bills.toPaymentBill
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import java.math.BigDecimal
import java.util.Date

/**
 * Bills kept on the device for the bills overview: pages newest first, a refund marks the bill,
 * fiscal data is written afterwards, and stored text that can't be read back is reported.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class BillsCacheTest {

    /**
     * The creation time drives createdAt, paidAt, sessionCreated and paymentBillId, so ordering by
     * time can be checked from the ids alone.
     */
    private fun bill(id: String, created: Long) = CachedBill(
        billId = id, paymentBillId = created.toInt(), billImage = null, billImageLores = null,
        createdAt = Date(created), createdBy = Person(7, "Anna Waiter", ""), currencyCode = "EUR",
        customerId = "", customTitle = null, customText = null, desk = Desk("d1", "T1", "Table 1", "#ff0000", null),
        discount = BigDecimal("1.50"), finalPrice = BigDecimal("13.50"), finalPriceWithoutTax = BigDecimal("13.50"),
        fiscalData = null, fiscalized = false, fiscalizedAt = null, invoiceData = null, issuedAsVatPayer = true,
        merchant = null, orderProvider = null, paidAt = Date(created), paidBy = null, paymentMethod = "cash",
        personCount = 2, refunded = false, refundedBillIdentifier = null, rounding = BigDecimal.ZERO,
        sessionCreated = Date(created), taxSummaries = mapOf("21" to BigDecimal("2.34")), tips = BigDecimal.ZERO,
        transactionId = null, transaction = Transaction(null, 1, Date(created), "tx", null, 1350, "EUR", null, "A1"),
        additionalPrintData = null,
        items = listOf(CachedBillItem("", "Cola", 2.0, BigDecimal("7.50"), "", "ks", "", 1, 21.0, "no ice", false,
            MenuSet("ms1", "Lunch", "i1", "s1"), listOf("hot"), "product"))
    )

    @Test
    fun billsArePagedMarkedAndUpdated() {
        val failures = mutableListOf<String>()
        val dao = BillsDatabase(RuntimeEnvironment.getApplication()) { _, text -> failures += text }.billsDao()
        runBlocking {
            dao.insertCachedBills(listOf(bill("B1", 1_000), bill("B2", 3_000), bill("B3", 2_000)))

            // The bills are inserted as B1 at 1000, B2 at 3000 and B3 at 2000. Newest first, the
            // first page of two is B2, B3, and reading from position 2 yields only B1.
            assertEquals(listOf("B2", "B3"), dao.getCachedBills(0, 2).map { it.billId })
            assertEquals(listOf("B1"), dao.getCachedBills(2, 2).map { it.billId })

            val stored = dao.getCachedBill("B1")!!
            // Equality with a freshly built bill shows that every field survives storage, down to
            // the item's menu set and tags.
            assertEquals(bill("B1", 1_000), stored)
            assertEquals("no ice", stored.items.single().note)

            dao.setRefunded("B1")
            assertTrue(dao.getCachedBill("B1")!!.refunded)
            // The refund flag is set only on the named bill.
            assertFalse(dao.getCachedBill("B2")!!.refunded)

            dao.updateBillFiscalData("B2", """{"uuid":"U-1","okp":"OKP"}""")
            assertEquals("U-1", dao.getCachedBill("B2")!!.fiscalData?.uuid)

            // Text that isn't JSON leaves fiscal data null and is passed to the callback exactly
            // once.
            dao.updateBillFiscalData("B3", "not json")
            assertNull(dao.getCachedBill("B3")!!.fiscalData)
            assertEquals(listOf("not json"), failures)

            dao.deleteCachedBill("B3")
            assertNull(dao.getCachedBill("B3"))
        }
    }

    @Test
    fun billWithoutDeskIsCachedAgainWithAnEmptyDesk() {
        val dao = BillsDatabase(RuntimeEnvironment.getApplication()) { _, _ -> }.billsDao()
        runBlocking {
            // The conversion round trip turns the null desk into an empty one: empty strings, with
            // null for the last two values.
            dao.insertCachedBills(listOf(bill("B4", 4_000).copy(desk = null).toPaymentBill().toCachedBill()))
            assertEquals(Desk("", "", "", null, null), dao.getCachedBill("B4")!!.desk)
        }
    }
}

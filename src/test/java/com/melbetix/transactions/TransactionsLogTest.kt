package com.melbetix.transactions

import android.app.Application
import android.os.Looper
import androidx.paging.PagingSource
import com.melbetix.transactions.data.TransactionsRepositoryImpl
import com.melbetix.transactions.data.db.Transaction
import com.melbetix.transactions.data.db.TransactionsDatabase
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.math.BigDecimal
import java.util.Date

/**
 * The card-terminal transaction log: a card with more than one authorized transaction is one group
 * of the log, paged from the local database; a payment's own transactions come newest first.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class TransactionsLogTest {

    private fun transaction(paymentId: String, token: String?, number: String, authCode: String?, time: Long) = Transaction(
        transactionId = "t$time", externalTransactionId = null, paymentId = paymentId, state = 1,
        amount = BigDecimal("12.50"), currency = "EUR", sequenceId = null, authCode = authCode,
        cardNumber = number, cardType = "VISA", cardToken = token, paymentSessionCode = "ps1",
        timestamp = Date(time), paymentBillId = null, preauthData = null, appId = null,
        originalAmount = null, sellerTerminalTicket = null, customerTerminalTicket = null,
        waiter = "Anna", terminalId = null, tableIdentifier = null
    )

    @Test
    fun cardsPaidTwiceAreGroupedAndPaged() {
        val db = TransactionsDatabase(RuntimeEnvironment.getApplication())
        val repository = TransactionsRepositoryImpl(db)
        runBlocking {
            // card A twice authorized (by token), card B once, card C twice but never authorized
            repository.addTransactionAndDeleteOld(transaction("pay1", "tokA", "1111", "auth1", 1_000))
            repository.addTransactionAndDeleteOld(transaction("pay2", "tokA", "1111", "auth2", 2_000))
            repository.addTransactionAndDeleteOld(transaction("pay3", "", "2222", "auth3", 3_000))
            repository.addTransactionAndDeleteOld(transaction("pay4", null, "3333", null, 4_000))
            repository.addTransactionAndDeleteOld(transaction("pay4", null, "3333", null, 5_000))
        }

        var count: Int? = null
        repository.groupedTransactionsCountLive.observeForever { count = it }
        val end = System.currentTimeMillis() + 5_000
        while (count == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        assertEquals(1, count)

        val page = runBlocking {
            db.groupedTransactions.load(PagingSource.LoadParams.Refresh(null, 20, false))
        } as PagingSource.LoadResult.Page<Int, Transaction>
        // the group is shown by its newest transaction
        assertEquals(listOf("t2000"), page.data.map { it.transactionId })
        assertEquals(null, page.nextKey)

        assertEquals(listOf("t5000", "t4000"), runBlocking { repository.getTransactions("pay4") }.map { it.transactionId })
    }
}

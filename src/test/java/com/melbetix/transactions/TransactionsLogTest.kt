/*
 * The test inserts five transactions through the TransactionsRepository taken from Koin's global
 * context, so ManualStartupApp must already have started Koin. It then checks the group count from
 * LiveData, shows TransactionsFragment in a bare AppCompatActivity, waits for the RecyclerView
 * rows, clicks the group and checks the detail list. Database and paging work finish off the test
 * thread, so every check goes through idleUntil instead of asserting right away.
 */
package com.melbetix.transactions

import android.os.Looper
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import com.melbetix.storyouspay.ManualStartupApp
import com.melbetix.storyouspay.model.TerminalTransactionInfoStatusTranslator
import com.melbetix.transactions.data.db.Transaction
import com.melbetix.transactions.databinding.TransactionDetailItemBinding
import com.melbetix.transactions.domain.TransactionsRepository
import com.melbetix.transactions.presentation.TransactionsFragment
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.math.BigDecimal
import java.time.Duration
import java.util.Date

/**
 * The card-terminal transaction log: a card with more than one authorized transaction is one group
 * of the log, paged from the local database into the log screen (as the transactions context of the
 * main screen opens it); choosing the group shows its payment's transactions, newest first.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = ManualStartupApp::class)
class TransactionsLogTest {

    /**
     * Only the payment, card token, card number, auth code and time vary. transactionId is "t"
     * plus the time, so ids are unique and sort with time, as in "t5000".
     */
    private fun transaction(paymentId: String, token: String?, number: String, authCode: String?, time: Long) = Transaction(
        transactionId = "t$time", externalTransactionId = null, paymentId = paymentId, state = 1,
        amount = BigDecimal("12.50"), currency = "EUR", sequenceId = null, authCode = authCode,
        cardNumber = number, cardType = "VISA", cardToken = token, paymentSessionCode = "ps1",
        timestamp = Date(time), paymentBillId = null, preauthData = null, appId = null,
        originalAmount = null, sellerTerminalTicket = null, customerTerminalTicket = null,
        waiter = "Anna", terminalId = null, tableIdentifier = null
    )

    /**
     * This polls for at most 10 s. idleFor advances the main looper by 16 ms so that delayed UI
     * work runs. The final assert reports the what text if the condition never became true.
     */
    private fun idleUntil(what: String, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!condition() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16))
            Thread.sleep(10)
        }
        assertTrue(what, condition())
    }

    @Test
    fun cardsPaidTwiceAreGroupedAndPaged() {
        val repository = GlobalContext.get().get<TransactionsRepository>()
        runBlocking {
            // card A twice authorized (by token), card B once, card C twice but never authorized
            repository.addTransactionAndDeleteOldAsync(transaction("pay1", "tokA", "1111", "auth1", 1_000)).join()
            repository.addTransactionAndDeleteOldAsync(transaction("pay2", "tokA", "1111", "auth2", 2_000)).join()
            // Card B carries an empty token and card C a null one. The expected count of 1 means
            // only card A forms a group: B has one transaction, and C has two but no auth code.
            repository.addTransactionAndDeleteOldAsync(transaction("pay3", "", "2222", "auth3", 3_000)).join()
            repository.addTransactionAndDeleteOldAsync(transaction("pay4", null, "3333", null, 4_000)).join()
            repository.addTransactionAndDeleteOldAsync(transaction("pay4", null, "3333", null, 5_000)).join()
        }

        var count: Int? = null
        // observeForever needs no lifecycle owner, so the count updates without a started
        // activity.
        repository.groupedTransactionsCountLive.observeForever { count = it }
        idleUntil("group count") { count != null }
        assertEquals(1, count)

        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val fragment = TransactionsFragment.newInstance(TerminalTransactionInfoStatusTranslator::class)
        // commitNow attaches the fragment synchronously, so its views can be found on the next
        // line.
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        val list = activity.findViewById<RecyclerView>(R.id.transactionList)
        // the date header and the group, shown by its newest transaction
        idleUntil("log rows") { list.childCount == 2 }
        list.getChildAt(1).performClick()
        val detail = activity.findViewById<RecyclerView>(R.id.transactionDetail)
        // Card A's group has two transactions, but only one detail row is expected.
        idleUntil("detail of the group") { detail.childCount == 1 }
        // the newest payment of card A
        assertEquals("auth2", TransactionDetailItemBinding.bind(detail.getChildAt(0)).authCode.textView?.text.toString())

        // getTransactions is expected to return the payment's rows newest first, t5000 before
        // t4000, even for card C, which forms no group.
        assertEquals(listOf("t5000", "t4000"), runBlocking { repository.getTransactions("pay4") }.map { it.transactionId })
    }
}

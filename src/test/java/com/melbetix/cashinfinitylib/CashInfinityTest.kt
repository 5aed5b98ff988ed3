package com.melbetix.cashinfinitylib

import android.app.Application
import java.math.BigDecimal
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/**
 * Cash machine payment over SOAP (the vendored BrueBox client) against a stand-in cash machine on
 * 127.0.0.1: open, status, occupy, cash-in, sales total, change, release, close.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class CashInfinityTest {

    private lateinit var machine: CashMachineStandIn

    @Before
    fun setUp() {
        machine = CashMachineStandIn()
    }

    @After
    fun tearDown() = machine.stop()

    private fun manager(password: String = "secret") =
        CashInfinityManager.Builder(machine.address, "cashier", password, 2).build(RuntimeEnvironment.getApplication())

    @Test
    fun paymentWithChange() = runBlocking {
        val states = manager()!!.cashTransaction(15000).toList()

        val success = states.last() as CI.Result.Success
        assertEquals(BigDecimal("150.00"), success.requestedAmount)
        assertEquals(BigDecimal("150.00"), success.paidLocalCurrency)
        assertNull(success.extra)
        assertEquals(15000L, machine.requestedAmount)
        assertEquals(0L, machine.changeGiven)
        assertEquals("cashier", machine.user)
        assertEquals(
            listOf("OpenOperation", "GetStatus", "OccupyOperation", "StartCashinOperation",
                "RefreshSalesTotalOperation", "ChangeOperation", "ReleaseOperation", "CloseOperation"),
            machine.calls
        )
        assertTrue(states.contains(CI.Progress.WaitingForDeposit))
        assertNull("session cleaned up", machine.sessionId)
    }

    @Test
    fun overpaymentChangeShortageAndErrors() = runBlocking {
        machine.inserted = mapOf(10000 to 2)
        val paid = manager()!!.cashTransaction(15000).toList().last() as CI.Result.Success
        assertEquals(BigDecimal("200.00"), paid.paidLocalCurrency)
        assertEquals(5000L, machine.changeGiven)

        machine.canGiveChange = false
        val shortage = manager()!!.cashTransaction(15000).toList().last() as CI.Result.Success
        assertEquals(SuccessExtra.ChangeShortage(BigDecimal("50.00")), shortage.extra)

        machine.openResult = 2
        assertEquals(CI.Result.Error.GeneralError, manager()!!.cashTransaction(100).toList().last())

        assertNull("incomplete credentials", manager(password = ""))
        machine.stop()
        assertEquals(CI.Result.Error.ConnectionError, manager()!!.cashTransaction(100).toList().last())
    }
}

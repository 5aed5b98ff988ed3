/*
 * Declares the terminal operations as suspend calls that return the EPOS ResponseModel, and a
 * companion invoke that lazily builds one process-wide TeyaPaymentsTerminalImpl. The instance
 * lives in a top-level variable, and the mutex keeps concurrent first calls from creating two.
 * onInit runs only for the call that actually creates the instance.
 */
package com.melbetix.terminal.teya.payments

import android.app.Application
import co.braveno.epos.models.common.Currency
import co.braveno.epos.models.common.PaymentType
import co.braveno.epos.models.request.PrintReceipt
import co.braveno.epos.models.response.ResponseModel
import java.math.BigDecimal
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

private var instance: TeyaPaymentsTerminal? = null

private val mutex = Mutex()

interface TeyaPaymentsTerminal {
    val responseFlow: Flow<ResponseModel>

    suspend fun isAvailable(): Boolean

    suspend fun getAppConfig(enableFullControl: Boolean = true): ResponseModel

    suspend fun salePayment(
        amount: BigDecimal,
        tip: BigDecimal,
        currency: Currency,
    ): ResponseModel

    suspend fun refundPayment(
        originSaleId: String,
        amount: BigDecimal,
        currency: Currency,
    ): ResponseModel

    suspend fun printReceipt(
        paymentType: PaymentType,
        paymentId: String,
        receiptType: PrintReceipt.ReceiptType,
    ): ResponseModel

    companion object {
        suspend operator fun invoke(
            app: Application,
            onInit: ((TeyaPaymentsTerminal) -> Unit)? = null,
        ): TeyaPaymentsTerminal {
            // Fast path: once the instance exists, no lock is taken.
            instance?.let { return it }

            mutex.withLock {
                // Checked again under the lock because another caller may have created the
                // instance while this one waited.
                return instance ?: TeyaPaymentsTerminalImpl(
                        api = defaultSuspendEposRequestDispatcherApi(app),
                    ).also {
                        instance = it
                        onInit?.invoke(it)
                    }
            }
        }
    }
}

/*
 * Serves the remote-terminal module of the local HTTP server through a DataProvider. Display data
 * starts the customer display activity and reports success at once. A payment request runs on the
 * paired terminal and waits for its callback. Assets are read from the directory that
 * getDirForName picks for "remote-terminal". start and stop do no work of their own.
 */
package com.melbetix.storyouspay.httpserver

import android.content.Context
import com.melbetix.httpserver.remoteterminal.CustomerDisplayDataRequest
import com.melbetix.httpserver.remoteterminal.CustomerDisplayDataResponse
import com.melbetix.httpserver.remoteterminal.DataProvider
import com.melbetix.httpserver.remoteterminal.MakePaymentRequest
import com.melbetix.httpserver.remoteterminal.MakePaymentResponse
import com.melbetix.httpserver.remoteterminal.RemoteTerminalModule
import com.melbetix.httpserver.remoteterminal.ResponseType
import com.melbetix.storyouspay.features.remoteTerminal.server.ui.TRTServerCustomerDisplayActivity
import com.melbetix.storyouspay.model.terminal.PosCallBack
import com.melbetix.storyouspay.model.terminal.Terminal
import com.melbetix.storyouspay.model.terminal.helpers.PaymentData
import com.melbetix.storyouspay.repositories.DeviceConfigRepository
import com.melbetix.storyouspay.utils.Reflection
import cz.obroria.blueterm.TransactionOut
import java.io.InputStream
import java.math.BigDecimal
import java.util.UUID
import java.util.concurrent.CompletableFuture

/**
 * Lends this device's customer display and payment terminal to another till: display data opens
 * the remote customer display screen, payments run on the paired terminal.
 */
class RemoteTerminalController(
    private val context: Context,
    private val deviceConfigRepository: DeviceConfigRepository
) : Controller {

    override val module = RemoteTerminalModule(object : DataProvider {
        override fun onCustomerDisplayData(customerDisplayDataRequest: CustomerDisplayDataRequest): CustomerDisplayDataResponse {
            // start() opens the screen from the running activity (an application context has no task to start it in).
            TRTServerCustomerDisplayActivity.start(Reflection.getActivity(context) ?: context, customerDisplayDataRequest)
            // Success here only means the screen was asked to open.
            return CustomerDisplayDataResponse(true)
        }

        override fun onMakePayment(makePaymentRequest: MakePaymentRequest): MakePaymentResponse {
            val terminal = deviceConfigRepository.getTerminalLive().value
            // If the live data holds no terminal, or the unpaired placeholder, the request fails
            // with code "terminal" before any payment starts.
            if (terminal == null || terminal == Terminal.UNPAIRED_TERMINAL) {
                return MakePaymentResponse(ResponseType.FAILED, "terminal", "No payment terminal is paired.")
            }
            // A missing tip counts as zero. The terminal charges amount plus tip: an amount of 100
            // with a tip of 5 charges 105 and passes 5 as the tip.
            val tip = makePaymentRequest.tip ?: BigDecimal.ZERO
            // The terminal answers through callbacks; this future turns that answer into the value
            // the method returns.
            val result = CompletableFuture<MakePaymentResponse>()
            terminal.payWithTerminal(
                PaymentData(makePaymentRequest.amount + tip, UUID.randomUUID().toString(), tip, "", makePaymentRequest.currency),
                object : PosCallBack() {
                    override fun onSuccessResponse(resultCode: Int, transactionOut: TransactionOut) {
                        result.complete(MakePaymentResponse(ResponseType.SUCCEEDED))
                    }

                    override fun onErrorResponse(resultCode: Int, transactionOut: TransactionOut) {
                        // The result code becomes the failure code as text, and the terminal's
                        // message becomes the reason.
                        result.complete(MakePaymentResponse(ResponseType.FAILED, resultCode.toString(), transactionOut.message))
                    }
                },
                context
            )
            // Blocks the calling thread until one of the callbacks completes the future.
            return result.get()
        }

        // Text assets are looked up with the "remote_terminal_" prefix; the stream variant below
        // passes no prefix.
        override fun getAsset(name: String): String =
            HttpServerWrapper.getAsset(context, name, HttpServerWrapper.getDirForName(name, "remote-terminal"), "remote_terminal_")

        override fun getAssetStream(name: String): InputStream =
            HttpServerWrapper.getAssetStream(context, name, HttpServerWrapper.getDirForName(name, "remote-terminal"))
    })

    /**
     * Nothing to start or stop here; requests reach the module through the provider above.
     */
    override fun start() {}

    override fun stop() {}
}

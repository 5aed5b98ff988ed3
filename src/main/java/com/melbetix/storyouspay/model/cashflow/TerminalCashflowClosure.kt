/*
 * Runs a payment terminal's closing as one suspend call. getTicket stores a continuation, then
 * checks the connection on an IO coroutine, and the terminal callbacks decide the outcome. On
 * success the continuation gets an OkResult with the ticket text. If the terminal is missing or
 * not ready, it gets a FailResult. If it is offline or returns an error, it gets a
 * DecisionNeededException for the caller to show. The stored continuation is the only shared
 * state: whichever path runs first resumes and clears it, so later callbacks resume nothing.
 */
package com.melbetix.storyouspay.model.cashflow

import android.content.Context

import com.melbetix.commonutils.CoroutineProviderScope
import com.melbetix.commonutils.getProvider
import com.melbetix.storyouspay.R
import com.melbetix.storyouspay.extensions.getDataService
import com.melbetix.storyouspay.model.TerminalTransactionInfo
import com.melbetix.storyouspay.model.terminal.PosCallBack
import com.melbetix.storyouspay.model.terminal.Terminal
import com.melbetix.storyouspay.model.terminal.TerminalCodes
import com.melbetix.storyouspay.services.containers.requestFactories.PaymentContainerRequestFactory
import com.melbetix.storyouspay.services.handlers.TerminalResponseTranslator

import cz.obroria.blueterm.TransactionOut

import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class TerminalCashflowClosure(
    private val context: Context,
    private val terminal: Terminal?
) : PosCallBack(), CoroutineScope {

    private var ticket: String? = null
    private var continuation : Continuation<Result>? = null
    private val coroutineProviderScope = CoroutineProviderScope()

    /**
     * The continuation is stored before checkConnection starts the work, so each callback path
     * finds something to resume.
     */
    suspend fun getTicket() : Result {
        return suspendCoroutine {
            continuation = it
            checkConnection()
        }
    }

    /**
     * Clearing the field stops a second resume, which a suspendCoroutine continuation rejects with
     * IllegalStateException. The token is null if ticketFinish never ran.
     */
    private fun finish(success: Boolean) {
        continuation?.resume(
            when {
                success -> OkResult(ticket)
                else -> FailResult()
            }
        )
        continuation = null
    }

    override val coroutineContext: CoroutineContext
        get() = coroutineProviderScope.coroutineContext

    private fun checkConnection() {
        // The check runs on the provider's IO dispatcher; its answer arrives through
        // connectionCheckCallBack rather than a return value.
        launch(getProvider().IO) { assertTerminal { t -> t.checkConnection(connectionCheckCallBack, context) } }
    }

    private val connectionCheckCallBack = object : PosCallBack() {
        override fun isOnline(isOnline: Boolean) {
            // Only an online terminal is asked to close; an offline one turns into a yes/no
            // decision for the caller.
            if (isOnline) {
                assertTerminal { t-> t.doClose(closeCallBack, context) }
            } else {
                showDialog(
                    context.getString(R.string.error),
                    context.getString(R.string.terminal_close_fail_message),
                    R.string.yes,
                    R.string.no
                )
            }
        }
    }

    private val closeCallBack = object : PosCallBack() {
        // The lastTicket argument is ignored; the text comes from the accumulated ticketBuilder,
        // which finish later wraps in OkResult.
        override fun ticketFinish(lastTicket: Char) {
            this@TerminalCashflowClosure.ticket = ticketBuilder.toString()
        }

        override fun onSuccessResponse(
            @TerminalCodes.ResponseCodes responseCode: Int,
            transactionOut: TransactionOut?
        ) {
            publishProgress(
                TerminalTransactionInfo(TerminalTransactionInfo.generateTransId(context),
                    TerminalTransactionInfo.CLOSING_SUCCESS)
            )
            finish(true)
        }

        override fun onErrorResponse(
            @TerminalCodes.ResponseCodes responseCode: Int,
            transactionOut: TransactionOut?
        ) {
            publishProgress(
                TerminalTransactionInfo(TerminalTransactionInfo.generateTransId(context),
                    TerminalTransactionInfo.CLOSING_FAILED)
            )
            // Error responses never call finish, so the caller receives a decision with the
            // translated response code instead of a FailResult.
            showDialog(
                TerminalResponseTranslator.getTitle(context),
                TerminalResponseTranslator(context).translate(responseCode),
                R.string.try_again,
                R.string.understand
            )
        }

        // Each closing state is sent to the data service as a terminal transaction request.
        override fun publishProgress(transactionState: TerminalTransactionInfo) {
            context.getDataService().sendRequest(
                PaymentContainerRequestFactory.createTerminalTransactionRequest(
                    transactionState
                )
            )
        }
    }

    /**
     * A null terminal, one that should not close, or one that is unavailable resumes with
     * FailResult. The let block returns Unit, so the elvis branch never runs after the action.
     */
    private fun assertTerminal(doWithTerminal: (Terminal) -> Unit) {
        terminal
            ?.takeIf { t -> t.shouldPerformClose() && t.status.isAvailable }
            ?.let { t -> doWithTerminal(t) }
            ?: finish(false)
    }
    private fun showDialog(header: String, message: String, positiveButtonResId: Int, negativeButtonResId: Int) {
        // The exception is handed over as a resumed value, not thrown, because it also implements
        // Result.
        continuation?.resume(DecisionNeededException(header, message, positiveButtonResId, negativeButtonResId))
        continuation = null
    }

    data class DecisionNeededException(val header: String, override val message: String, val positiveButtonResId: Int, val negativeButtonResId: Int) : Exception(message), Result
    class FailResult : Result
    data class OkResult(val token: String?) : Result
    interface Result
}

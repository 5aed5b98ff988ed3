/*
 * Receives events from a payment terminal during one card transaction and turns them into
 * payment-flow actions: collecting receipt text, forwarding progress lines, running the signature
 * check and finishing with success or error. Receipt text arrives line by line through
 * ticketBuilder and ticketFinish, or whole through fullTicket. It is held in merchantTicket and
 * customerTicket until it is printed or handed to payData. The user's signature answer is stored
 * in mIsSignOk, which later decides whether a success response is treated as an error and whether
 * a refund is started. Each final response reports a terminal transaction state through payExec
 * and passes that state to storeTransaction.
 */
package com.melbetix.storyouspay.model.checkout

import android.content.Context
import android.text.TextUtils
import com.melbetix.commonutils.DateUtils
import com.melbetix.storyouspay.R
import com.melbetix.storyouspay.extensions.repProvider
import com.melbetix.storyouspay.features.featureFlagging.FeatureFlagging
import com.melbetix.storyouspay.model.Price
import com.melbetix.storyouspay.model.TerminalTransactionInfo
import com.melbetix.storyouspay.model.paymentSession.PSContainer
import com.melbetix.storyouspay.model.paymentSession.PayDataStorage
import com.melbetix.storyouspay.model.terminal.PosCallBack
import com.melbetix.storyouspay.model.terminal.Terminal
import com.melbetix.storyouspay.model.terminal.TerminalCodes
import com.melbetix.storyouspay.model.terminal.TransactionData
import com.melbetix.storyouspay.repositories.PaymentRepository
import com.melbetix.storyouspay.repositories.TerminalRepository
import com.melbetix.storyouspay.scheduling.tasks.StatisticsTask
import com.melbetix.storyouspay.services.containers.requestFactories.BillContainerRequestFactory
import com.melbetix.storyouspay.services.containers.requestFactories.PaymentContainerRequestFactory
import com.melbetix.storyouspay.services.handlers.TerminalResponseTranslator
import com.melbetix.storyouspay.utils.TimestampUtilWrapper
import cz.obroria.blueterm.PosCallbackResult
import cz.obroria.blueterm.TransactionOut
import timber.log.Timber
import java.math.BigDecimal

class PayOnTerminalCallback(
        private val payExec: BasePaymentExecutor,
        private val transactionId: String,
        private val context: Context,
        private val psc: PSContainer?,
        private val payData: PayDataStorage,
        private val terminal: Terminal,
        private val storeTransaction: (trOut: TransactionOut?, state: Int) -> Unit
) : PosCallBack() {
    /**
     * Both repositories are resolved once, in init, from the context's repository provider.
     */
    private val paymentRepo : PaymentRepository
    private val terminalRepo : TerminalRepository
    private var merchantTicket: String? = null
    private var customerTicket: String? = null
    /**
     * Stays null until the user answers the signature dialog, and becomes true or false after
     * that. Cancelling the dialog leaves it unchanged.
     */
    private var mIsSignOk: Boolean? = null

    init {
        paymentRepo = context.repProvider.payment
        terminalRepo = context.repProvider.terminal
    }

    /**
     * Stores the text collected in ticketBuilder. Text containing the first marker string fills
     * merchantTicket and text with the second marker fills customerTicket, each only while that
     * slot is empty. Any other text goes to the first empty slot, merchant before customer, and is
     * dropped if both slots are filled.
     */
    override fun ticketFinish(lastTicket: Char) {
        val ticket = ticketBuilder.toString()
        if(ticket.contains("\u00DA\u010CTENKA PRO OBCHODN\u00CDKA") && merchantTicket == null) {
            merchantTicket = ticket
        } else if (ticket.contains("\u00DA\u010CTENKA PRO Z\u00C1KAZN\u00CDKA") && customerTicket == null) {
            customerTicket = ticket
        } else {
            if (merchantTicket == null) {
                merchantTicket = ticket
            } else if (customerTicket == null) {
                customerTicket = ticket
            }
        }
        // Clearing the builder keeps the next ticket from starting with this ticket's lines.
        ticketBuilder.clear()
    }

    /**
     * Appends instead of replacing, so several chunks of one type join into one ticket. Any other
     * type is routed by recursion: to merchant while merchantTicket is null, otherwise to
     * customer.
     */
    override fun fullTicket(ticketType: TicketType, ticket: String) {
        when(ticketType) {
            TicketType.MERCHANT -> merchantTicket = (merchantTicket ?: "") + ticket
            TicketType.CUSTOMER -> customerTicket = (customerTicket ?: "") + ticket
            else -> {
                fullTicket(if (merchantTicket == null) TicketType.MERCHANT else TicketType.CUSTOMER, ticket)
            }
        }
    }

    /**
     * The customer ticket prints first. Each printed ticket is cleared, so a repeated call prints
     * nothing twice.
     */
    override fun printTickets() {
        if (customerTicket != null) {
            sendPrintTerminalTicketRequest(customerTicket!!)
            customerTicket = null
        }
        if (merchantTicket != null) {
            // While the "disableMerchantCardReceipt" flag is on, the merchant ticket is neither
            // printed nor cleared, so it stays held.
            val ticket = merchantTicket.takeIf { !FeatureFlagging.isEnabled("disableMerchantCardReceipt") }
            if (ticket != null) {
                sendPrintTerminalTicketRequest(ticket)
                merchantTicket = null
            }
        }
    }

    override fun progress(line: String) {
        terminalRepo.addTransactionData(line)
    }

    /**
     * Records the cancellable flag first, then logs the description as an ordinary progress line.
     */
    override fun progress(cancellable: Boolean, description: String) {
        terminalRepo.setTransactionCancellable(cancellable)
        progress(description)
    }

    /**
     * Prints and clears any pending merchant ticket before the signature step. It then reports
     * USER_REQUIRED and opens the sign dialog, whose outcome is relayed to result. Success and
     * failure store mIsSignOk and report USER_SENT, but cancel only fails result.
     */
    override fun isSignOkAsync(result: PosCallbackResult) {
        if(merchantTicket != null) {
            sendPrintTerminalTicketRequest(merchantTicket.orEmpty())
        }
        merchantTicket = null
        val signingRequest = PaymentContainerRequestFactory.createTerminalTransactionRequest(
            TerminalTransactionInfo(transactionId, TerminalTransactionInfo.USER_REQUIRED)
        )
        payExec.sendDataRequest(signingRequest)
        payExec.onUserInteractionNeeded(BasePaymentExecutor.CHECK_SIGN_DIALOG, object : BasePaymentExecutor.ExecutionProgressCallbacks {
            override fun onSuccess(vararg data: Any?) {
                setSignOK(true)
                result.onSuccess()
            }

            override fun onFailure() {
                setSignOK(false)
                result.onFailure()
            }

            override fun onCancel() {
                result.onFailure()
            }
        })
    }

    /**
     * Stores the answer and reports USER_SENT together, under the object's lock.
     */
    @Synchronized
    private fun setSignOK(signOK: Boolean) {
        mIsSignOk = signOK
        val signedRequest = PaymentContainerRequestFactory.createTerminalTransactionRequest(
            TerminalTransactionInfo(transactionId, TerminalTransactionInfo.USER_SENT)
        )
        payExec.sendDataRequest(signedRequest)
    }

    /**
     * If the user rejected the signature, the success is handed to onErrorResponse, which then
     * reports PAYMENT_FAILED_SIGN. Otherwise TRANSACTION_MANUALLY_OK maps to manual success and
     * any other code to PAYMENT_SUCCESS.
     */
    override fun onSuccessResponse(@TerminalCodes.ResponseCodes responseCode: Int, trOut: TransactionOut?) {
        Timber.i("Terminal transaction ended SUCCESS: $responseCode")
        if (FeatureFlagging.shouldUseExtendedMemoryLogging()) {
            Timber.d(StatisticsTask.createMemoryLog(context))
        }

        if (mIsSignOk == false) {
            onErrorResponse(responseCode, trOut)
            return
        } else {
            val state = if (responseCode == TerminalCodes.TRANSACTION_MANUALLY_OK) TerminalTransactionInfo.PAYMENT_MANUAL_SUCCESS
                        else TerminalTransactionInfo.PAYMENT_SUCCESS
            // If transactionData is not a TransactionData, data is null and no terminal tips are
            // taken.
            val data = trOut?.transactionData as? TransactionData
            payData.terminalTransaction = TerminalTransactionInfo(transactionId, state).apply {
                authCode = trOut?.authCode
                sequenceId = trOut?.seqId
                cardNumber = trOut?.cardNumber
                cardType = trOut?.cardType
                cardToken = trOut?.cardToken
                this.data = data
            }
            // Runs before payExec.onSuccess, so the payData handed over already holds the terminal
            // tips.
            updatePayDataWithExtraTerminalTips(data)
            payData.setTerminalData(trOut?.authCode, merchantTicket, customerTicket)
            payExec.onUserInteractionNeeded(BasePaymentExecutor.DISMISS_TERMINAL_CALCULATOR, null)
            payExec.onSuccess(psc, payData)
            // The tickets are cleared only after setTerminalData has stored them in payData.
            merchantTicket = null
            customerTicket = null
            storeTransaction(trOut, state)
        }
    }

    /**
     * Takes the terminal's extra tips only when no positive tips are set. For example, tips 0 and
     * extra 20 gives tips 20, while tips 5 stays 5. A null extra value leaves tips unchanged.
     */
    private fun updatePayDataWithExtraTerminalTips(data: TransactionData?) {
        // terminal tips only apply when no tips were entered yet
        val extraTerminalTips = data?.extraTerminalTips
                .takeIf { payData.tips <= BigDecimal.ZERO }

        extraTerminalTips?.let {
            payData.tips = it
        }
    }

    /**
     * The state is chosen in order: a rejected signature outranks every error code, and then come
     * unverified, manual failure and cancellation (Int.MAX_VALUE). The finally block passes the
     * state to storeTransaction on every path, the early returns included.
     */
    override fun onErrorResponse(@TerminalCodes.ResponseCodes errorCode: Int, trOut: TransactionOut?) {
        Timber.w("Terminal transaction ended with ERROR: $errorCode")
        val state: Int = when {
            mIsSignOk == false -> TerminalTransactionInfo.PAYMENT_FAILED_SIGN
            errorCode == TerminalCodes.UNVERIFIED -> TerminalTransactionInfo.UNVERIFIED
            errorCode == TerminalCodes.TRANSACTION_MANUALLY_FAILED -> TerminalTransactionInfo.PAYMENT_MANUAL_FAILED
            errorCode == Int.MAX_VALUE -> TerminalTransactionInfo.PAYMENT_CANCELLED
            else -> TerminalTransactionInfo.PAYMENT_FAILED
        }

        val trans = TerminalTransactionInfo(transactionId, state)
        try {
            if (mIsSignOk == false) {
                signFailed(trans, trOut)
                return
            }

            // Pending tickets are printed on both the cancel path and the error path, but not when
            // the signature failed.
            printTickets()

            if (errorCode == Int.MAX_VALUE) {
                paymentCancelled(trans)
                return
            } else {
                val request = PaymentContainerRequestFactory.createTerminalTransactionRequest(trans)
                payExec.sendDataRequest(request)

                // Uses the terminal's own message only when the code is at least ERROR_1000 and
                // the message is not blank, and the translated code text otherwise. For example,
                // code 1500 with message "Declined" shows "Declined", while code 500 shows its
                // translation.
                var errMessage = trOut?.message.takeIf { errorCode >= ERROR_1000 && it?.isNotBlank() ?: false }
                        ?: TerminalResponseTranslator(context).translate(errorCode)

                // For qualifying codes of at least ERROR_3003, the translation serves as a format
                // pattern that gets the terminal message, or "Unknown" without trOut. An empty
                // translation keeps the earlier message.
                if (errorCode >= ERROR_3003 && TerminalCodes.shouldBeTranslated(errorCode)) {
                    val transPattern = TerminalResponseTranslator(context).translate(errorCode)
                    if (!TextUtils.isEmpty(transPattern)) {
                        errMessage =
                                String.format(transPattern!!, if (trOut == null) "Unknown" else trOut.message)
                    }
                }
                payExec.onUserInteractionNeeded(BasePaymentExecutor.TERMINAL_ERROR, null, errMessage)

                // The printed error slip starts with the same message shown in the dialog.
                val ticket = buildPrintMessage(trOut, errMessage, errorCode)

                sendPrintTerminalTicketRequest(ticket)

                terminalRepo.setTransactionRunning(false)
                // Progress state -1 is set here on the error path, and also by paymentCancelled
                // and by signFailed when no refund is started.
                paymentRepo.setPaymentProgressState(payData, -1)
            }
        } finally {
            storeTransaction(trOut, trans.state)
        }
    }

    /**
     * Cancellation reports its state and updates the calculator, without an error dialog or
     * printed slip.
     */
    private fun paymentCancelled(trans: TerminalTransactionInfo) {
        val request = PaymentContainerRequestFactory.createTerminalTransactionRequest(trans)
        payExec.sendDataRequest(request)
        payExec.onUserInteractionNeeded(BasePaymentExecutor.UPDATE_TERMINAL_CALCULATOR, null)

        terminalRepo.setTransactionRunning(false)
        paymentRepo.setPaymentProgressState(payData, -1)
    }

    /**
     * For a Blueterm terminal with output, this reports the state and refunds the authorised
     * amount. The inner callback routes ticket lines into this object's ticket handling and prints
     * after each finished ticket, and the running and progress flags are not reset here. Otherwise
     * it reports the state and resets those flags.
     */
    private fun signFailed(trans: TerminalTransactionInfo, trOut: TransactionOut?) {
        Timber.w("Sign failed for ${terminal.helper}, trOut: $trOut")
        if (terminal.isBluetermTerminal() && trOut != null) {
            val request = PaymentContainerRequestFactory.createTerminalTransactionRequest(trans)
            payExec.sendDataRequest(request)

            // refund the already authorised amount and print its tickets
            terminal.refundTransaction(trOut.amount.toLong(), trOut.authCode,
                    trOut.transactionData as TransactionData,
                    object : PosCallBack() {
                        override fun ticketLine(line: String): Boolean {
                            return this@PayOnTerminalCallback.ticketLine(line)
                        }

                        override fun ticketFinish(lastTicket: Char) {
                            this@PayOnTerminalCallback.ticketFinish(lastTicket)
                            this@PayOnTerminalCallback.printTickets()
                        }
                    }, context)

        } else {
            val request = PaymentContainerRequestFactory.createTerminalTransactionRequest(trans)
            payExec.sendDataRequest(request)
            terminalRepo.setTransactionRunning(false)
            paymentRepo.setPaymentProgressState(payData, -1)
        }
    }

    /**
     * The slip holds the error message, then the terminal message (skipped for CUSTOM), amount,
     * current date, card type and card number, and skips any blank card field.
     */
    private fun buildPrintMessage(trOut: TransactionOut?, errMessage: String?, errorCode: Int): String {
        return buildString {
            append(errMessage)
            append('\n')
            append('\n')

            trOut?.message
                    ?.takeIf { errorCode != TerminalCodes.CUSTOM }
                    ?.let { message ->
                        append(context.getString(R.string.terminal_message, message))
                        append('\n')
                        append('\n')
                    }

            // The amount is divided by 100, so 12345 prints as the formatted price of 123.45.
            trOut?.amount?.toLong()?.let { amount ->
                @Suppress("FloatingPointLiteralPrecision")
                val price = Price(amount / 100.0).formattedPrice()
                append(context.getString(R.string.terminal_error_amount) + "  " + price)
                append('\n')
            }

            val currentDate = DateUtils.DMYHM.format(TimestampUtilWrapper.getDate())
            append(context.getString(R.string.terminal_error_date) + "  " + currentDate)
            append('\n')

            trOut?.cardType
                    ?.takeIf { it.isNotBlank() }
                    ?.let { cardType ->
                        append(context.getString(R.string.terminal_error_card_type) + "  " + cardType)
                        append('\n')
                    }

            trOut?.cardNumber
                    ?.takeIf { it.isNotBlank() }
                    ?.let { cardNumber ->
                        append(context.getString(R.string.terminal_error_card_number) + "  " + cardNumber)
                        append('\n')
                    }
        }
    }

    /**
     * Adds the desk code and session title to the print request, and each is null when psc is
     * null.
     */
    private fun sendPrintTerminalTicketRequest(ticket: String) {
        val deskName = psc?.deskCode
        val title = psc?.paymentSession?.getTitle(context)
        val request = BillContainerRequestFactory.createPrintTerminalTicketRequest(ticket, psc?.paymentSession, deskName, title)
        payExec.sendDataRequest(request)
    }

    /**
     * Code thresholds that onErrorResponse uses to choose how to build the error message.
     */
    companion object {
        private const val ERROR_1000 = 1000
        private const val ERROR_3003 = 3003
    }
}

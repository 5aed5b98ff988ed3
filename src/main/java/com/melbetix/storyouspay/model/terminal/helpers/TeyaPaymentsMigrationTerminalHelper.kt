/*
 * Routes terminal operations either to an older GP helper or to a Teya Payments helper, deciding
 * per call which one should handle them. Each operation first launches a coroutine that tries to
 * pair with Teya Payments on the IO dispatcher. The pairing result sets a shared availability
 * flag, and the operation is then forwarded to whichever helper the flag selects. Property getters
 * and synchronous methods read the flag as left by the most recent pairing, so they use the old
 * helper until a pairing succeeds. Payments and refunds also persist a Teya terminal into the
 * device config, at most once per instance.
 */
package com.melbetix.storyouspay.model.terminal.helpers

import android.content.Context
import android.content.Intent
import com.melbetix.commonutils.CoroutineProviderScope
import com.melbetix.commonutils.getProvider
import com.melbetix.storyouspay.extensions.getRepProvider
import com.melbetix.storyouspay.model.terminal.PosCallBack
import com.melbetix.storyouspay.model.terminal.Terminal
import com.melbetix.storyouspay.model.terminal.TerminalDefinitions
import com.melbetix.storyouspay.model.terminal.TransactionData
import com.melbetix.storyouspay.model.terminal.newInstance
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import timber.log.Timber

class TeyaPaymentsMigrationTerminalHelper(private val oldHelper: GpTerminalHelper) : TerminalHelper,
    ResumableTerminalPayment,
    CoroutineScope by CoroutineProviderScope() {

    /**
     * Written only inside the coroutine launched by checkTeyaPaymentsIntegration. It is false
     * until a pairing result selects Teya, and a pairing that throws leaves the previous value in
     * place.
     */
    private var teyaPaymentsAvailable = false

    private val teyaPaymentsTerminalHelper = TeyaPaymentsTerminalHelper()

    /**
     * Evaluated on every access, so two reads can return different helpers if a pairing finished
     * between them.
     */
    private val availableHelper: TerminalHelper
        get() {
            return if (teyaPaymentsAvailable) {
                teyaPaymentsTerminalHelper
            } else {
                oldHelper
            }
        }

    /**
     * Reads come from oldHelper, but writes go to both helpers so that whichever one is selected
     * later holds the same terminal.
     */
    override var terminal: Terminal
        get() = oldHelper.terminal
        set(value) {
            oldHelper.terminal = value
            teyaPaymentsTerminalHelper.terminal = value
        }

    override val connectionType: Int
        get() = availableHelper.connectionType

    override val transactionHistorySupported: Boolean
        get() = availableHelper.transactionHistorySupported

    override val terminalAbilities: IntArray
        get() = availableHelper.terminalAbilities

    override val pin: String?
        get() = availableHelper.pin

    override val functions: IntArray
        get() = availableHelper.functions

    override fun initTerminal(context: Context) {
        checkTeyaPaymentsIntegration(context) {
            it.initTerminal(context)
        }
    }

    override fun onDestroy() {
        // Cancels any pending pairing coroutines so that no forwarded call runs after destruction.
        // cancelChildren leaves the scope itself usable.
        coroutineContext.cancelChildren()
        oldHelper.onDestroy()
        teyaPaymentsTerminalHelper.onDestroy()
    }

    override fun showAlert(): Boolean {
        return availableHelper.showAlert()
    }

    override fun doCancel(context: Context, continuation: (CancelState) -> Unit) {
        // Captured before pairing so that the cancel reaches the helper that was active when it
        // was requested, even if the new pairing result switches helpers.
        val currentHelper = availableHelper
        checkTeyaPaymentsIntegration(context) {
            currentHelper.doCancel(context, continuation)
        }
    }

    override fun payWithTerminal(paymentData: PaymentData, callback: PosCallBack, context: Context) {
        // Persisting is requested only here and in refundTransaction, so only these two operations
        // can switch the stored device terminal to Teya.
        checkTeyaPaymentsIntegration(context, shouldPersistNewHelper = true) {
            it.payWithTerminal(paymentData, callback, context)
        }
    }

    override fun checkConnection(callback: PosCallBack, context: Context) {
        checkTeyaPaymentsIntegration(context) {
            it.checkConnection(callback, context)
        }
    }

    override fun handshake(callback: PosCallBack, context: Context) {
        checkTeyaPaymentsIntegration(context) {
            it.handshake(callback, context)
        }
    }

    override fun maintenanceUpdate(callback: PosCallBack, context: Context) {
        checkTeyaPaymentsIntegration(context) {
            it.maintenanceUpdate(callback, context)
        }
    }

    override fun parametersUpdate(callback: PosCallBack, context: Context) {
        checkTeyaPaymentsIntegration(context) {
            it.parametersUpdate(callback, context)
        }
    }

    override fun doClose(callback: PosCallBack, context: Context) {
        checkTeyaPaymentsIntegration(context) {
            it.doClose(callback, context)
        }
    }

    override fun refundTransaction(
        amount: Long,
        authCode: String?,
        transactionData: TransactionData?,
        callback: PosCallBack,
        context: Context
    ) {
        checkTeyaPaymentsIntegration(context, shouldPersistNewHelper = true) {
            it.refundTransaction(amount, authCode, transactionData, callback, context)
        }
    }

    override fun revertTransaction(
        amount: Long,
        authCode: String,
        transactionData: TransactionData?,
        callback: PosCallBack,
        context: Context
    ) {
        checkTeyaPaymentsIntegration(context) {
            it.revertTransaction(amount, authCode, transactionData, callback, context)
        }
    }

    override fun getLastTransaction(callback: PosCallBack, context: Context) {
        checkTeyaPaymentsIntegration(context) {
            it.getLastTransaction(callback, context)
        }
    }

    /**
     * Not routed through pairing: it runs synchronously against the helper chosen by the last
     * completed check.
     */
    override fun storeActivityResult(context: Context, requestCode: Int, resultCode: Int, data: Intent) {
        availableHelper.storeActivityResult(context, requestCode, resultCode, data)
    }

    override fun refundIsPossible(data: TransactionData?, authCode: String?): Boolean {
        return availableHelper.refundIsPossible(data, authCode)
    }

    /**
     * Never reset, so the device config is written at most once for the lifetime of this instance.
     */
    private var newHelperPersisted = false

    /**
     * Builds a definition from the TEYA_PAYMENTS identifier and its name, binds it to
     * teyaPaymentsTerminalHelper, and stores it via deviceConfig. The flag is set only after
     * setTerminal returns.
     */
    private suspend fun persistNewTerminalHelper(context: Context) {
        if (newHelperPersisted) return

        Timber.i("Teya Payments persisting new identifier")
        val teyaPaymentsDefinition = TerminalDefinitions.TEYA_PAYMENTS.definition
        val definition = newInstance(
            teyaPaymentsDefinition.terminalIdentifier,
            teyaPaymentsDefinition.getTerminalName(context)
        )
        val terminal: Terminal = Terminal.create(definition, teyaPaymentsTerminalHelper)
        val repositoryProvider = context.getRepProvider()
        repositoryProvider.deviceConfig.setTerminal(terminal)
        newHelperPersisted = true
    }

    /**
     * Decision rules: a Success result selects Teya. A PayAppNotConfigured failure selects Teya
     * only when the old app is not installed. Any other failure, or an installed old app, selects
     * oldHelper. The callback defaults to doing nothing.
     */
    private fun checkTeyaPaymentsIntegration(context: Context, shouldPersistNewHelper: Boolean = false, onAvailableTerminal: (TerminalHelper) -> Unit = {  }) {
        launch {
            val pairResult = runCatching {
                // Only the pairing call runs on the IO dispatcher. The rest of the decision,
                // including the callback, runs on the scope's own context.
                withContext(getProvider().io) {
                    teyaPaymentsTerminalHelper.pair(context)
                }
            }
            pairResult.exceptionOrNull()?.let {
                Timber.e("${it.message} ${it.cause?.message}")
            }
            if (pairResult.isSuccess) {
                val pairResultState = pairResult.getOrThrow()
                if (pairResultState == PairingResult.Success) {
                    Timber.i("Teya Payments integration is available")
                    if (shouldPersistNewHelper) {
                        persistNewTerminalHelper(context)
                    }
                    teyaPaymentsAvailable = true
                } else if (oldHelper.isAppInstalled(context) || pairResultState != PairingResult.Failed.PayAppNotConfigured) {
                    Timber.e("Teya Payments integration is NOT available with result %s", pairResultState)
                    teyaPaymentsAvailable = false
                } else {
                    Timber.i("Old GP integration is not available, fallback to Teya Payments")
                    if (shouldPersistNewHelper) {
                        persistNewTerminalHelper(context)
                    }
                    teyaPaymentsAvailable = true
                }
            }
            // Runs whether pairing succeeded, failed or threw, so every forwarded operation is
            // dispatched exactly once per check.
            onAvailableTerminal(availableHelper)
        }
    }

    override suspend fun resumePayment(transactionId: String, callback: PosCallBack, context: Context): Boolean {
        // Returns false, rather than throwing, when the selected helper does not implement
        // ResumableTerminalPayment. The two properties below default to false the same way.
        return (availableHelper as? ResumableTerminalPayment)?.resumePayment(transactionId, callback, context) ?: false
    }

    override val isInstantResume: Boolean
        get() = (availableHelper as? ResumableTerminalPayment)?.isInstantResume ?: false

    override val isResumedByIntent: Boolean
        get() = (availableHelper as? ResumableTerminalPayment)?.isResumedByIntent ?: false
}

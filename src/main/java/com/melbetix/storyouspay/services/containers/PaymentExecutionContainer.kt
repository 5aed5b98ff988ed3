/*
 * Starts payments, records their progress in the payment repository, and reacts when that progress
 * reaches a final state. startPaymentExecution puts the active user on the pay data, marks
 * progress as running (0) and hands off to the executor factory with a PaymentCallback. That
 * callback later writes 1 or -1, or sends invoice-type prints to the payment controller. Until
 * initialize is called, nothing turns a final state into finalizer work. tryResumingPayment reads
 * the stored progress under a mutex and chooses a resume path from the pay data's resume handler.
 */
package com.melbetix.storyouspay.services.containers

import android.content.Context
import androidx.annotation.AnyThread
import androidx.annotation.MainThread
import androidx.lifecycle.MutableLiveData
import com.melbetix.commonutils.CoroutineProviderScope
import com.melbetix.commonutils.extensions.await
import com.melbetix.commonutils.getProvider
import com.melbetix.storyouspay.extensions.dataService
import com.melbetix.storyouspay.extensions.repProvider
import com.melbetix.storyouspay.firebase.CrashlyticsUtil
import com.melbetix.storyouspay.fragments.NavigationFragment
import com.melbetix.storyouspay.model.checkout.BasePaymentExecutor.ExecutionCallbacks
import com.melbetix.storyouspay.model.checkout.BasePaymentExecutor.ExecutionProgressCallbacks
import com.melbetix.storyouspay.model.checkout.PaymentExecutorFactory
import com.melbetix.storyouspay.model.paymentSession.PSContainer
import com.melbetix.storyouspay.model.paymentSession.PayDataStorage
import com.melbetix.storyouspay.model.paymentSession.PayDataStorage.PrintType.PRINT_TYPE_CATERING_SERVICE
import com.melbetix.storyouspay.model.paymentSession.PayDataStorage.PrintType.PRINT_TYPE_GASTRO_SERVICE
import com.melbetix.storyouspay.model.paymentSession.PayDataStorage.PrintType.PRINT_TYPE_INVOICE
import com.melbetix.storyouspay.model.paymentSession.PayDataStorage.ResumeHandler.BILLS_OVERVIEW_CHANGE_PAYMENT_METHOD
import com.melbetix.storyouspay.model.paymentSession.PayDataStorage.ResumeHandler.BILLS_OVERVIEW_DALDENOR_INVOICE_PAYMENT
import com.melbetix.storyouspay.model.paymentSession.PayDataStorage.ResumeHandler.BILLS_OVERVIEW_REFUND
import com.melbetix.storyouspay.services.DataService
import com.melbetix.storyouspay.services.IRepositoryProvider
import com.melbetix.storyouspay.services.messages.DataRequest
import com.melbetix.storyouspay.services.model.PaymentController
import com.melbetix.storyouspay.services.model.PaymentFinalizer
import com.melbetix.storyouspay.utils.SingleLiveEvent
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import timber.log.Timber

class PaymentExecutionContainer(
    context: Context,
    dataService: DataService,
    repositoryProvider: IRepositoryProvider
) : DataContainer(context, dataService, repositoryProvider), CoroutineScope {

    /**
     * Every launch in this class runs in this provider scope's context, because coroutineContext
     * below delegates to it.
     */
    private val coroutineProviderScope = CoroutineProviderScope()
    override val coroutineContext: CoroutineContext
        get() = coroutineProviderScope.coroutineContext

    // View communication
    val viewInteractionNeeded = MutableLiveData<(Context) -> Unit>()
    /**
     * Filled by PaymentCallback.onUserInteractionNeeded with the action, listener and data that
     * the executor passes in.
     */
    val viewActions = SingleLiveEvent<Action>()

    private val paymentController = PaymentController(repositoryProvider, dataService)
    private val paymentRepository = repos.payment
    private val paymentFinalizer = PaymentFinalizer(context.applicationContext, repositoryProvider, dataService)

    /**
     * Serializes tryResumingPayment calls so that two resumes never read and act on the same
     * stored progress at the same time.
     */
    private val resumeMutex = Mutex()
    private val resumeTimber get() = Timber.tag("Resume")

    // Payment progress states: 0 = running, 1 = finished successfully, -1 = failed
    override fun initialize() {
        // This collector runs for the life of the container scope and is the only place shown
        // where a final state reaches the finalizer.
        launch(Dispatchers.Default) {
            paymentRepository.paymentProgressFlow.collect {
                // The pair holds the pay data first and the state second. A null pair, or state 0,
                // falls through to the else branch and does nothing.
                when (it?.second) {
                    // On success the state is cleared only inside the finalizer's completion
                    // lambda. On failure it is cleared right after onPaymentFailed returns.
                    1 -> paymentFinalizer.onPaymentSuccess(it.first) {
                        paymentRepository.clearState()
                    }

                    -1 -> {
                        paymentFinalizer.onPaymentFailed(it.first)
                        paymentRepository.clearState()
                    }

                    else -> {}
                }
            }
        }
    }

    /**
     * A fire-and-forget wrapper that runs on the provider's Default dispatcher and ignores the
     * returned Job.
     */
    fun startPaymentExecutionAsync(container: PSContainer?, payData: PayDataStorage, extraParams: Map<String, Boolean?>) {
        launch(getProvider().Default) {
            startPaymentExecution(container, payData, extraParams)
        }
    }

    suspend fun startPaymentExecution(
        container: PSContainer?,
        payData: PayDataStorage,
        extraParams: Map<String, Boolean?>,
        callback: ExecutionCallbacks = PaymentCallback()
    ) {
        // Stored so that a later resume can log this person back in through loginAndSetAppContext.
        // It is null if no user is active.
        payData.activeUserId = repos.auth.activeUser.value?.personId
        // Marking the payment running before execution lets a later tryResumingPayment find it in
        // state 0 and take a resume path.
        paymentRepository.setPaymentProgressState(payData, 0)
        PaymentExecutorFactory.executePayment(context, container, payData, extraParams, callback)
    }

    /**
     * Waits for the payment repository to finish initializing before reading progress. onResumed
     * gets true only when a resume path returns true.
     */
    fun tryResumingPayment(onResumed: (Boolean) -> Unit): Job = launch {
        context.repProvider.payment.awaitInit()
        val resumed = resumeMutex.withLock {
            // With no stored progress this logs a warning and reports false.
            repos.payment.getPaymentProgress()?.let { (payData, state) ->
                handlePaymentResume(payData, state)
            } ?: run {
                resumeTimber.w("Unable to resume: Payment progress pay data are null")
                false
            }
        }
        onResumed(resumed)
    }

    private suspend fun handlePaymentResume(payData: PayDataStorage, state: Int):Boolean {
        // Only a running payment is resumed. Stored state 1 or -1 returns false without changing
        // anything.
        if (state != 0) {
            resumeTimber.w("Resume failed - payment state is not running but: $state")
            return false
        }
        val paymentContainer = when (payData.resumeHandler) {
            PayDataStorage.ResumeHandler.DEFAULT -> {
                val defaultResumeContainer = context.dataService.paymentContainer
                // Suspends until the default container reports it is initialized. A null value
                // would throw here because of the non-null assertion.
                defaultResumeContainer.containersInitializedLive.await { isInitialized ->
                    isInitialized!!
                }
                defaultResumeContainer
            }
            // A refund is not re-executed. It is marked successful, which the initialize collector
            // turns into onPaymentSuccess and a cleared state, and resume reports false.
            BILLS_OVERVIEW_REFUND -> {
                if (payData.isResume) {
                    payData.loginAndSetAppContext(NavigationFragment.AppContext.BILLS_OVERVIEW)
                }
                repos.payment.setPaymentProgressState(payData, 1)
                return false
            }
            // These two handlers resume without a payment session container.
            BILLS_OVERVIEW_CHANGE_PAYMENT_METHOD,
            BILLS_OVERVIEW_DALDENOR_INVOICE_PAYMENT -> {
                if (payData.isResume) {
                    payData.loginAndSetAppContext(NavigationFragment.AppContext.BILLS_OVERVIEW)
                }
                return PaymentExecutorFactory.resumePayment(context, null, payData, PaymentCallback())
            }
        }
        // Only the DEFAULT handler gets here. The session is looked up once, then up to
        // SESSION_RETRY (10) more times, 500 ms apart. That is at most 11 lookups and about 5 s of
        // waiting.
        var activePaymentSession = payData.getPsContainer(context)
        var initTries = 0
        while (activePaymentSession == null && initTries < SESSION_RETRY) {
            delay(INIT_WAIT_DELAY)
            initTries++
            activePaymentSession = payData.getPsContainer(context)
        }
        if (activePaymentSession == null) {//error!
            // The log lists the session codes the default container currently holds, to show which
            // codes were searched.
            resumeTimber.e("Payment session not found ${payData.paymentSessionCode} in ${paymentContainer.containers.joinToString {
                it.paymentSessionCode
            }}")
            CrashlyticsUtil.logException("PS not found during resume")
            return false
        } else {
            if (payData.isResume) {
                payData.loginAndSetAppContext(NavigationFragment.AppContext.DEFAULT)
            }
            return PaymentExecutorFactory.resumePayment(context, activePaymentSession, payData, PaymentCallback())
        }
    }

    /**
     * Logs the stored person in and switches the app context only when activeUserId is non-null.
     * Otherwise it only logs an error and leaves the context unchanged.
     */
    private fun PayDataStorage.loginAndSetAppContext(appContext: NavigationFragment.AppContext) {
        this.activeUserId?.let {
            dataService.loginContainer.directLoginOfPerson(it)
            context.repProvider.appState.setAppContext(appContext)
        } ?: resumeTimber.e("Cannot direct login, personId is null")
    }

    /**
     * Carries one user-interaction request to the view. The data field holds the executor's vararg
     * arguments as an array.
     */
    data class Action @JvmOverloads constructor(
        val action: Int,
        val progressListener: ExecutionProgressCallbacks? = null,
        val data: Array<out Any?> = emptyArray()
    )

    /**
     * An inner class so it can reach the container's repository, controller, coroutine scope and
     * sendRequest.
     */
    private inner class PaymentCallback : ExecutionCallbacks {
        @AnyThread
        override fun onSuccess(container: PSContainer?, payData: PayDataStorage) {
            // Invoice, gastro and catering prints go to handleInvoiceNumber instead of writing
            // state 1 here.
            when (payData.printType) {
                PRINT_TYPE_INVOICE, PRINT_TYPE_GASTRO_SERVICE, PRINT_TYPE_CATERING_SERVICE -> {
                    paymentController.handleInvoiceNumber(payData)
                }
                else -> paymentRepository.setPaymentProgressState(payData, 1)
            }
        }

        @MainThread
        override fun onUserInteractionNeeded(
            action: Int,
            listener: ExecutionProgressCallbacks?,
            vararg data: Any?
        ) {
            // Sets the event from a coroutine in the container's scope rather than directly in the
            // caller's frame.
            this@PaymentExecutionContainer.launch {
                viewActions.value = Action(action, listener, data)
            }
        }

        @MainThread
        override fun onFailure(container: PSContainer?, payData: PayDataStorage, reason: Int) {
            // State -1 makes the initialize collector call onPaymentFailed and then clear the
            // state.
            paymentRepository.setPaymentProgressState(payData, -1)
        }

        /**
         * Forwards the executor's data requests through this container's sendRequest.
         */
        override fun sendDataRequest(request: DataRequest) {
            sendRequest(request)
        }
    }

    companion object {
        /**
         * The wait in milliseconds between payment session lookups during resume.
         */
        private const val INIT_WAIT_DELAY = 500L
        private const val SESSION_RETRY = 10
    }
}

/*
 * Connects the kiosk module's hooks to the app's menu and payment services. assign stores getMenu
 * and payOrder in KioskActions, and both read products through one MenuController. payOrder turns
 * an order into payment items, a payment session and card pay data, then on the main thread runs
 * pay, registers the session, awaits finishOrdering and records progress state 1 or -1. pay and
 * finishOrdering wrap callback-based services in coroutines so that payOrder can await them one
 * after another.
 */
package com.melbetix.storyouspay.features.kiosk

import android.content.Context
import androidx.lifecycle.asFlow
import com.melbetix.kiosk.KioskActions
import com.melbetix.kiosk.KioskException
import com.melbetix.kiosk.Order
import com.melbetix.menuapi.MenuController
import com.melbetix.menuapi.api.MenuApi
import com.melbetix.menuapi.model.Product as MelbetixProduct
import com.melbetix.menuapi.toApi
import com.melbetix.storyouspay.api.ApiProvider
import com.melbetix.storyouspay.database.DatabaseProvider
import com.melbetix.storyouspay.extensions.dataService
import com.melbetix.storyouspay.extensions.repProvider
import com.melbetix.storyouspay.managers.PayOptions
import com.melbetix.storyouspay.menu.toLegacyMenuItem
import com.melbetix.storyouspay.model.PaymentMethod
import com.melbetix.storyouspay.model.checkout.BasePaymentExecutor
import com.melbetix.storyouspay.model.paymentSession.PSContainer
import com.melbetix.storyouspay.model.paymentSession.PayDataStorage
import com.melbetix.storyouspay.model.paymentSession.PaymentItem
import com.melbetix.storyouspay.model.paymentSession.PaymentSession
import com.melbetix.storyouspay.services.DataService
import com.melbetix.storyouspay.services.containers.PaymentContainer
import com.melbetix.storyouspay.services.handlers.ViewModelResponseHandler
import com.melbetix.storyouspay.services.messages.DataRequest
import com.melbetix.storyouspay.structures.OrderingItemList
import java.math.BigDecimal
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import timber.log.Timber

class MelbetixKioskFunctions() : KoinComponent {

    /**
     * Built when the instance is created, from the API provider and the Koin-resolved menu
     * database, so Koin must already be started before construction.
     */
    private val menuController = MenuController(
        ApiProvider.instance.get(MenuApi::class),
        get<DatabaseProvider>()
            .menuDb
    )

    /**
     * Overwrites any hooks KioskActions already held, so the instance assigned last serves every
     * later kiosk call.
     */
    fun assign() {
        KioskActions.getMenu = this::getMenu
        KioskActions.payOrder = this::payOrder
    }

    @Suppress("suspended_coroutine")
    private suspend fun getMenu(): List<MelbetixProduct> =
        menuController
            .getAllVisibleProducts()
            .map {
                it.toApi()
            }

    /**
     * order.items maps product keys to counts; an entry with key 42 and value 3 becomes one
     * PaymentItem with quantity 3. An unknown key throws ERROR_PRODUCT_NOT_FOUND before any
     * session, pay data or progress state is created.
     */
    private suspend fun payOrder(ctx: Context, order: Order) {
        val items = order.items.map { entry ->
            PaymentItem(
                menuController.getProduct(entry.key)
                    ?.let {
                        it.toLegacyMenuItem(null)
                    }
                    ?: throw KioskException(
                        KioskException.ERROR_PRODUCT_NOT_FOUND,
                        "Product ${entry.key} not found in menu."
                    )
            ).apply {
                setQuantity(BigDecimal.valueOf(entry.value.toLong()))
            }
        }

        val psc = PSContainer(
            PaymentSession.Builder().apply {
                // Takes the active user's value at this moment as the session's person.
                setPerson(ctx.repProvider.auth.activeUser.value)
                items.forEach {
                    addItem(it)
                }
            }.build()
        )
        // Holds the same PaymentItem objects as the session; finishOrdering later receives this
        // list.
        val orderingItems = OrderingItemList().apply {
            items.forEach {
                add(it)
            }
        }
        // The returned collection is used three ways: its values are moved to the bill, it is
        // stored as billItems, and its sumPrice becomes finalPrice, so the charged amount matches
        // the billed items.
        val paidPsc = psc.getItemsToPay(emptyList())
        psc.moveItemsToBill(paidPsc.values, false)
        // Read after the items are moved to the bill, and it keys the PayDataStorage.
        val paymentSessionCode = psc.paymentSessionCode

        val payDataStorage = PayDataStorage(
            paymentSessionCode,
            false
        ).apply {
            // If the card code resolves to PaymentMethod.NULL, this throws ERROR_NO_PAYMENT_METHOD
            // before payment starts, so no progress state is recorded.
            paymentMethod = PayOptions.getMethodByCode("card")
                .takeIf { it != PaymentMethod.NULL }
                ?: throw KioskException(
                    KioskException.ERROR_NO_PAYMENT_METHOD,
                    "Not supported paying by card."
                )
            billItems = paidPsc
            // Reads nextReadableBillId once, so each order gets a bill id even if its payment
            // later fails.
            billId =
                ctx.repProvider.print.billIdentificationSPC.nextReadableBillId
            finalPrice = paidPsc.sumPrice
        }

        // Runs pay and the follow-up steps on the main thread. getOrThrow rethrows a payment
        // failure to the kiosk caller after state -1 has been recorded.
        withContext(Dispatchers.Main) {
            runCatching {
                pay(ctx, psc, payDataStorage)
            }.apply {
                onSuccess {
                    ctx.dataService.paymentContainer.addPsc(psc)
                    // addPsc lists the session on the main thread; it must be listed before the
                    // finished payment looks it up.
                    ctx.dataService.paymentContainer.containersLive.asFlow().first { psc in it }
                    // Awaited before state 1 is set, so success is reported only after the
                    // ordering update has answered.
                    finishOrdering(ctx, psc, orderingItems)
                    // 1 marks a finished payment here, and -1 below marks a failed one.
                    ctx.repProvider.payment.setPaymentProgressState(
                        payDataStorage,
                        1
                    )
                }
                onFailure {
                    ctx.repProvider.payment.setPaymentProgressState(
                        payDataStorage,
                        -1
                    )
                }
            }
        }.getOrThrow()
    }

    /**
     * Sends a FINISH_PS_UPDATE request to the payment container and suspends until its handler
     * responds. It resumes with Unit whether the response carries success or fail, so failures in
     * this step never reach payOrder. It uses suspendCoroutine, so cancelling the caller does not
     * end the wait.
     */
    @Suppress("suspended_coroutine")
    private suspend fun finishOrdering(
        ctx: Context,
        psc: PSContainer,
        orderingItems: OrderingItemList
    ) = suspendCoroutine<Unit> { continuation ->
        ctx.dataService.paymentContainer.receiveRequest(
            DataRequest(DataService.Container.PAYMENT, PaymentContainer.ToDo.FINISH_PS_UPDATE)
                .apply {
                    setParam("orderingItems", orderingItems)
                    setParam("psc", psc)
                    setParam("doNotRecycleSession", false)
                    setParam("allowBonPrints", false)
                    // The only resume point; if the container never calls onResponse, the
                    // coroutine stays suspended.
                    viewResponseHandler = object : ViewModelResponseHandler<Any?, Any>() {
                        override fun onResponse(success: Any?, fail: Any?) {
                            continuation.resume(Unit)
                        }
                    }
                })
    }

    /**
     * Suspends until the payment executor reports an outcome through the callbacks below. Every
     * outcome other than success resumes with a KioskException, which payOrder turns into state
     * -1.
     */
    @Suppress("suspended_coroutine")
    private suspend fun pay(
        ctx: Context,
        psc: PSContainer,
        payData: PayDataStorage
    ) = suspendCancellableCoroutine<Unit> { continuation ->

        fun resumeCatching(thr: Throwable) {
            // resumeWith throws if the continuation was already resumed; catching it keeps a
            // second outcome from crashing the callback and only logs a warning.
            runCatching {
                continuation.resumeWith(Result.failure(thr))
            }.onFailure {
                Timber.tag("Kiosk").w("Pay coroutine already resumed.")
            }
        }

        // A new main-thread scope, not tied to the continuation, so cancelling the awaiting
        // coroutine does not stop the executor.
        CoroutineScope(Dispatchers.Main).launch {
            ctx.dataService.paymentExecutionContainer.startPaymentExecution(
                psc,
                payData,
                emptyMap(),
                object : BasePaymentExecutor.ExecutionCallbacks {

                    override fun sendDataRequest(request: DataRequest) {
                        ctx.dataService.sendRequest(request)
                    }

                    override fun onSuccess(psContainer: PSContainer?, paymentData: PayDataStorage) {
                        // Also guarded, but a repeated success is dropped silently without the
                        // log.
                        runCatching {
                            continuation.resumeWith(Result.success(Unit))
                        }
                    }

                    override fun onFailure(
                        psContainer: PSContainer?,
                        paymentData: PayDataStorage,
                        reasonCode: Int
                    ) {
                        // Uses the generic ERROR code and puts the executor's reasonCode only into
                        // the message, e.g. "Payment failed, reason: 4."
                        resumeCatching(
                            KioskException(
                                KioskException.ERROR,
                                "Payment failed, reason: $reasonCode."
                            )
                        )
                    }

                    override fun onUserInteractionNeeded(
                        userInteractionCode: Int,
                        executionProgressCallbacks: BasePaymentExecutor.ExecutionProgressCallbacks?,
                        vararg paramters: Any?
                    ) {
                        // Codes 1 and 2 let the payment go on, 5 and 13 fail it with their own
                        // errors, and any other code fails it as unsupported interaction.
                        when (userInteractionCode) {
                            // hands the given values straight back to the executor
                            1 -> {
                                // Needs at least two parameters: the first is passed in both
                                // leading positions and the second in the third.
                                executionProgressCallbacks?.onSuccess(
                                    paramters[0],
                                    paramters[0],
                                    paramters[1]
                                )
                            }

                            // Reports the payment as cancelled with ERROR_CANCELED.
                            13 -> {
                                resumeCatching(
                                    KioskException(
                                        KioskException.ERROR_CANCELED,
                                        "Payment cancelled."
                                    )
                                )
                            }

                            // the terminal's dialog is closed before the payment succeeds
                            2 -> {}

                            // message and optional status code supplied by the executor
                            5 -> {
                                // Parameters ("Declined", 7) produce KioskException(7,
                                // "Declined"); with only ("Declined"), or a non-Int second value,
                                // the code falls back to ERROR_UNKNOWN. A first value that is not
                                // a String gives a null message.
                                val statusCode =
                                    (paramters.getOrNull(1) as? Int) ?: KioskException.ERROR_UNKNOWN
                                val message = paramters[0] as? String
                                resumeCatching(
                                    KioskException(
                                        statusCode,
                                        message
                                    )
                                )
                            }


                            else -> {
                                // Fails the payment with ERROR_USER_ACTION_REQUIRED and puts the
                                // unhandled code into the message.
                                resumeCatching(
                                    KioskException(
                                        KioskException.ERROR_USER_ACTION_REQUIRED,
                                        "User interaction is required but not supported. code: $userInteractionCode"
                                    )
                                )
                            }
                        }
                    }
                }
            )
        }
    }
}

/*
 * Builds the field list for one /init state request from the login mode and feature flags, then
 * fetches it through the PosService supplier. When payment sessions are requested, the call holds
 * a mutex that the companion shares, so it cannot overlap other code holding the same mutex.
 * invokeAsync keeps its job in the companion and skips a new background fetch while the previous
 * one is active. An empty field list or a failed call yields null.
 */
package com.melbetix.storyouspay.features.login.stateInit

import com.melbetix.storyouspay.api.ApiProvider
import com.melbetix.storyouspay.api.PosService
import com.melbetix.storyouspay.features.featureFlagging.FeatureFlagging
import com.melbetix.storyouspay.services.containers.MessageContainer
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import timber.log.Timber

class LoadStateInitUseCase(
    private val psSyncMutex: Mutex = syncMutex,
    private val api: () -> PosService,
) {

    /**
     * On login there are five fixed fields plus up to three flag-gated ones. Otherwise only
     * payment sessions are requested, and only when their flag is on, so that list can be empty.
     */
    suspend operator fun invoke(isLogin: Boolean, messageContainer: MessageContainer): StateInitResponse? {
        val fields = if (isLogin) {
            listOfNotNull(
                FIELD_PAYMENT_SESSIONS.takeIf { FeatureFlagging.shouldLoadPsInInit() },
                FIELD_MENU.takeIf { FeatureFlagging.shouldUseMenuApiOnlyForAdditions() },
                FIELD_BILL,
                FIELD_VATS,
                FIELD_REFUND_REASONS,
                FIELD_ADDITIONS_CURRENCIES,
                FIELD_PAYMENT_METHODS,
                FIELD_MAP_OF_TABLES.takeIf { FeatureFlagging.shouldDisplayMapOfDesks() },
            )
        } else {
            listOfNotNull(
                FIELD_PAYMENT_SESSIONS.takeIf { FeatureFlagging.shouldLoadPsInInit() }
            )
        }

        // When payment sessions are left out of this request, the message container is asked to
        // check them instead.
        if (!fields.contains(FIELD_PAYMENT_SESSIONS)) {
            messageContainer.checkPaymentSessionsApi()
        }

        // No network call is made here, for example on a non-login call with the payment-session
        // flag off.
        if (fields.isEmpty()) {
            Timber.w("Skipping /init call, fields empty")
            return null
        }

        // The fields go out as one comma-separated parameter, such as "bill,vats".
        val fieldsString = fields.joinToString(",") { it }
        return try {
            // Loading payment sessions is serialized with other payment session syncs
            if (FIELD_PAYMENT_SESSIONS in fields) {
                psSyncMutex.withLock {
                    api().getStateInitData(fieldsString)
                }
            } else {
                api().getStateInitData(fieldsString)
            }
        } catch (e: Throwable) {
            Timber.e(e, "Failed to fetch init")
            null
        }
    }

    fun invokeAsync(isLogin: Boolean, messageContainer: MessageContainer, callback: (StateInitResponse?) -> Unit) {
        // Every instance shares this check, so a call made while a fetch is active is dropped and
        // its callback never runs.
        if (job == null || job?.isActive == false) {
            job = CoroutineScope(Dispatchers.IO).launch {
                val initDataResponse = invoke(isLogin, messageContainer)
                // The callback runs on an IO dispatcher thread.
                callback(initDataResponse)
            }
        }
    }

    companion object {
        private const val FIELD_BILL = "bill"
        private const val FIELD_VATS = "vats"
        private const val FIELD_REFUND_REASONS = "refundReasons"
        private const val FIELD_ADDITIONS_CURRENCIES = "additionalCurrencies"
        private const val FIELD_PAYMENT_METHODS = "paymentMethods"
        private const val FIELD_MAP_OF_TABLES = "mapOfTables"
        const val FIELD_PAYMENT_SESSIONS = "paymentSessions"
        private const val FIELD_MENU = "menu"

        fun get(): LoadStateInitUseCase {
            return LoadStateInitUseCase(
                syncMutex,
                ApiProvider.getInstance().get(PosService::class)
            )
        }

        /**
         * This is the default for psSyncMutex, and get() passes it explicitly.
         */
        val syncMutex = Mutex()

        private var job: Job? = null
    }
}

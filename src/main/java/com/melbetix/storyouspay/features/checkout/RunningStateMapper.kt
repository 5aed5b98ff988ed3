package com.melbetix.storyouspay.features.checkout

import com.melbetix.storyouspay.model.paymentSession.PayDataStorage
import com.melbetix.storyouspay.paymentProcess.isRunning

import kotlin.Pair

// The loading overlay is shown while a payment runs or while another operation is pending.
internal class RunningStateMapper() {
    /**
     * Either condition alone is enough, so a pending operation keeps this true even when the pair
     * is null.
     */
    operator suspend fun invoke(state: Pair<PayDataStorage, Int>?, pending: Boolean) =
        state.isRunning() || pending

}

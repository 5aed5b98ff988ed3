package com.melbetix.storyouspay.model.terminal.helpers

import android.content.Context
import com.melbetix.storyouspay.exceptions.MelbetixException
import com.melbetix.storyouspay.model.terminal.PosCallBack

/**
 * Interface for terminals that support resuming payments of previously processed request after
 * external payment app is launched and returned
 */
interface ResumableTerminalPayment {

    /**
     * Tells whether this payment resume is backed by an intent from an external payment app - [Intent]
     */
    val isResumedByIntent: Boolean

    /**
     * If this payment can handle cases when the resume is issued directly after the payment request
     * i.e. it's not required to wait for payment app to return back.
     *
     * If enabled - it's expected that this class will keep holding the payment request until payment
     * is finished. Then, e.g. after app is resumed, [resumePayment] can be called.
     *
     * Pay attention that in this case [resumePayment] may be called even before [payWithTerminal]
     * if timing is unlucky.
     *
     */
    val isInstantResume: Boolean

    /**
     * Check and fetch the result of the last transaction
     *
     * @param transactionId Melbetix transaction id that was initially sent to [TerminalHelper.payWithTerminal]
     *
     */
    @Throws(MelbetixException::class, ClassNotFoundException::class)
    suspend fun resumePayment(transactionId: String, callback: PosCallBack, context: Context): Boolean
}

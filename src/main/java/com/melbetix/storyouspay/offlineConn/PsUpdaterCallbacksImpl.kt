/*
 * Answers lookups from an offline payment-session updater by reading the service provider's
 * payment and desk containers, turning sessions and desks into JSON text, giving the current time
 * as a string, and checking whether an offline nonce was already processed.
 */
package com.melbetix.storyouspay.offlineConn

import com.melbetix.storyouspay.services.IDataServiceProvider
import com.melbetix.storyouspay.utils.TimestampUtilWrapper
import org.json.JSONException
import kotlin.math.abs

class PsUpdaterCallbacksImpl(private val serviceProvider: IDataServiceProvider) : PsUpdaterCallbacks {

    @Throws(JSONException::class)
    override fun getPaymentSession(psCode: String): String? {
        val paymentSession = serviceProvider.paymentContainer.getPaymentSession(psCode)
        val sessionJson = paymentSession?.toJSON()
        // Only an existing version key is rewritten, to its absolute value, so a stored -3 is sent
        // as 3.
        if (sessionJson?.has("version") == true) {
            sessionJson.put("version", abs(sessionJson.optInt("version")))
        }
        return sessionJson.toString()
    }

    override fun getDesk(deskId: String): String? {
        val desk = serviceProvider.deskContainer.getDeskRepository().getDeskByDeskId(deskId)
        return desk?.toJSON().toString()
    }

    override val timestamp: String
        get() = TimestampUtilWrapper.getTime().toString()

    override fun hasBeenApplied(nonce: String): Boolean {
        return serviceProvider.paymentContainer.isOfflineNonceProcessed(nonce)
    }
}

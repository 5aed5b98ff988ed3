/*
 * Declares a timestamp plus string lookups for desks and payment sessions, and a check for nonces
 * already applied.
 */
package com.melbetix.storyouspay.offlineConn

import org.json.JSONException

interface PsUpdaterCallbacks {

    val timestamp: String

    fun getDesk(deskId: String): String?

    @Throws(JSONException::class)
    fun getPaymentSession(psCode: String): String?

    fun hasBeenApplied(nonce: String): Boolean
}

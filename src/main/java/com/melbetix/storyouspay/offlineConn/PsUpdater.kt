/*
 * Declares one operation that applies a payment session update string and may return a string.
 */
package com.melbetix.storyouspay.offlineConn

interface PsUpdater {
    fun applyPaymentSessionUpdate(psUpdate: String): String?
}

/*
 * Answers POST through the observer's onPrintRequest; other verbs, and a null result, are
 * forwarded by the proxy.
 */
package com.melbetix.offlinecomm

import com.melbetix.offlinecomm.model.Request
import com.melbetix.offlinecomm.model.Response

/**
 * Handler handling POST print-request
 */
class PrintRequestHandler : OfflineRequestHandler() {
    override fun post(request: Request): Response? =
        OfflineCommunication.observer?.onPrintRequest(request)
}

/*
 * Answers GET through the observer's onPsVersionsRequest; other verbs, and a null result, are
 * forwarded by the proxy.
 */
package com.melbetix.offlinecomm

import com.melbetix.offlinecomm.model.Request
import com.melbetix.offlinecomm.model.Response

/**
 * Handler handling GET ps versions call
 */
class PsVersionsHandler : OfflineRequestHandler() {
    override fun get(request: Request): Response? =
        OfflineCommunication.observer?.onPsVersionsRequest(request)
}

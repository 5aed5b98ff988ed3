/*
 * Answers PUT through the observer's onPsUpdateRequest; other verbs, and a null result, are
 * forwarded by the proxy.
 */
package com.melbetix.offlinecomm

import com.melbetix.offlinecomm.model.Request
import com.melbetix.offlinecomm.model.Response

/**
 * Handler handling PUT ps updates call
 */
class PsUpdateHandler : OfflineRequestHandler() {
    override fun put(request: Request): Response? =
        OfflineCommunication.observer?.onPsUpdateRequest(request)
}

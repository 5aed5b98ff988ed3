/*
 * Answers connection check requests through the registered observer, giving null when no observer
 * is registered or it returns null.
 */
package com.melbetix.offlinecomm

import com.melbetix.offlinecomm.model.Request
import com.melbetix.offlinecomm.model.Response

/**
 * This class answers connection check requests.
 */
internal class ConnectionCheckHandler : OfflineRequestHandler() {

    override fun get(request: Request): Response? = OfflineCommunication.observer?.onConnectionCheck(request)
}

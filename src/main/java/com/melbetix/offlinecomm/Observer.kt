package com.melbetix.offlinecomm

import com.melbetix.offlinecomm.model.Request
import com.melbetix.offlinecomm.model.Response

/**
 * Registered through OfflineCommunication.observer. A null answer of onConnectionCheck or
 * onPrintsApiRequest passes the request on to the admin server; every other request callback must
 * supply a Response.
 */
interface Observer {
    /**
     * Called when a print report request is IN [Request]
     */
    fun onPrintReport(request: Request): Response

    /**
     * Called when a print request is IN [Request].
     */
    fun onPrintRequest(request: Request): Response

    /**
     * Called when a prints API request is IN [Request].
     */
    fun onPrintsApiRequest(request: Request): Response?

    /**
     * Called when a Payment session (PS) update request is IN [Request].
     */
    fun onPsUpdateRequest(request: Request): Response

    /**
     * Called when a Payment session (PS) versions query request is IN [Request].
     */
    fun onPsVersionsRequest(request: Request): Response

    /**
     * Called when a Payment session (PS) states query request is IN [Request].
     */
    fun onPsStatesRequest(request: Request): Response

    /**
     * Called when a connection check to /info is IN [Request].
     */
    fun onConnectionCheck(request: Request): Response?

    /**
     * Called when a forwarded request and its response are OUT. [spent] is the time spent on its processing.
     *
     * Can be used to log OUT exchanges.
     */
    fun onProxy(spent: Long)

    /**
     * Called when a not implemented URL is requested.
     */
    fun onNotImplemented()

    /**
     * Receives the current rate limit outcome as a flag.
     */
    fun onRateLimitExceeded(exceeded: Boolean)
}

/*
 * Answers PUT by passing the request to the observer's onPrintReport; other verbs, and a null
 * result, go to the proxy.
 */
package com.melbetix.offlinecomm

import com.melbetix.offlinecomm.model.Request
import com.melbetix.offlinecomm.model.Response

/**
 * Handler handling PUT print-report
 */
class PrintReportHandler : OfflineRequestHandler() {
    override fun put(request: Request): Response? {
        return OfflineCommunication.observer?.onPrintReport(request)
    }
}

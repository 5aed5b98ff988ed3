/*
 * Answers the offline communication layer's requests by passing each one to a handler that is
 * built lazily on first use. Print reports, print requests and print-task polling go to
 * OfflinePrint, payment-state messages and versions go to OfflinePsMessages, and PS updates go to
 * OfflinePsUpdate. OfflinePrint and OfflinePsUpdate share the same PrintingEndpoint instance. Each
 * handler call is timed in wall-clock milliseconds, and the duration is sent to
 * OfflineFirebaseAnalytics. A flag remembers the last rate-limit state so that Crashlytics is told
 * only when the limit starts being exceeded.
 */
package com.melbetix.storyouspay.offlineConn

import android.content.Context
import com.google.gson.Gson
import com.squareup.duktape.Duktape
import com.melbetix.offlinecomm.Observer
import com.melbetix.offlinecomm.model.Request
import com.melbetix.offlinecomm.model.Response
import com.melbetix.storyouspay.api.DeviceInfoResult
import com.melbetix.storyouspay.connectivity.Http2Service
import com.melbetix.storyouspay.extensions.dataService
import com.melbetix.storyouspay.extensions.repProvider
import com.melbetix.storyouspay.firebase.CrashlyticsUtil
import com.melbetix.storyouspay.utils.MelbetixLog
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking

class OfflineObserver(context: Context) : Observer {

    companion object {
        private const val STATUS_OK = 200
        private const val STATUS_INTERNAL_ERROR = 500
        private const val STATUS_SERVICE_UNAVAILABLE = 503
    }

    private val printingEndpoint: PrintingEndpoint by lazy { PrintingEndpoint(context) }
    private val offlinePrint: OfflinePrint by lazy {
        OfflinePrint(printingEndpoint, context.dataService)
    }
    private val offlinePsUpdate: OfflinePsUpdate by lazy {
        // The first access blocks the calling thread until the Duktape engine has been created on
        // the IO dispatcher. That first access can come from onPsUpdateRequest or from
        // onPsUpdateLibraryChanged.
        val duktape = runBlocking(Dispatchers.IO) { Duktape.create() }
        OfflinePsUpdate(context.dataService, printingEndpoint, DuktapeProcessor(duktape!!))
    }
    private val offlinePsMessages: OfflinePsMessages by lazy {
        OfflinePsMessages(context.dataService, context.repProvider.sessions)
    }
    /**
     * The repository is read once when the observer is constructed, not lazily like the handlers
     * above.
     */
    private val deviceConfigRepository = context.repProvider.deviceConfig

    private val gson by lazy { Gson() }

    override fun onPrintReport(request: Request): Response {
        val start = System.currentTimeMillis()
        var result: Response
        try {
            // A missing body becomes an empty JSON object, so the JSONObject parsing inside
            // OfflinePrint still gets valid input.
            val body = request.body ?: "{}"
            // True means the report was either printed directly or queued as an offline request,
            // and it maps to 200. False maps to 500.
            result = createResponse(
                offlinePrint.receiveReport(
                    Http2Service.ToDo.API_PUT_REQUEST,
                    "/api/print/report",
                    body
                )
            )
        } catch (t: Exception) {
            // Malformed JSON or failures while queueing end up here and become the 500 response.
            // The duration is still logged after the catch.
            MelbetixLog.get().error("Offline printReport error", t)
            result = createResponse(false)
        }
        // This holds the elapsed milliseconds, not a timestamp.
        val end = System.currentTimeMillis() - start
        OfflineFirebaseAnalytics.logOfflinePrintReportEvent(end)
        return result
    }

    override fun onPrintRequest(request: Request): Response {
        val start = System.currentTimeMillis()
        var result: Response
        try {
            val body = request.body ?: "{}"
            result = createResponse(
                offlinePrint.receiveRequest(
                    Http2Service.ToDo.API_POST_REQUEST,
                    "/api/print/request",
                    body
                )
            )

        } catch (t: Exception) {
            MelbetixLog.get().error("Offline printRequest error", t)
            result = createResponse(false)
        }
        val end = System.currentTimeMillis() - start
        OfflineFirebaseAnalytics.logOfflinePrintRequestEvent(end)
        return result
    }

    /**
     * OfflinePrint returns null when no stored tasks match the requested printers, and that null
     * is passed through unchanged. There is no try/catch here, so errors propagate to the caller.
     */
    override fun onPrintsApiRequest(request: Request): Response? {
        val start = System.currentTimeMillis()
        val response = offlinePrint.getPrintTasks(request)
        val end = System.currentTimeMillis() - start
        OfflineFirebaseAnalytics.logOfflinePrintTasksEvent(end)
        return response
    }

    override fun onPsStatesRequest(request: Request): Response {
        val start = System.currentTimeMillis()
        val response = offlinePsMessages.receivePsStates(request)
        val end = System.currentTimeMillis() - start
        OfflineFirebaseAnalytics.logOfflinePsMessageStatesEvent(end)
        return response
    }

    override fun onPsUpdateRequest(request: Request): Response {
        val start = System.currentTimeMillis()
        val response = offlinePsUpdate.receive(request)
        val end = System.currentTimeMillis() - start
        // The response is also passed to analytics, unlike the other handlers, which log only the
        // duration.
        OfflineFirebaseAnalytics.logOfflinePsUpdateEvent(end, response)
        return response
    }

    override fun onPsVersionsRequest(request: Request): Response {
        val start = System.currentTimeMillis()
        val response = offlinePsMessages.receivePsVersions()
        val end = System.currentTimeMillis() - start
        OfflineFirebaseAnalytics.logOfflinePsMessageVersionsEvent(end)
        return response
    }

    override fun onProxy(spent: Long) {
        OfflineFirebaseAnalytics.logOfflineProxyEvent(spent)
    }

    override fun onNotImplemented() {
        OfflineFirebaseAnalytics.logOfflineNotImplEvent()
    }

    /**
     * This maps a boolean to a fixed JSON body. For example, true gives 200 with ok 1, and false
     * gives 500 with ok 0 and a message.
     */
    private fun createResponse(result: Boolean) =
        if (result) {
            Response(STATUS_OK, """{"ok":1}""")
        } else {
            Response(STATUS_INTERNAL_ERROR, """{"ok":0,"message":"Unable to relay message"}""")
        }


    /**
     * Calling this forces creation of OfflinePsUpdate, and of Duktape, if no PS update has been
     * handled yet.
     */
    fun onPsUpdateLibraryChanged(jsScript: String) {
        offlinePsUpdate.updateJsScript(jsScript)
    }

    private var rateLimitExceeded = false

    override fun onRateLimitExceeded(exceeded: Boolean) {
        // The log fires only on a change from false to true. For example, the sequence true, true,
        // false, true logs twice.
        if (!rateLimitExceeded && exceeded) {
            CrashlyticsUtil.logException("Rate limit of offline server exceeded.")
        }
        rateLimitExceeded = exceeded
    }

    override fun onConnectionCheck(request: Request): Response {
        return deviceConfigRepository.let {
            val deviceId = it.deviceId
            val tabletId = it.device?.tabletId
            // Both identifiers must be known. If either is null, the answer is 503 with an empty
            // object.
            if (deviceId != null && tabletId != null) {
                val result = DeviceInfoResult(deviceId, it.isMaster, tabletId)
                Response(
                    STATUS_OK,
                    gson.toJson(result)
                )
            } else {
                Response(STATUS_SERVICE_UNAVAILABLE, "{}")
            }
        }
    }
}

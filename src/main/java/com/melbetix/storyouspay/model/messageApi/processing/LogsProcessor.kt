/*
 * Asks the server which logs it wants, then uploads them in parallel and reports the task's
 * result. processTask sends an OAuth2 GET to the login endpoint plus the logs path. The reply
 * returns through receiveApiResponse under TAG_REQUESTS and carries a "timestamps" array. Each
 * nonzero timestamp becomes one upload on the IO dispatcher, run in this processor's own coroutine
 * scope. Uploads use the injected logContainer if one was given, otherwise the data service's
 * container.
 */
package com.melbetix.storyouspay.model.messageApi.processing

import com.melbetix.commonutils.CoroutineProviderScope
import com.melbetix.commonutils.getProvider
import com.melbetix.storyouspay.connectivity.Http2Service
import com.melbetix.storyouspay.extensions.getDataService
import com.melbetix.storyouspay.extensions.getSPCProvider
import com.melbetix.storyouspay.model.messageApi.MessageApiTask
import com.melbetix.storyouspay.services.DataService
import com.melbetix.storyouspay.services.containers.LogContainer
import com.melbetix.storyouspay.services.containers.MessageContainer
import com.melbetix.storyouspay.services.messages.ConnectionRequest
import com.melbetix.storyouspay.services.messages.DataResponse
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.launch
import org.json.JSONObject

class LogsProcessor @JvmOverloads constructor(
    requestProvider: RequestProvider,
    private var logContainer: LogContainer? = null
) : BaseProcessor(requestProvider),
    CoroutineScope {

    private val coroutineProviderScope = CoroutineProviderScope()
    override val coroutineContext: CoroutineContext
        get() = coroutineProviderScope.coroutineContext

    override fun processTask(task: MessageApiTask) {
        getLogRequestsFromApi(task)
    }

    override fun receiveApiResponse(
        responseHandler: ApiResponseHandler,
        response: JSONObject?,
        tag: String?
    ) {
        // Responses with any other tag are ignored and leave the task unresolved.
        if (TAG_REQUESTS == tag) {
            val task = responseHandler.task
            receivedRequestsResponse(task, response)
        }
    }

    private fun receivedRequestsResponse(task: MessageApiTask, response: JSONObject?) {
        // A missing response body counts as a failed task.
        if (response == null) {
            handleResponseFailure(task)
            return
        }

        val timestamps = response.optJSONArray("timestamps")
        // An absent or empty array means the server wants no logs, so the task succeeds
        // immediately.
        if (timestamps == null || timestamps.length() == 0) {
            handleResponseSuccess(task)
        } else {
            // All uploads start at once and awaitAll waits for every one. A zero timestamp requests
            // nothing and is not uploaded. If any upload returns false the task fails, and if any
            // upload throws, awaitAll rethrows and this task is not marked successful.
            launch(getProvider().default) {
                // optLong yields 0 for entries that are not numbers, so those are skipped as well.
                // For example, [0, 5, "x", 9] starts two uploads, for 5 and 9.
                val results = List(timestamps.length()) { index -> timestamps.optLong(index) }
                    .filter { it != 0L }
                    .map { pushLog(it) }
                    .awaitAll()
                // If every timestamp was zero, results is empty and all() returns true, so the
                // task is reported as successful.
                if (results.all { it }) handleResponseSuccess(task) else handleResponseFailure(task)
            }
        }
    }

    private fun getLogRequestsFromApi(task: MessageApiTask) {
        val request = ConnectionRequest(Http2Service.ToDo.API_GET_REQUEST_OAUTH2)
        request.setParam(
            "requestUrl",
            context.getSPCProvider().connectionSettings.loginEndpoint + LOGS_API_PATH
        )
        // The prepared response routes the server's reply to the message container as an HTTP
        // server response.
        request.setPreparedResponse(
            com.melbetix.storyouspay.services.messages.DataResponse(
                DataService.Container.MESSAGE,
                MessageContainer.ToDo.HTTP_REQUEST_SERVER_RESPONSE
            )
        )
        // The handler carries the task and tag, so receiveApiResponse can match the reply to this
        // task.
        request.setViewResponseHandler(ApiResponseHandler(this, task, TAG_REQUESTS, isSync))
        requestProvider.sendServiceRequest(request)
    }

    /**
     * The container is resolved on each call, so a null logContainer falls back to the data
     * service's container at upload time.
     */
    internal fun pushLog(timestamp: Long): Deferred<Boolean> = async(getProvider().io) {
        (logContainer ?: context.getDataService().logContainer).sendLogsOnServerRequest(timestamp)
    }

    companion object {
        /**
         * Tag for log requests call API. Attribute "timestamps" contains timestamps of requested logs
         */
        const val TAG_REQUESTS = "requests"
        const val TYPE = "logs"
        private const val LOGS_API_PATH = "/api/app/log/requests"
    }
}

package com.melbetix.storyouspay.model.messageApi.processing

import android.content.Context

import com.melbetix.storyouspay.connectivity.Http2Service
import com.melbetix.storyouspay.extensions.getDataService
import com.melbetix.storyouspay.extensions.getRepProvider
import com.melbetix.storyouspay.features.DefaultFeaturesProvider
import com.melbetix.storyouspay.features.FeaturesProvider
import com.melbetix.storyouspay.features.featureFlagging.FeatureFlagging
import com.melbetix.storyouspay.model.messageApi.MessageApiTask
import com.melbetix.storyouspay.model.messageApi.MessageApiTaskStatus
import com.melbetix.storyouspay.services.DataService
import com.melbetix.storyouspay.services.PrintService
import com.melbetix.storyouspay.services.containers.MessageContainer
import com.melbetix.storyouspay.services.messages.ConnectionRequest
import com.melbetix.storyouspay.services.messages.DataResponse
import com.melbetix.storyouspay.utils.Continuation
import com.melbetix.storyouspay.utils.SimpleTask

import org.json.JSONObject
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

import timber.log.Timber

/**
 * Message API processor that processes print single type Print jobs. Plays for initiating the POS
 * printing flow and for enqueueing the print jobs to @[PrintService].
 *
 * Periodically calls for the print jobs and filters jobs based on Printer IDs assigned to this POS.
 *
 * @property requestProvider [RequestProvider] for sending api requests
 * @property context @[Context]
 */
internal class PrintProcessor(requestProvider: RequestProvider, context: Context) : BaseProcessor(requestProvider), KoinComponent, FeaturesProvider by DefaultFeaturesProvider(context) {

    private val printService by inject<PrintService>()

    private val deviceConfigRepo = context.getRepProvider().deviceConfig

    /**
     * The last time "/api/prints" was called
     */
    private var lastApiCheck = System.currentTimeMillis()

    /**
     * True once more than 180,000 ms (3 × 60,000) have passed since lastApiCheck. With
     * lastApiCheck at t=0 it becomes true from t=180,001 ms.
     */
    private val lastCheckTooOld get() = lastApiCheck < System.currentTimeMillis() - MINIMAL_PERIODIC_CHECK_INTERVAL

    /**
     * Retrieves the query for api call -
     * ```
     *  '?printers=printerId1,printerId2'
     * ```
     *
     * If the Device object contains at least one printer object, it creates CSV query string from
     * @[DevicePrinter.printerId].
     * If there are zero printers, it returns null. That means the checks "/api/prints" will be skipped.
     *
     * @return CSV String or null when there are no printers assigned to this device
     */
    private fun getPrintersQuery(): String? = deviceConfigRepo.device?.printers?.filter {
        // Printers with an empty printerId are dropped, so the list never has blank entries such
        // as "p1,,p2".
        it.printerId.isNotEmpty()
    }?.takeIf {
        // An empty list becomes null, so a bare "?printers=" query is never built.
        it.isNotEmpty()
    }?.joinToString(",", PRINTERS_QUERY) {
        it.printerId
    }

    override fun processTask(task: MessageApiTask) {
        // With checks restricted, the task still succeeds with no print tasks, so it completes
        // without any request.
        if (restrictPrintsApiChecks) {
            Timber.tag(TAG).i("PrintAPI checks are disabled")
            handleResponseSuccess(task, emptySet())
            return
        }
        logProcessingStart(task)
        callApiIfQueueIsEmpty(task)
    }

    /**
     * Checks every @[EMPTY_PRINT_QUEUE_CHECK_INTERVAL]ms if there is a need for an api call.
     * Api needs to be called:
     *   - when the PrintService is ready to print
     *   - when @[MINIMAL_PERIODIC_CHECK_INTERVAL] has passed since last api call
     */
    private fun callApiIfQueueIsEmpty(task: MessageApiTask) {
        // Otherwise the check repeats on the main thread every 1,000 ms. A busy queue delays the
        // call for at most about 3 minutes after the last call.
        if (printService.hasEmptyQueue() || lastCheckTooOld) {
            checkApi(task)
            // The time is taken when the request is started, not when the response arrives.
            lastApiCheck = System.currentTimeMillis()
        } else {
            SimpleTask.postOnMain({ callApiIfQueueIsEmpty(task) }, EMPTY_PRINT_QUEUE_CHECK_INTERVAL)
        }
    }

    /**
     * Prepares and sends the ConnectionRequest
     *
     * @property task @[MessageApiTask]
     */
    private fun checkApi(task: MessageApiTask) {
        requestProvider.createRequestURL(RPC_URL, object : Continuation<String?> {
            /**
             * Called with null when no request url is available, which fails the task.
             *
             * Otherwise it provides the url for api request.
             */
            override fun doNext(url: String?) {
                if (url == null) {
                    handleResponseFailure(task)
                } else {
                    val printersQuery = getPrintersQuery()
                    // With no printer ids the task succeeds with an empty set instead of failing.
                    if (printersQuery == null) {
                        Timber.i("Skipped api/prints call due to no suitable printers")
                        handleResponseSuccess(task, emptySet())
                        return
                    }
                    val conn = ConnectionRequest(Http2Service.ToDo.API_GET_REQUEST_OAUTH2).apply {
                        // For example, the url for /api/prints plus "?printers=p1,p2".
                        setParam("requestUrl", url + printersQuery)
                        // The handler carries the originating task back to receiveApiResponse.
                        viewResponseHandler = ApiResponseHandler(this@PrintProcessor, task, isSync)
                        preparedResponse = DataResponse(DataService.Container.MESSAGE, MessageContainer.ToDo.HTTP_REQUEST_SERVER_RESPONSE)
                    }
                    requestProvider.sendServiceRequest(conn)
                    if (FeatureFlagging.shouldUseExtendedLogging()) {
                        Timber.i("Print task ${task.messageId} - ConnectionRequest sent")
                    }
                }
            }

        })
    }

    /**
     * Processes the received response.
     * The response could be null (not successful request) - then the @[handleResponseFailure] is called.
     *
     * Otherwise, the JSONObject is being parsed and @[processPrintTask] is called for each print task.
     * The @[handleResponseSuccess] is then called with the print tasks that were successfully enqueued.
     */
    override fun receiveApiResponse(responseHandler: ApiResponseHandler, response: JSONObject?, tag: String?) {
        val task = responseHandler.task
        if (FeatureFlagging.shouldUseExtendedLogging()) {
            Timber.i("Print task ${task.messageId} - Received api response ${response?.toString()}")
        }
        if (response == null) {
            Timber.w("Print response is null")
            handleResponseFailure(task)
        } else {
            // After removing "ok", every remaining key is treated as a print task id.
            response.remove("ok")
            val tasksSet = response.keys()
                .asSequence()
                .mapNotNull { taskId ->
                    val print = response.optJSONObject(taskId)
                    // Only entries that were parsed and handed to printing are reported.
                    // Non-object entries, a missing "message" or an unknown "do" are left out.
                    return@mapNotNull if (print?.processPrintTask() == true) {
                        MessageApiTask(taskId, TYPE, MessageApiTaskStatus.PROCESSING)
                    } else null
                }
                .toMutableSet()
            // An empty set is still reported as success.
            handleResponseSuccess(task, tasksSet)
        }
    }

    /**
     * Parses the @JSONObject and initializes the printing functionality in @[DataService]
     *
     * @return True if the print task was successfully parsed without errors and successfully enqueued
     */
    private fun JSONObject.processPrintTask(): Boolean {
        if (FeatureFlagging.shouldUseExtendedLogging()) {
            Timber.i("Print task - Starting to process PRINT itself: $this")
        }
        val todo = this.optString("do")
        // Without a "message" object nothing is printed and the entry counts as failed.
        val msgJO = this.optJSONObject("message") ?: return false
        val billContainer = context.getDataService().billContainer
        // Known commands return true once the bill container call returns. Its outcome is not
        // checked.
        return when (todo) {
            "print/kitchenBill" -> {
                billContainer.printBonBill(msgJO)
                true
            }

            "print/kitchenCancel" -> {
                billContainer.printCancelBonBill(msgJO)
                true
            }

            "print/bill" -> {
                billContainer.printPayBill(msgJO)
                true
            }

            "print/message" -> {
                billContainer.printMessage(msgJO)
                true
            }

            else -> {
                Timber.e("Unknown print task todo: '$todo'")
                false
            }
        }
    }

    companion object {
        const val TYPE = "print"

        const val TAG = "printProcessor"

        private const val RPC_URL = "/api/prints"

        private const val PRINTERS_QUERY = "?printers="

        /**
         * How often it is checked if the PrintService is ready;
         * ready = no printing in progress and no print jobs enqueued
         */
        private const val EMPTY_PRINT_QUEUE_CHECK_INTERVAL = 1_000L

        /**
         * After this time since last api call is passed, the ConnectionRequest is called
         * even if PrintService isn't ready.
         */
        private const val MINIMAL_PERIODIC_CHECK_INTERVAL = 3 * 60_000L

    }


}

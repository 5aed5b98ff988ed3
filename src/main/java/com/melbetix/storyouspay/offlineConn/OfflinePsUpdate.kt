/*
 * Applies offline payment-session updates by running them through a JavaScript PsUpdater loaded
 * into Duktape, then prints, forwards and answers them. receive parses the body and checks for a
 * nonce. Under a lock it asks the script for the new state, starts any prints, wraps the state
 * with a negated version and pushes per-chunk requests to the payment container, and any failure
 * becomes a 500 ErrorResponsePsUpdate. updateJsScript must succeed first, or receive can only
 * reply that the script is not initialized. Processing-time logs are rate-limited through two
 * counters shared across calls.
 */
package com.melbetix.storyouspay.offlineConn

import com.squareup.duktape.DuktapeException
import com.melbetix.offlinecomm.model.Request
import com.melbetix.offlinecomm.model.Response
import com.melbetix.storyouspay.api.fromJson
import com.melbetix.storyouspay.api.toJSONObject
import com.melbetix.storyouspay.api.toJson
import com.melbetix.storyouspay.offlineConn.model.Error
import com.melbetix.storyouspay.offlineConn.model.ErrorResponsePsUpdate
import com.melbetix.storyouspay.offlineConn.model.OfflinePsPushRequest
import com.melbetix.storyouspay.offlineConn.model.PsChunk
import com.melbetix.storyouspay.offlineConn.model.PsChunkPrint
import com.melbetix.storyouspay.offlineConn.model.PsUpdateData
import com.melbetix.storyouspay.offlineConn.model.PsUpdateRequest
import com.melbetix.storyouspay.services.IDataServiceProvider
import timber.log.Timber
import java.util.regex.Pattern

class OfflinePsUpdate(
    private val serviceProvider: IDataServiceProvider,
    private val printingEndpoint: PrintingEndpoint,
    private val jsLibProcessor: JSLibProcessor
) {
    /**
     * Set only by updateJsScript, and while it is null every update is refused.
     */
    private var psUpdater: PsUpdater? = null
    /**
     * Kept across script reloads, so the callback object is registered with the JS processor only
     * once.
     */
    private var callbacks: PsUpdaterCallbacksImpl? = null
    /**
     * Start time of the last logged call, which logsCount uses to cap logs at MAX_LOGS per
     * LOG_PERIOD.
     */
    private var lastLogTime: Long = 0
    private var logsCount: Long = 0

    fun receive(request: Request): Response {
        val start = System.currentTimeMillis()
        val psUpdate = request.body?.let { psUpdateBody ->
            val psUpdater = psUpdater ?: return@let createErrorResponse("Script not initialized")
            val psUpdateData = psUpdateBody.fromJson<PsUpdateRequest>()
            val nonces = findNonce(psUpdateData)
            if (nonces == null) {
                return@let createErrorResponse("Missing nonce")
            }
            try {
                // The instance lock serializes script evaluation, printing and pushing, so two
                // updates cannot interleave.
                synchronized(this) {
                    val updatedBody = psUpdater.applyPaymentSessionUpdate(psUpdateBody)
                        ?: return@synchronized createErrorResponse("Error")
                    // Prints run before the push, so printStarted is already set on the parsed
                    // prints when pushNewState serializes those same request objects.
                    processPrintsForThisDevice(psUpdateData)
                    val response = createPsBody(updatedBody)
                    if (pushNewState(psUpdateData, response)) {
                        return@synchronized Response(200, response)
                    }
                    return@synchronized createErrorResponse("Error")
                }

            } catch (exception: DuktapeException) {
                Timber.e("Duktape exception: ${exception.message} for $psUpdateBody")

                // The message may itself be an Error JSON from the script, and createErrorResponse
                // tries to parse it before falling back to plain text.
                return@let createErrorResponse(exception.message ?: "Error")
            } finally {
                // Limits the processing logs to MAX_LOGS per LOG_PERIOD
                if (logsCount >= MAX_LOGS && start - lastLogTime > LOG_PERIOD) {
                    logsCount = 0
                }

                if (logsCount < MAX_LOGS) {
                    logsCount++;
                    lastLogTime = start
                    Timber.i("Processing ${System.currentTimeMillis() - start}ms of $nonces")
                }
            }


        }
        return psUpdate ?: createErrorResponse("Missing body")
    }

    fun splitUpdatesPerChunk(request: PsUpdateRequest): List<Pair<String, PsUpdateRequest>> {
        // Example: groupedNonces [a, b] with two chunks gives one request per chunk, each keyed by
        // its chunk's nonce and carrying only that chunk. A single nonce or missing chunks gives
        // back the request unchanged.
        if (request.groupedNonces?.size ?: 0 > 1) {
            request.data?.chunks?.let {
                return it.map { singleUpdate ->
                    singleUpdate.nonce to request.copy(
                        nonce = singleUpdate.nonce,
                        groupedNonces = null,
                        data = PsUpdateData(listOf(singleUpdate))
                    )
                }
            }
        }

        return listOf(request.nonce to request)
    }

    private fun createPsBody(newPsState: String): String {
        // Example: {"version":3,...} becomes {"ok":1,"paymentSession":{"version":-3,...}}, and a
        // state starting with [ goes under paymentSessions.
        var psStateRev = revertPsVersion(newPsState)
        val isList = psStateRev.startsWith("[")
        val updateKey = if (isList) "paymentSessions" else "paymentSession"
        val psUpdateResult = StringBuilder()
        psUpdateResult.append("{")
        psUpdateResult.append("\"ok\":1,")
            .append("\"")
            .append(updateKey)
            .append("\":")
        psUpdateResult.append(psStateRev)
        psUpdateResult.append("}")
        return psUpdateResult.toString()
    }

    private fun createErrorResponse(message: String): Response {
        // A message that parses as an Error keeps its error code and payment session code, and any
        // other text becomes the message alone.
        val error = try {
            message.fromJson<Error>()
        } catch (e: Throwable) {
            Error(message, null, null, null)
        }
        val body = ErrorResponsePsUpdate(0, 500, error.message, error.errorCode, error.paymentSessionCode).toJson()
        Timber.e("Offline PS update error: $message")

        return Response(
            500,
            body
        )
    }

    private fun processPrintsForThisDevice(psUpdate: PsUpdateRequest) {
        psUpdate.data.chunks.forEach { chunk ->
            chunk.prints?.forEach {
                addPaymentSessionCodeToPrint(it, chunk)
                if (printingEndpoint.printJsonRequest(psUpdate.toJSONObject(), it.toJSONObject())) {
                    it.printStarted = true
                }
            }
        }
    }

    private fun addPaymentSessionCodeToPrint(chunkPrint: PsChunkPrint, chunk: PsChunk) {
        // A print's own code wins, and the chunk's code only fills in a missing one.
        if (chunkPrint.paymentSessionCode == null && chunk.paymentSessionCode != null) {
            chunkPrint.paymentSessionCode = chunk.paymentSessionCode
        }
    }

    private fun findNonce(psUpdate: PsUpdateRequest) =
        if (psUpdate.groupedNonces.isNullOrEmpty()) {
            // An empty nonce counts as missing, which makes receive reject the update.
            if (psUpdate.nonce.isEmpty()) null else listOf(psUpdate.nonce)
        } else
            psUpdate.groupedNonces

    // Rewrites the first "version" value in the state to a negative number
    private fun revertPsVersion(newPsState: String): String {
        var matcher = versionPattern.matcher(newPsState)
        if (matcher.find()) {
            val version = matcher.group(1)
            // Minus signs are stripped from the captured digits before one is prepended, so -7
            // stays -7 rather than becoming --7.
            return matcher.replaceFirst("\"version\":-" + version?.replace("-", ""))
        }
        return newPsState
    }

    private fun findMentionedPsCode(psUpdate: PsUpdateRequest): String? {
        return psUpdate.data.chunks.getOrNull(0)?.paymentSessionCode
    }

    fun pushNewState(psUpdate: PsUpdateRequest, sessionUpdateResult: String): Boolean {
        val requestPerChunk = splitUpdatesPerChunk(psUpdate)
        val preparedRequests = requestPerChunk.map {
            // Falls back to the first chunk of the whole request when the split request names no
            // code.
            val psCode = findMentionedPsCode(it.second)
                ?: findMentionedPsCode(psUpdate)

            OfflinePsPushRequest(
                it.first,
                psCode,
                it.second.toJson(),
                printingEndpoint.extractPrintDataFromPsUpdateRequest(it.second)
            )
        }
        // The Boolean result decides between the 200 reply and the generic error in receive.
        return serviceProvider.paymentContainer.pushOfflinePsUpdateRequests(
            preparedRequests,
            sessionUpdateResult
        )
    }

    fun updateJsScript(jsScript: String) {
        // If evaluating or looking up the script throws, the error is only logged and psUpdater
        // keeps its previous value, which is null on first load.
        try {
            jsLibProcessor.evaluateScript(jsScript)
            callbacks = callbacks ?: getCallbackImpl()
            this.psUpdater = jsLibProcessor.getObject("PsUpdater", PsUpdater::class.java)
            Timber.i("Successfully loaded psUpdate JS library")
        } catch (error: Throwable) {
            Timber.e(error, "Error initializing psUpdate JS library")
        }
    }

    private fun getCallbackImpl(): PsUpdaterCallbacksImpl {
        val callbacks = PsUpdaterCallbacksImpl(serviceProvider)
        jsLibProcessor.setCallback("PsUpdaterCallbacks", PsUpdaterCallbacks::class.java, callbacks)
        return callbacks
    }


    companion object {
        const val LOG_PERIOD = 1000 * 60 * 5 //5 min
        const val MAX_LOGS = 100
        /**
         * Captures the digits and minus signs after the first "version": key, with no spaces
         * allowed around the colon.
         */
        private val versionPattern = Pattern.compile("\"version\":([\\-0-9]+)")
    }
}

/*
 * Sends GET, POST and PUT calls described by a ConnectionRequest through ServerRequestApi and
 * delivers the result back to a messenger. Each public method wraps its API call in handleCall.
 * handleCall checks that the App is initialized, derives the body from the request's params and
 * converts the Retrofit Response into a ServerResponse. An exception raised before a response
 * arrives becomes a code -1 "Can not connect server" response instead. sendResponse then puts the
 * ServerResponse on the request's prepared response and sends it through the applicant.
 */
package com.melbetix.storyouspay.connectivity

import com.melbetix.storyouspay.App
import com.melbetix.storyouspay.api.ApiProvider
import com.melbetix.storyouspay.api.toJson
import com.melbetix.storyouspay.api.model.InternalErrorResponse
import com.melbetix.storyouspay.connectivity.http2tasks.HttpCodes
import com.melbetix.storyouspay.connectivity.oauth.OAuthConfig
import com.melbetix.storyouspay.exceptions.MelbetixRuntimeException
import com.melbetix.storyouspay.services.messages.ConnectionRequest
import com.melbetix.storyouspay.utils.MelbetixLog
import java.io.File
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.asRequestBody
import org.json.JSONArray
import org.json.JSONObject
import retrofit2.Response
import timber.log.Timber

class ServerRequestApiWrapper {
    /**
     * The getter asks ApiProvider on every access, so each call uses whatever instance the
     * provider returns at that moment.
     */
    private val api: ServerRequestApi
        get() = ApiProvider.getInstance().get(ServerRequestApi::class).invoke()

    suspend operator fun get(applicant: BaseMessenger?, request: ConnectionRequest, oAuthConfig: OAuthConfig) {
        val response = handleCall(request) {
            // The cast runs inside handleCall's runCatching, so a missing or non-String
            // "requestUrl" ends as the no-connection response rather than a crash.
            api.get(request.getParam<Any>("requestUrl") as String, generateHeaders(request, oAuthConfig))
        }
        sendResponse(request, applicant, response)
    }

    suspend fun post(applicant: BaseMessenger?, request: ConnectionRequest, oAuthConfig: OAuthConfig) {
        val response = postInternal(request, oAuthConfig)
        sendResponse(request, applicant, response)
    }

    /**
     * The runtime type of the body picks the overload: JSONObject and JSONArray go as JSON, and a
     * Map is converted to multipart parts.
     */
    private suspend fun postInternal(request: ConnectionRequest, oAuthConfig: OAuthConfig): ServerResponse =
        handleCall(request) { body ->
            when(body) {
                is JSONObject -> api.post(request.getParam<Any>("requestUrl") as String, generateHeaders(request, oAuthConfig), body)
                is JSONArray -> api.post(request.getParam<Any>("requestUrl") as String, generateHeaders(request, oAuthConfig), body)
                is Map<*, *> -> api.post(request.getParam<Any>("requestUrl") as String, generateHeaders(request, oAuthConfig), createMultipart(body))
                // A null body throws here, and handleCall turns the exception into the -1
                // response.
                null -> throw IllegalArgumentException("Body cannot be null")
                else -> throw IllegalArgumentException("Unknow body type")
            }
        }

    /**
     * Entries with a null key or value are dropped. Each File becomes an octet-stream part with
     * the fixed filename "content.gz", and any other value becomes a text part via toString. For
     * example, mapOf("id" to 5, "log" to file) yields a text part "id"="5" plus a file part "log".
     */
    private fun createMultipart(requestBody: Map<*, *>): List<MultipartBody.Part> {
        return requestBody
            .filterKeys { it != null }
            .filterValues { it != null }
            .map { (key, value) ->
                when(value) {
                    is File -> {
                        val requestFile: RequestBody = value.asRequestBody("application/octet-stream".toMediaType())
                        MultipartBody.Part.createFormData(key.toString(), "content.gz", requestFile)
                    }
                    else -> MultipartBody.Part.createFormData(
                        key.toString(),
                        value.toString()
                    )
                }
            }

    }

    suspend fun put(applicant: BaseMessenger?, request: ConnectionRequest, oAuthConfig: OAuthConfig) {
        val response = handleCall(request) { body ->
            when(body) {
                is JSONObject -> api.put(request.getParam<Any>("requestUrl") as String, generateHeaders(request, oAuthConfig), body)
                is JSONArray -> api.put(request.getParam<Any>("requestUrl") as String, generateHeaders(request, oAuthConfig), body)
                // PUT has no Map branch, so a map body falls to the else case and ends as the -1
                // response.
                null -> throw IllegalArgumentException("Body cannot be null")
                else -> throw IllegalArgumentException("Unknow body type")
            }
        }
        sendResponse(request, applicant, response)
    }

    private fun generateHeaders(request: ConnectionRequest, oAuthConfig: OAuthConfig): Map<String, String> {
        val headerParams = request.getParam<Any>("headerParams") as? Map<String, String>
        // With Map plus, the later map wins on a duplicate key. OAuth headers therefore override
        // request headers, and either can replace the nanoTime-based X-Request-ID.
        return mapOf("X-Request-ID" to System.nanoTime().toString()) +
            (headerParams ?: emptyMap()) +
            oAuthConfig.getOauthHeaders()
    }

    private fun getRequestBody(request: ConnectionRequest): Any? {
        // "bodyParams" takes precedence; "serverRequest" is only consulted when it is null.
        var `object` = request.getParam<Any>("bodyParams")
        if (`object` == null && request.getParam<Any>("serverRequest") != null) {
            try {
                val serverRequest = request.getParam<Any>("serverRequest") as ServerRequest
                val data = serverRequest.readData()
                // There are three body shapes: the raw body parsed as JSON, the metadata JSON
                // carrying a JSONArray under "data", or the request's own JSON object format.
                `object` = if (serverRequest.shouldSendWithoutMetaData()) {
                    JSONObject(serverRequest.body)
                } else if (data.hasInstance(JSONArray::class.java, "data")) {
                    val dataArray = data.optJSONArray(null as JSONArray?, "data")
                    serverRequest.readMetaData().getJSON()!!.put("data", dataArray)
                } else {
                    serverRequest.getJSONObjectFormat()
                }
            } catch (e: Throwable) {
                // Any failure is only logged and leaves the body null. For POST and PUT that null
                // then throws "Body cannot be null"; GET ignores the body.
                MelbetixLog.get().debug("Exception while creating connection request", e)
            }
        }
        return `object`
    }

    private suspend fun handleCall(
        request: ConnectionRequest,
        apiCall: suspend (Any?) -> Response<String>
    ): ServerResponse {
        return runCatching {
            if (!App.isInitialized()) {
                throw AppNotInitializedException("App not initialized")
            }
            val body = getRequestBody(request)
            apiCall(body)
        }.map { apiResponse ->
            var responseBody = apiResponse.body() ?: apiResponse.errorBody()?.string()
            responseBody = handleEmptyResponseBody(apiResponse.code(), responseBody)
            createServerResponse(apiResponse.code(), apiResponse.headers().toMultimap(), responseBody, request)
        }.getOrElse { e ->
            val requestUrl = request.optParam("requestUrl", "unknown")
            // An uninitialized App is not logged, but it still produces the no-connection
            // response.
            if (e !is AppNotInitializedException) {
                if (e is NetworkAvailabilityInterceptor.NetworkNotAvailableException) {
                    Timber.e("Network not available - request to: $requestUrl")
                } else {
                    Timber.e(e, "Failed to send request to $requestUrl")
                }
            }
            noConnectionResponse(request)
        }
    }

    private fun createServerResponse(
        code: Int,
        headers: Map<String, List<String>>?,
        body: String?,
        request: ConnectionRequest
    ): ServerResponse {
        // If building the ServerResponse throws, the failure is logged and the method calls itself
        // with an InternalErrorResponse JSON body and null headers. The `return` inside onFailure
        // exits createServerResponse with that second result, so getOrThrow only ever sees a
        // success.
        return runCatching {
            ServerResponse(
                body,
                code,
                (request.getParam<Any>("serverRequest") as? ServerRequest)?.optNonce(),
                headers
            )
        }.onFailure {
            val requestUrl = request.getParam<Any>("requestUrl") as String
            MelbetixLog.get().error(
                ServerRequestApiWrapper::class.java.simpleName +
                    ".createServerResponse $requestUrl Data are not in JSON format. \n$body\n" +
                    it.message
            )
            // Code 599 is kept through a parse failure; any other code is replaced. For example, a
            // 200 whose body fails becomes HttpCodes.CODE_ERROR_PARSING.
            val unableToParseCode = if (code == HTTP_FAIL_FAST_CODE) code else HttpCodes.CODE_ERROR_PARSING
            return createServerResponse(
                unableToParseCode, null, InternalErrorResponse(
                    "Unable to parse response",
                    unableToParseCode
                ).toJson(), request
            )
        }.getOrThrow()
    }

    private fun sendResponse(
        request: ConnectionRequest,
        applicant: BaseMessenger?,
        response: ServerResponse
    ) {
        // Both the prepared response and the applicant are required; if either is null, the
        // response is dropped after a warning.
        val messenger = request.getPreparedResponse()
        if (messenger != null && applicant != null) {
            messenger.setParam("serverResponse", response)
            messenger.setRequest(request)
            applicant.send(messenger)
        } else {
            MelbetixLog.get().warn(
                ServerRequestApiWrapper::class.java.simpleName +
                    ".onResponse Prepared response or applicant is not available."
            )
        }
    }

    private fun handleEmptyResponseBody(code: Int, responseBody: String?): String? {
        var body = responseBody
        // When the code equals OK_EMPTY_BODY and the body is null or empty, {"ok":1} is
        // substituted. If building that JSON fails, the original body is kept.
        if (code == HttpCodes.OK_EMPTY_BODY && (body == null || body.isEmpty())) {
            body = runCatching { JSONObject().put("ok", 1).toString() }
                .onFailure { MelbetixLog.get().error("JSON error in response body", it) }
                .getOrDefault(body)
        }
        return body
    }

    private fun noConnectionResponse(request: ConnectionRequest): ServerResponse {
        /* no connection */
        val internalErrorResponse = InternalErrorResponse(
            "Can not connect server",
            -1
        ).toJson()
        // Code -1 marks that no HTTP response was obtained, unlike real status codes.
        return createServerResponse(-1, null, internalErrorResponse, request)
    }

    private class AppNotInitializedException(message: String) : MelbetixRuntimeException(message)

    companion object {
        private const val HTTP_FAIL_FAST_CODE = 599
    }
}

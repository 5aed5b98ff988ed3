/*
 * Logs each HTTP exchange under the given tag. Before the call it logs the method, the URL and the
 * last characters of the Authorization header; after the call it logs the status, the URL and the
 * elapsed time. Bodies are logged only when the response is unsuccessful or logBody is set.
 */
package com.melbetix.terminal.poslink

import okhttp3.Interceptor
import okhttp3.Response
import okio.Buffer
import timber.log.Timber

internal class PosLinkLoggingInterceptor(
    private val tag: String,
    private val logBody: Boolean,
) :
    Interceptor {
    private fun getTimber(): Timber.Tree = Timber.tag(tag)

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        // With header "Bearer abc12345", takeLast(5) logs "...12345"; with no header it logs
        // "...null".
        getTimber().i("--> ${request.method} ${request.url}, token ...${request.headers["Authorization"]?.takeLast(TOKEN_LEN)}")

        val t1 = System.currentTimeMillis()
        val response = chain.proceed(request)
        val t2 = System.currentTimeMillis()
        getTimber().i("<-- ${response.code} ${response.request.url} (${t2 - t1}ms)")

        // log bodies of failed calls, or of every call when body logging is on
        if (!response.isSuccessful || logBody) {
            // request body
            runCatching {
                val requestBuffer = Buffer()
                request.newBuilder().build().body?.writeTo(requestBuffer)
                // Blank bodies become null, so neither the body line nor the END line is logged.
                val requestBody = requestBuffer.readUtf8().ifBlank { null }
                requestBody?.let {
                    getTimber().i("Request body: $it")
                    getTimber().i("--> END ${request.method}")
                }
            }.onFailure { getTimber().i(it, "Error while writing request body to buffer") }

            // response body
            runCatching {
                // peekBody copies the body up to the given size without consuming it, so the
                // caller can still read the returned response.
                response.peekBody(Long.MAX_VALUE).string().ifBlank { null }?.also {
                    getTimber().i("Response body: $it")
                    getTimber().i("<-- END ${request.method}")
                }
            }.onFailure { getTimber().i(it, "Error while writing response body to buffer") }
        }

        return response
    }

    companion object {
        private const val TOKEN_LEN = 5
    }
}

/*
 * Forwards a request received by the local server to the data provider's admin URL and returns the
 * upstream answer, falling back to NotImplementedHandler when no data provider is set. Every verb
 * override goes through proxy, which copies the headers, path, query and cached body into an
 * OkHttp request, runs it on one shared client and reports the elapsed time to the observer. The
 * body is read once per handler instance and cached, so OfflineRequestHandler can read it first
 * and the proxy can still forward it.
 */
package com.melbetix.offlinecomm

import android.text.TextUtils

import com.melbetix.httpserver.Utils

import fi.iki.elonen.NanoHTTPD
import fi.iki.elonen.router.RouterNanoHTTPD

import java.io.IOException
import java.util.UUID

import okhttp3.Headers
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.logging.HttpLoggingInterceptor

import timber.log.Timber

open class ProxyHandler : NotImplementedHandler() {

    companion object {
        /**
         * One client serves every handler instance; its interceptor logs request and response
         * headers only, with Authorization redacted.
         */
        val proxyClient: OkHttpClient

        init {
            proxyClient = OkHttpClient.Builder()
                .addInterceptor(
                    HttpLoggingInterceptor { message -> Timber.tag("OfflineComm").d("Proxy: $message") }
                        .setLevel(HttpLoggingInterceptor.Level.HEADERS)
                        .apply { redactHeader("Authorization") }
                )
                .build()
        }
    }

    /**
     * Stays null until a read succeeds, so a failed read is tried again on the next loadBody call.
     */
    private var body: String? = null

    override fun put(uriResource: RouterNanoHTTPD.UriResource?, urlParams: MutableMap<String, String>?, session: NanoHTTPD.IHTTPSession): NanoHTTPD.Response {
        return proxy(session) ?: super.put(uriResource, urlParams, session)
    }

    override fun get(uriResource: RouterNanoHTTPD.UriResource?, urlParams: MutableMap<String, String>?, session: NanoHTTPD.IHTTPSession): NanoHTTPD.Response {
        return proxy(session) ?: super.get(uriResource, urlParams, session)
    }

    override fun other(method: String?, uriResource: RouterNanoHTTPD.UriResource?, urlParams: MutableMap<String, String>?, session: NanoHTTPD.IHTTPSession): NanoHTTPD.Response {
        return proxy(session) ?: super.other(method, uriResource, urlParams, session)
    }

    override fun post(uriResource: RouterNanoHTTPD.UriResource?, urlParams: MutableMap<String, String>?, session: NanoHTTPD.IHTTPSession): NanoHTTPD.Response {
        return proxy(session) ?: super.post(uriResource, urlParams, session)
    }

    override fun delete(uriResource: RouterNanoHTTPD.UriResource?, urlParams: MutableMap<String, String>?, session: NanoHTTPD.IHTTPSession): NanoHTTPD.Response {
        return proxy(session) ?: super.delete(uriResource, urlParams, session)
    }

    private fun proxy(session: NanoHTTPD.IHTTPSession): NanoHTTPD.Response? {
        val dataProvider = OfflineCommunication.dataProvider ?: return null

        val start = System.currentTimeMillis()
        // The random id pairs the request and response log lines of one proxied call.
        val requestId = UUID.randomUUID().toString()
        if (OfflineCommunication.logProxyConnections()) {
            Timber.tag("OfflineComm")
                .i("Proxy request from ${session.remoteIpAddress}: $requestId -> ${session.uri}")
        }

        // The client's accept-encoding stays out: the proxy client negotiates its own compression
        // and passes the body on as plain text.
        val headers = with(Headers.Builder()) {
            // Host is dropped as well, leaving OkHttp to set it from the target URL.
            session.headers.forEach { (key, value) -> if (key != "accept-encoding" && key != "host") add(key, value) }
            build()
        }


        val type = session.contentType()
        val nanoResponse = with(Request.Builder()) {
            val requestBody = loadBody(session)?.toRequestBody(type.toMediaType())
            // For the query a=1&b=2 this appends "?a=1&b=2"; an empty query adds nothing.
            val paramsString = if (TextUtils.isEmpty(session.queryParameterString)) "" else "?${session.queryParameterString}"
            url("""${dataProvider.adminUrl}${session.uri}$paramsString""")
            headers(headers)
            // requestBody is null when no body text was read; the upstream call uses the client's
            // own method name.
            method(session.method.name, requestBody)
            build()
        }.let(proxyClient::newCall).execute().toNanoHttpResponse(type)

        // Reports elapsed milliseconds: a call started at 1000 and finished at 1250 reports 250.
        OfflineCommunication.observer?.onProxy(System.currentTimeMillis() - start)
        if (OfflineCommunication.logProxyConnections()) {
            Timber.tag("OfflineComm").i("Proxy response: $requestId -> ${nanoResponse.log()}")
        }
        return nanoResponse
    }

    /**
     * Loads request body. If it's already loaded, returns cached copy.
     */
    protected fun loadBody(session: NanoHTTPD.IHTTPSession): String? {
        try {
            // On IOException the field keeps its earlier value, null if never read, and that value
            // is returned.
            body = body ?: Utils.readBody(session)
        } catch (ex: IOException) {
            Timber.tag("OfflineComm").w(ex, "Load body failed")
        }
        return body
    }

}

/*
 * Measures each HTTP call's header and body sizes through OkHttp event callbacks and totals them
 * per endpoint in a shared map. The factory gives every call a fresh listener, so the four size
 * fields belong to that one call. callEnd turns the URL into an endpoint key and adds the sizes
 * under the companion's lock. getAndClearStats takes the totals and starts an empty map.
 */
package com.melbetix.storyouspay.api.eventListeners

import okhttp3.Call
import okhttp3.EventListener
import okhttp3.Request
import okhttp3.Response

class DataUsageEventListener : EventListener(), EventListener.Factory {

    private var responseHeaderSize: Long = 0
    private var responseBodySize: Long = 0
    private var requestHeaderSize: Long = 0
    private var requestBodySize: Long = 0

    override fun create(call: Call): EventListener = DataUsageEventListener()

    override fun requestHeadersEnd(call: Call, request: Request) {
        requestHeaderSize = request.headers.byteCount()
    }

    /**
     * Only fires when the request has a body; otherwise the size stays 0.
     */
    override fun requestBodyEnd(call: Call, byteCount: Long) {
        requestBodySize = byteCount
    }

    override fun responseHeadersEnd(call: Call, response: Response) {
        responseHeaderSize = response.headers.byteCount()
    }

    override fun responseBodyEnd(call: Call, byteCount: Long) {
        responseBodySize = byteCount
    }

    override fun callEnd(call: Call) {
        insertCallIntoMap(call)
    }

    private fun insertCallIntoMap(call: Call) {
        val url = call.request().url
        // Keeps the leading path segments up to the first blank or numeric one
        val urlPath = url
            .pathSegments.takeWhile { !it.isBlank() && !numberRegex.containsMatchIn(it) }
            .takeIf { it.isNotEmpty() }
            ?.joinToString("/", "/") { it }
            .orEmpty()
        val endpoint = "${url.host}${urlPath}"
        val responseUsage = EndpointDataUsage(
            requestHeaderSize,
            requestBodySize,
            responseHeaderSize,
            responseBodySize,
        )

        // Uses the same monitor as getAndClearStats, so an add never lands in a map already handed
        // out.
        synchronized(Companion) {
            val stored = dataMap.getOrPut(endpoint) { EndpointDataUsage(0, 0, 0, 0, 0) }
            stored += responseUsage
        }
    }

    companion object {
        private val numberRegex = "\\d".toRegex()
        var dataMap: MutableMap<String, EndpointDataUsage> = mutableMapOf()

        fun getAndClearStats(): MutableMap<String, EndpointDataUsage> {
            synchronized(this) {
                // The caller gets the old map; calls ending afterwards go into the new one.
                val stats = dataMap
                dataMap = mutableMapOf()
                return stats
            }
        }
    }
}

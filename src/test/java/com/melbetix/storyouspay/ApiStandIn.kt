package com.melbetix.storyouspay

import android.content.Context
import com.melbetix.httpserver.Utils
import com.melbetix.storyouspay.api.ApiProvider
import fi.iki.elonen.NanoHTTPD
import java.util.concurrent.CopyOnWriteArrayList

/**
 * The API server of the app for the extras tests: answers the routes a test registers, keeps the
 * bodies sent to it, and is made the app's API (and admin) URL through ApiProvider.init.
 */
class ApiStandIn : NanoHTTPD("127.0.0.1", 0) {

    /** Answer of a request: status and JSON body. */
    class Answer(val status: Int, val json: String)

    private val routes = CopyOnWriteArrayList<Triple<String, Regex, (path: String, body: String?) -> Answer>>()

    /** "METHOD path body" of every request, in order. */
    val requests = CopyOnWriteArrayList<String>()

    val url: String get() = "http://127.0.0.1:$listeningPort"

    fun on(method: String, path: String, answer: (path: String, body: String?) -> Answer) = apply {
        routes += Triple(method, Regex(path), answer)
    }

    fun startFor(context: Context): ApiStandIn = apply {
        start(SOCKET_READ_TIMEOUT, true)
        ApiProvider.instance.init(url, url, url, url, url, context)
    }

    override fun serve(session: IHTTPSession): Response {
        val body = Utils.readBody(session)
        val path = session.uri + (session.queryParameterString?.let { "?$it" } ?: "")
        requests += "${session.method} $path ${body.orEmpty()}".trim()
        val route = routes.firstOrNull { (method, pattern) -> method == session.method.name && pattern.matches(path) }
            ?: return newFixedLengthResponse(Response.Status.NOT_FOUND, "application/json", """{"code":404}""")
        val answer = route.third(path, body)
        return newFixedLengthResponse(Response.Status.lookup(answer.status), "application/json", answer.json)
    }
}

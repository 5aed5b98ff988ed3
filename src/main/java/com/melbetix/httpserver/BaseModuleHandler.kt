/*
 * Base route handler that sends each HTTP verb to a subclass's processRequest, passing the
 * matching one-argument hook as a callback. If processRequest returns null, the inherited handler
 * answers instead. Subclasses supply an asset provider. handleAsset turns a request path into an
 * asset name and a MIME type, then streams images in chunks and sends everything else as
 * fixed-length text.
 */
package com.melbetix.httpserver

import fi.iki.elonen.NanoHTTPD
import fi.iki.elonen.router.RouterNanoHTTPD
import kotlin.text.Regex

abstract class BaseModuleHandler : NotImplementedHandler() {

    /**
     * Source for getAssetResponse and getAssetResponseBinary; each subclass must supply it.
     */
    abstract val assetProvider: AssetDataProvider

    override fun get(uriResource: RouterNanoHTTPD.UriResource?, urlParams: Map<String, String>?, session: NanoHTTPD.IHTTPSession): NanoHTTPD.Response {
        // this::get resolves to the one-argument overload because of the parameter type
        // processRequest expects. A null result falls through to the inherited response.
        return processRequest(uriResource, session, this::get) ?: super.get(uriResource, urlParams, session)
    }

    override fun put(uriResource: RouterNanoHTTPD.UriResource, urlParams: MutableMap<String, String>, session: NanoHTTPD.IHTTPSession): NanoHTTPD.Response {
        return processRequest(uriResource, session, this::put) ?: super.put(uriResource, urlParams, session)
    }

    override fun post(uriResource: RouterNanoHTTPD.UriResource, urlParams: MutableMap<String, String>, session: NanoHTTPD.IHTTPSession): NanoHTTPD.Response {
        return processRequest(uriResource, session, this::post) ?: super.post(uriResource, urlParams, session)
    }

    override fun delete(uriResource: RouterNanoHTTPD.UriResource, urlParams: MutableMap<String, String>, session: NanoHTTPD.IHTTPSession): NanoHTTPD.Response {
        return processRequest(uriResource, session, this::delete) ?: super.delete(uriResource, urlParams, session)
    }

    override fun other(method: String?, uriResource: RouterNanoHTTPD.UriResource, urlParams: MutableMap<String, String>, session: NanoHTTPD.IHTTPSession): NanoHTTPD.Response {
        return processRequest(uriResource, session, this::other) ?: super.other(method,uriResource, urlParams, session)
    }

    /**
     * Implementations decide whether and how to call methodCall for the session. Returning null
     * lets the calling override fall back to its superclass handler.
     */
    abstract fun processRequest(uriResource: RouterNanoHTTPD.UriResource?, session: NanoHTTPD.IHTTPSession, methodCall: (session: NanoHTTPD.IHTTPSession) -> NanoHTTPD.Response?): NanoHTTPD.Response?

    open fun get(session: NanoHTTPD.IHTTPSession): NanoHTTPD.Response? {
        // The default GET redirects to the same path plus a trailing slash, so /app becomes
        // Location /app/. Subclasses override this hook to serve content.
        val response = NanoHTTPD.newFixedLengthResponse(
            NanoHTTPD.Response.Status.REDIRECT,
            "text/html",
            ""
        )
        response.addHeader("Location", session.uri + "/")
        return response
    }

    /**
     * Returning null from this hook or the ones below makes the matching override above fall back
     * to the inherited handler.
     */
    open fun post(session: NanoHTTPD.IHTTPSession): NanoHTTPD.Response? {
        return null
    }

    open fun put(session: NanoHTTPD.IHTTPSession): NanoHTTPD.Response? {
        return null
    }

    open fun delete(session: NanoHTTPD.IHTTPSession): NanoHTTPD.Response? {
        return null
    }

    open fun other(session: NanoHTTPD.IHTTPSession): NanoHTTPD.Response? {
        return null
    }

    protected fun getAssetResponse(mimeType: String, name: String): NanoHTTPD.Response {
        // The whole asset is loaded as one String, so this suits text; image types go through the
        // stream variant instead.
        return NanoHTTPD.newFixedLengthResponse(NanoHTTPD.Response.Status.OK, mimeType, assetProvider.getAsset(name))
    }

    private fun getAssetResponseBinary(mimeType: String, name: String): NanoHTTPD.Response {
        // Chunked because the stream's length is not known up front, so the response reads from
        // the stream as it sends.
        return NanoHTTPD.newChunkedResponse(NanoHTTPD.Response.Status.OK, mimeType, assetProvider.getAssetStream(name))
    }

    fun handleAsset(session: NanoHTTPD.IHTTPSession): NanoHTTPD.Response? {
        // A null URI gives a null result.
        return session.uri?.run {
            // For /docs/css/site.css, the lazy prefix stops before the last segment, so name is
            // site.css and the second regex captures css. A path whose final segment has no dotted
            // extension does not match, so replaceFirst returns the whole URI unchanged for both
            // values.
            val name = nameregex.replaceFirst(this, "$1")
            var mime = mimeregex.replaceFirst(this, "$1")
            mime = Utils.getMimeType(mime)
            // Only MIME types starting with image/ are streamed as bytes.
            if (mime.startsWith("image/")) {
                getAssetResponseBinary(mime, name)
            } else {
                getAssetResponse(mime, name)
            }
        }
    }

    /**
     * The .+? prefix needs at least one character, so the captured name always starts after the
     * URI's first character.
     */
    private val nameregex = Regex("^.+?([^/]+\\.[a-zA-Z0-9]+)\$")

    private val mimeregex = Regex("^.+?[^/]+\\.([a-zA-Z0-9]+)\$")
}

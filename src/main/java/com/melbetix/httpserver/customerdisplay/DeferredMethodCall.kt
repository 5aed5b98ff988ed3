package com.melbetix.httpserver.customerdisplay

import fi.iki.elonen.NanoHTTPD

/**
 * The single-argument handler method that processRequest calls once the module is known.
 */
typealias DeferredMethodCall = (session: NanoHTTPD.IHTTPSession) -> NanoHTTPD.Response?

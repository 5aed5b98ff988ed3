/*
 * Callback for unhandled routes and for listeners that fail to start.
 */
package com.melbetix.httpserver

interface HttpServerObserver {

    fun onNotImplemented(uri: String)

    fun onStartFailed(port: Int, throwable: Throwable)
}

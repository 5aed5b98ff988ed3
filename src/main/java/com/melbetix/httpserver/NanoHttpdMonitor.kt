/*
 * Shared state for tracking a NanoHTTPD server's stop, restart and load.
 */
package com.melbetix.httpserver

import java.util.concurrent.atomic.AtomicInteger

interface NanoHttpdMonitor {

    var isStopped: Boolean
    var restartListener: RestartListener?
    var runningClientsCount: Int
    val parallelRequestCount: AtomicInteger
}

/*
 * DefaultMonitor returns a new object on each call, with a false flag, no listener, a zero count
 * and its own AtomicInteger.
 */
@file:JvmName("NanoHttpdMonitorKt")

package com.melbetix.httpserver

import java.util.concurrent.atomic.AtomicInteger

fun DefaultMonitor(): NanoHttpdMonitor = object : NanoHttpdMonitor {
    override var isStopped: Boolean = false
    override var restartListener: RestartListener? = null
    override var runningClientsCount: Int = 0
    override val parallelRequestCount: AtomicInteger = AtomicInteger()
}

/*
 * Contract for a component that holds a ServerModule and can be started and stopped.
 */
package com.melbetix.storyouspay.httpserver

import com.melbetix.httpserver.ServerModule

interface Controller {
    val module: ServerModule
    fun start()
    fun stop()
}

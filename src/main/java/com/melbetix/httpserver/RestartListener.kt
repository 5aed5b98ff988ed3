package com.melbetix.httpserver

/**
 * Listener that can be used to be notified about server restarts.
 */
interface RestartListener {
    fun onRestart()
}

/*
 * Contract for a JS engine: run scripts, bind objects by name, fetch named objects.
 */
package com.melbetix.storyouspay.offlineConn

interface JSLibProcessor {
    fun evaluateScript(script: String)
    fun <T : Any?> setCallback(name: String, type: Class<T>, any: T)
    fun <T : Any?> getObject(name: String, type: Class<T>): T
}

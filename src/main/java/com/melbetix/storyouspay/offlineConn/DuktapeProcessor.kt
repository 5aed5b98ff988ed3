/*
 * Implements JSLibProcessor by passing each call straight to the given Duktape engine, so
 * evaluated scripts, set callbacks and fetched objects all share that one engine's global state.
 */
package com.melbetix.storyouspay.offlineConn

import com.squareup.duktape.Duktape

class DuktapeProcessor(private val duktape: Duktape) : JSLibProcessor {

    override fun evaluateScript(script: String) {
        duktape.evaluate(script)
    }

    override fun <T : Any?> setCallback(name: String, type: Class<T>, any: T) {
        duktape.set(name, type, any)
    }

    override fun <T : Any?> getObject(name: String, type: Class<T>): T {
        return duktape.get(name, type)
    }
}

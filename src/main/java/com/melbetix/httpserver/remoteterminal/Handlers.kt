/*
 * Builds one Gson on the first call and returns that same instance on every later call.
 */
package com.melbetix.httpserver.remoteterminal

import com.google.gson.Gson
import com.google.gson.GsonBuilder

private var gsonInstance: Gson? = null

@Synchronized
fun createGson(): Gson {
    return gsonInstance ?: GsonBuilder()
            .create().also {
                gsonInstance = it
            }
}

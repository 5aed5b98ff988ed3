/*
 * Adds fixed device and app identification headers, plus whatever entries are in the shared
 * headers map, to every outgoing OkHttp request. Each call copies the incoming request into a
 * builder, sets the headers on it and passes the rebuilt request down the chain.
 */
package com.melbetix.storyouspay.api.interceptors

import android.os.Build
import com.melbetix.storyouspay.utils.TabletInfo
import java.io.IOException
import java.util.concurrent.ConcurrentHashMap
import okhttp3.Interceptor
import okhttp3.Response

class CustomHeadersInterceptor(private val posVersion: String = "301804",
                               private val androidVersion: String = Build.VERSION.RELEASE,
                               private val serialNumber: String = TabletInfo.serialNumber.orEmpty()
                               ) : Interceptor {

    /**
     * A thread-safe map that other code can change at runtime; it is read on every request, so
     * changes apply from the next call.
     */
    internal val headers: ConcurrentHashMap<String, String> = ConcurrentHashMap<String, String>()

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        val builder = chain.request().newBuilder()

        builder.header("X-Request-ID", System.nanoTime().toString())
        builder.header("PosVersion", posVersion)
        builder.header("AndroidVersion", androidVersion)
        builder.header("SerialNumber", serialNumber)

        // header() replaces any value with the same name, so map entries override the fixed
        // headers set above.
        for ((key, value) in headers) {
            builder.header(key, value)
        }

        return chain.proceed(builder.build())
    }
}

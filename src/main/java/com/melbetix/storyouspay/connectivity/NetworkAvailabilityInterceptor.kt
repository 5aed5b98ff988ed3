/*
 * Stops an OkHttp call before it reaches the network when the context reports no connectivity. It
 * throws one shared IOException object, which callers can match by identity.
 */
package com.melbetix.storyouspay.connectivity

import android.content.Context
import com.melbetix.storyouspay.utils.networking.isNetworkAvailable
import java.io.IOException
import okhttp3.Interceptor
import okhttp3.Response

class NetworkAvailabilityInterceptor(private val context: Context) : Interceptor {

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        if (!context.isNetworkAvailable()) throw NetworkNotAvailableException
        return chain.proceed(chain.request())
    }

    object NetworkNotAvailableException : IOException()
}

/*
 * Builds Retrofit service proxies and error-body converters over one OkHttp client. The
 * constructor first runs initBlock so it can set convertPrimitives, gson or converterFactory. It
 * then applies the cache, interceptors and authenticator to the given OkHttp builder and
 * configures a single Retrofit.Builder. Changing those properties after construction has no
 * effect.
 */
package com.melbetix.storyouspay.api

import com.google.gson.Gson
import okhttp3.Cache
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.ResponseBody
import retrofit2.Converter
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.converter.scalars.ScalarsConverterFactory

@Suppress("MemberVisibilityCanBePrivate")
class ApiBuilder(
    baseUrl: String,
    httpClientBuilder: OkHttpClient.Builder,
    interceptors: List<Interceptor>? = null,
    authenticator: JWTAuthenticator? = null,
    cache: Cache? = null,
    initBlock: ApiBuilder.() -> Unit = {}
) {

    var convertPrimitives = false

    var gson: Gson = GSON_INSTANCE

    var converterFactory: Converter.Factory? = null

    private val retrofitBuilder: Retrofit.Builder

    init {
        initBlock()

        httpClientBuilder.cache(cache)
        interceptors?.forEach { httpClientBuilder.addInterceptor(it) }
        authenticator?.let { httpClientBuilder.authenticator(it) }

        retrofitBuilder = Retrofit.Builder().apply {
            baseUrl(baseUrl)
            client(httpClientBuilder.build())
            addCallAdapterFactory(RxJava2CallAdapterFactory.create())

            // The scalars converter is added before the JSON one, and Retrofit asks converters in
            // the order they were added, so String and primitive types are handled by scalars
            // first.
            if (convertPrimitives) {
                addConverterFactory(ScalarsConverterFactory.create())
            }

            // A custom converterFactory replaces the Gson converter entirely, leaving gson unused.
            converterFactory?.let { factory ->
                addConverterFactory(factory)
            } ?: run {
                addConverterFactory(GsonConverterFactory.create(gson))
            }
        }
    }

    fun <T> build(cls: Class<T>): T = retrofitBuilder.build().create(cls)

    fun <T> buildError(cls: Class<T>): Converter<ResponseBody, T> =
        retrofitBuilder.build().responseBodyConverter(cls, emptyArray())
}

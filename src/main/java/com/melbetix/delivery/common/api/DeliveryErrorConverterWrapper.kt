package com.melbetix.delivery.common.api

import okhttp3.ResponseBody
import retrofit2.Converter
import retrofit2.HttpException

/**
 * Reads the error body of a failed delivery API call.
 */
class DeliveryErrorConverterWrapper(private val converter: Converter<ResponseBody, DeliveryErrorResponse>) {

    fun convert(throwable: Throwable): DeliveryErrorResponse? {
        if (throwable !is HttpException) return null
        return runCatching { throwable.response()?.errorBody()?.let { converter.convert(it) } }.getOrNull()
            ?: DeliveryErrorResponse(throwable.code(), throwable.message())
    }

    companion object {
        /** Set when the delivery API client is built. */
        var INSTANCE: DeliveryErrorConverterWrapper? = null
    }
}

/*
 * Maps any failure to an ErrorResponse. Non-HTTP errors become a shared constant, while HTTP
 * errors become the parsed error body or a fallback built from the status.
 */
package com.melbetix.storyouspay.api

import com.melbetix.storyouspay.api.model.ErrorResponse
import okhttp3.ResponseBody
import retrofit2.Converter
import retrofit2.HttpException

/**
 * Reads the backend's error body of a failed call into an [ErrorResponse].
 */
class PosErrorConverterWrapper(private val converter: Converter<ResponseBody, ErrorResponse>) {

    fun convertPosError(throwable: Throwable): ErrorResponse {
        if (throwable !is HttpException) return ErrorResponse.EXCEPTION
        val code = throwable.code()
        // A missing body or one that fails to parse gives the fallback, which repeats the code in
        // two fields, e.g. 404 becomes ErrorResponse("", message, 404, 404).
        return runCatching { throwable.response()?.errorBody()?.let { converter.convert(it) } }
            .getOrNull()
            ?: ErrorResponse("", throwable.message(), code, code)
    }
}

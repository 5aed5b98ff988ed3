/*
 * Wraps another GapaApi so that callers only ever receive successful responses. Each method
 * forwards its argument unchanged to delegate, then passes the reply through getOrThrow.
 * getOrThrow logs the code and desc, then either returns the reply or throws. A nonzero code
 * becomes a GapaApiException, except in payResult, whose reply goes to a dedicated overload that
 * throws GapaResultException and keeps authResultStatus.
 */
package com.melbetix.terminal.gapa

import com.melbetix.terminal.gapa.model.AllocateRequest
import com.melbetix.terminal.gapa.model.AllocateResponse
import com.melbetix.terminal.gapa.model.CommonResponse
import com.melbetix.terminal.gapa.model.PayAnswerRequest
import com.melbetix.terminal.gapa.model.PayResultResponse
import com.melbetix.terminal.gapa.model.PayStartRequest
import com.melbetix.terminal.gapa.model.PayStartResponse
import com.melbetix.terminal.gapa.model.PayTicketResponse
import com.melbetix.terminal.gapa.model.PlainRequest
import com.melbetix.terminal.gapa.model.PlainResponse
import com.melbetix.terminal.gapa.model.ProgressResponse
import com.melbetix.terminal.gapa.model.SetTimeRequest
import com.melbetix.terminal.gapa.model.TimeResponse
import com.melbetix.terminal.gapa.model.VersionResponse

import timber.log.Timber

class ResponseWrapper(val delegate: GapaApi) : GapaApi {

    /**
     * Code 0 is the only success value. Any other code, negative included, is thrown, so no failed
     * reply object reaches the caller.
     */
    private fun <T : CommonResponse> getOrThrow(response: T): T {
        Timber.tag("Gapa").i("Response: ${response.code}, ${response.desc}")
        return if (response.code == 0)  {
            response
        } else {
            // A null desc falls back to "Unknown error" so the exception always has a message, and
            // the raw code is carried alongside it.
            throw GapaApiException(response.code, response.desc ?: "Unknown error")
        }
    }

    /**
     * Kotlin picks this overload for a PayResultResponse argument because its parameter type is
     * more specific. Without it, payResult failures would lose authResultStatus.
     */
    private fun getOrThrow(response: PayResultResponse): PayResultResponse {
        Timber.tag("Gapa").i("Result response: ${response.code}, ${response.desc}")
        return if (response.code == 0)  {
            response
        } else {
            // authResultStatus travels with code and desc, so catch blocks can read the payment's
            // authorisation status as well as the error code.
            throw GapaResultException(
                response.authResultStatus,
                response.code,
                response.desc ?: "Unknown error"
            )
        }
    }

    override suspend fun getVersion(contextId: String): VersionResponse {
        return getOrThrow(delegate.getVersion(contextId))
    }

    override suspend fun getTime(contextId: String): TimeResponse {
        return getOrThrow(delegate.getTime(contextId))
    }

    override suspend fun setTime(request: SetTimeRequest): PlainResponse {
        return getOrThrow(delegate.setTime(request))
    }

    override suspend fun allocate(request: AllocateRequest): AllocateResponse {
        return getOrThrow(delegate.allocate(request))
    }

    override suspend fun release(request: PlainRequest): PlainResponse {
        return getOrThrow(delegate.release(request))
    }

    override suspend fun payCancel(request: PlainRequest): PlainResponse {
        return getOrThrow(delegate.payCancel(request))
    }

    override suspend fun payStart(request: PayStartRequest): PayStartResponse {
        return getOrThrow(delegate.payStart(request))
    }

    override suspend fun payTicket(request: PlainRequest): PayTicketResponse {
        return getOrThrow(delegate.payTicket(request))
    }

    override suspend fun progress(request: PlainRequest): ProgressResponse {
        return getOrThrow(delegate.progress(request))
    }

    override suspend fun payAnswer(request: PayAnswerRequest): PlainResponse {
        return getOrThrow(delegate.payAnswer(request))
    }

    override suspend fun payResult(request: PlainRequest): PayResultResponse {
        // Resolves to the PayResultResponse overload, so a failed result raises
        // GapaResultException rather than GapaApiException.
        return getOrThrow(delegate.payResult(request))
    }
}

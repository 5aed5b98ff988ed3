/*
 * Builds the full URL of each admin call from the relay-or-default endpoint in the device config
 * and hands it to the Retrofit service, so callers pass no address. Without an endpoint, each call
 * fails with an IOException before any request goes out.
 */
package com.melbetix.storyouspay.api

import android.content.Context
import com.melbetix.storyouspay.api.model.BaseDataResponse
import com.melbetix.storyouspay.extensions.repProvider
import java.io.IOException

/**
 * Sends [AdminRelayService] calls to the master device while this device relays through it, else
 * to the admin endpoint.
 */
class AdminRelayServiceWrapper(private val ctx: Context, private val service: AdminRelayService) {

    /**
     * The endpoint is looked up again on every call, so a config change applies to the next
     * request. A null endpoint or a null address both end in the IOException.
     */
    private fun url(path: String): String =
        ctx.repProvider.deviceConfig.getRelayOrDefaultEndpoint(ctx)?.getHttpAddress(true, path)
            ?: throw IOException("No admin endpoint")

    suspend fun getPaymentSessionsVersions(): BaseDataResponse<Map<String, Int>> =
        service.getPaymentSessionsVersions(url("/api/payment-sessions/versions"))

    /**
     * Codes are sent as one comma-joined parameter, e.g. ["A","B"] becomes psCodes=A,B; an empty
     * list sends an empty value.
     */
    suspend fun getPaymentSessions(psCodes: List<String>): BaseDataResponse<Map<String, SessionByCodeWrapper>> =
        service.getPaymentSessions(url("/api/payment-sessions"), psCodes.joinToString(","))

    suspend fun info(): DeviceInfoResult = service.info(url("/info"))
}

/*
 * Posts a cashless payment for one merchant alliance and returns the parsed reply; a non-2xx
 * status throws HttpException.
 */
package com.melbetix.storyouspay.api

import com.melbetix.storyouspay.api.model.CashlessPaymentRequest
import com.melbetix.storyouspay.api.model.CashlessPaymentResponse
import retrofit2.http.Body
import retrofit2.http.POST
import retrofit2.http.Path

interface CashlessPaymentService {

    /**
     * Pays from the prepaid card of a merchant alliance.
     */
    @POST("/cashless/{merchantAllianceId}/payments")
    suspend fun paysyPay(
        @Path("merchantAllianceId") merchantAllianceId: String,
        @Body body: CashlessPaymentRequest,
    ): CashlessPaymentResponse
}

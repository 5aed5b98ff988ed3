/*
 * Answers offline-connection requests about payment sessions with status-coded Response objects.
 * One method reports the version of each initialized session in the payment container. The other
 * returns the states of requested session codes, read from SessionsRepository when the
 * "useSessionsFromDB" flag is on, or otherwise from the in-memory container, and wrapped in a
 * data/ok JSON envelope. Both methods answer 500 with an ErrorResponse when their input or state
 * is not ready.
 */
package com.melbetix.storyouspay.offlineConn

import com.melbetix.offlinecomm.model.Request
import com.melbetix.offlinecomm.model.Response
import com.melbetix.storyouspay.api.SessionByCodeWrapper
import com.melbetix.storyouspay.api.model.BaseDataResponse
import com.melbetix.storyouspay.api.toJson
import com.melbetix.storyouspay.features.featureFlagging.FeatureFlagging
import com.melbetix.storyouspay.offlineConn.model.ErrorResponse
import com.melbetix.storyouspay.offlineConn.model.PsVersionsResponseBody
import com.melbetix.storyouspay.paymentSessions.SessionsRepository
import com.melbetix.storyouspay.services.IDataServiceProvider
import kotlinx.coroutines.runBlocking
import org.json.JSONObject

class OfflinePsMessages(
    private val serviceProvider: IDataServiceProvider,
    private val sessionsRepository: SessionsRepository
) {
    fun receivePsVersions(): Response {
        // Comparing with != true also treats a null LiveData value, meaning nothing has been
        // posted yet, as not initialized.
        if (serviceProvider.paymentContainer.containersInitializedLive.value != true) {
            return Response(500, ErrorResponse(0, "PsContainers not initialized yet").toJson())
        }
        val allPaymentSessions = serviceProvider.paymentContainer.allPaymentSessions
        // Uninitialized sessions are left out; if two sessions share a code, associate keeps the
        // later one's version.
        val psVersions = allPaymentSessions
            .filter { it.isInitialized }
            .associate { it.paymentSessionCode to it.version }

        return Response(
            200,
            PsVersionsResponseBody(1, psVersions).toJson()
        )
    }

    fun receivePsStates(request: Request): Response {
        request.parameters
            ?.get("psCodes")
            ?.let {
                var psCodes = it
                var response: Response
                // Codes may also come as a single comma separated value
                if (it.size > 0 && it[0].contains(",")) {
                    psCodes = it[0].split(",")
                }

                if (FeatureFlagging.isEnabled("useSessionsFromDB")) {
                    // runBlocking blocks the calling thread until the repository lookup completes.
                    response = runBlocking {
                        val sessions = sessionsRepository.getSessions(psCodes)
                        val data = sessions.associate {
                            it.paymentSessionCode to SessionByCodeWrapper(it, null)
                        }
                        Response(200, BaseDataResponse(data).toJson())
                    }
                } else {
                    val responseData = JSONObject()
                    psCodes.forEach {
                        // Codes with no session in the container are left out of the response
                        // data.
                        serviceProvider.paymentContainer.getPaymentSession(it)?.let { session ->
                            val ps = session.clone()
                            // online is set on the value returned by clone(), not on session.
                            ps.isOnline = true
                            val psWrapper = JSONObject()
                            psWrapper.put("paymentSession", ps.toJSON())
                            responseData.put(it, psWrapper)
                        }
                    }

                    response = Response(200, createResponse(responseData).toString())

                }

                return response
            }
        // Reached when parameters are null or lack "psCodes"; an empty code list is not rejected
        // here.
        return Response(500, ErrorResponse(0, "No psCodes provided").toJson())
    }

    /**
     * Produces {"data": data, "ok": 1}.
     */
    fun createResponse(data: JSONObject): JSONObject {
        val result = JSONObject()
        result.put("data", data);
        result.put("ok", 1);
        return result;
    }


}

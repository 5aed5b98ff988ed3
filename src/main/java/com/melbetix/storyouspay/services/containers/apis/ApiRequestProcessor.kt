package com.melbetix.storyouspay.services.containers.apis

import com.melbetix.storyouspay.model.paymentSession.PSContainer
import com.melbetix.storyouspay.model.paymentSession.UpdateDataStorage
import com.melbetix.storyouspay.services.handlers.ViewResponseHandler
import com.melbetix.storyouspay.services.messages.BaseRequest
import com.melbetix.storyouspay.services.messages.ConnectionRequest

/**
 * Contract for turning requests into server calls; shouldPrint defaults to true, so implementers
 * that never print override it.
 */
interface ApiRequestProcessor {
    fun sendRequest(
        request: ConnectionRequest,
        viewResponseHandler: ViewResponseHandler<*, *>?,
        psContainer: PSContainer?,
        updateData: UpdateDataStorage,
    )

    fun createApiRequest(request: BaseRequest, requestCreator: ServerRequestCreator)
    fun shouldPrint(): Boolean {
        return true
    }
}

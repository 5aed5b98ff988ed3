/*
 * Handles a message API task whose message id is an offline-message nonce. A numeric nonce is
 * wrapped in a JSON body and passed with a TASK_DONE response to the payment container's
 * deleteRequest as a PUT request, and the task is marked successful. A non-numeric id is logged as
 * an error and marked successful in the same way.
 */
package com.melbetix.storyouspay.model.messageApi.processing

import android.text.TextUtils
import com.melbetix.storyouspay.connectivity.Http2Service
import com.melbetix.storyouspay.connectivity.ServerRequest
import com.melbetix.storyouspay.extensions.getDataService
import com.melbetix.storyouspay.model.messageApi.MessageApiTask
import com.melbetix.storyouspay.services.DataService
import com.melbetix.storyouspay.services.containers.MessageContainer
import com.melbetix.storyouspay.services.messages.ConnectionRequest
import com.melbetix.storyouspay.services.messages.DataResponse
import com.melbetix.storyouspay.utils.MelbetixLog

class DeleteOfflineMessageProcessor(requestProvider: RequestProvider) : BaseProcessor(requestProvider) {
    override fun processTask(task: MessageApiTask) {
        // A null message id throws here before any check, so callers must set it for this task
        // type.
        val messageId = task.messageId!!
        //data is nonce
        if (!TextUtils.isDigitsOnly(messageId)) {
            MelbetixLog.get().error("Offline message nonce not a number '$messageId'")
            // An invalid nonce still ends in success rather than failure, so the task finishes
            // without sending a request.
            handleResponseSuccess(task)
            return
        }
        MelbetixLog.get().info("Deleting offline message '$messageId'")

        val response = DataResponse(DataService.Container.MESSAGE, MessageContainer.ToDo.TASK_DONE)
        val request = ConnectionRequest(Http2Service.ToDo.API_PUT_REQUEST)
        // The nonce is sent as a JSON string, for example 42 becomes {"nonce":"42"}.
        request.setParam("serverRequest", ServerRequest("{\"nonce\":\"$messageId\"}"))
        response.request = request
        response.setParam("paymentSessionCode", "")
        context.getDataService().paymentContainer.deleteRequest(
            request,
            response
        )
        // Success is reported as soon as the request is handed over, without waiting for the
        // server's reply.
        handleResponseSuccess(task)
    }

    override fun getDirectApiCheckInterval() = 0L

    companion object {
        const val TYPE = "deleteOfflineMessage"
    }
}

/*
 * Builds a standalone init request for a payment session. It reuses the request building of
 * PsUpdateRequestProcessor, but onFinished, both notify variants and sendRequest are empty here,
 * so no listener is told and nothing is sent by this class. Callers get the ConnectionRequest back
 * and dispatch it themselves. The payment session list container is the one passed in at
 * construction.
 */
package com.melbetix.storyouspay.services.containers.apis

import android.content.Context
import com.melbetix.storyouspay.model.Person
import com.melbetix.storyouspay.model.paymentSession.ChunkFactory
import com.melbetix.storyouspay.model.paymentSession.PSContainer
import com.melbetix.storyouspay.model.paymentSession.PSContainerUpdater
import com.melbetix.storyouspay.model.paymentSession.PaymentSession
import com.melbetix.storyouspay.model.paymentSession.PaymentSessionListContainer
import com.melbetix.storyouspay.model.paymentSession.UpdateDataStorage
import com.melbetix.storyouspay.services.containers.BillContainer
import com.melbetix.storyouspay.services.containers.DataContainer
import com.melbetix.storyouspay.services.handlers.ViewResponseHandler
import com.melbetix.storyouspay.services.messages.ConnectionRequest
import com.melbetix.storyouspay.sharedPreferences.BillIdentificationSPC

internal class LightPsUpdateRequestProcessor(
    context: Context,
    private val paymentSessionListContainer: PaymentSessionListContainer,
    billIdentificationSPC: BillIdentificationSPC,
    billContainer: BillContainer,
    person: Person?
) : PsUpdateRequestProcessor(context, billIdentificationSPC, billContainer, person) {

    override fun getPaymentSessionListContainer(): PaymentSessionListContainer {
        return paymentSessionListContainer
    }

    override fun onFinished() {}

    override fun notify(notifier: DataContainer.ListenerNotifier, clazz: Class<out DataContainer.DataListener>) {}

    override fun notify(updater: PSContainerUpdater) {}

    override fun sendRequest(
        request: ConnectionRequest,
        viewResponseHandler: ViewResponseHandler<*, *>?,
        psContainer: PSContainer?,
        updateData: UpdateDataStorage
    ) {
    }

    /**
     * Produces a request that holds exactly one chunk: a base chunk for the session with an init
     * section added.
     */
    fun createMissingInitRequest(
        requestCreator: ServerRequestCreator,
        psCode: String,
        paymentSession: PaymentSession?
    ): ConnectionRequest {
        val chunks: MutableList<ChunkFactory.Chunk> = ArrayList()
        // Starts from paymentSession.clone(), or, when the session is null, from a new session
        // that carries only psCode.
        var stripped = paymentSession?.clone()
        if (stripped == null) {
            val builder = PaymentSession.Builder()
            builder.setPaymentSessionCode(psCode)
            stripped = builder.build()
        }
        // The session is marked uninitialized and offline before the chunk is built, so the init
        // chunk reflects that state whatever the source session held.
        stripped!!.isInitialized = false
        stripped.isOnline = false
        val sessionChunk = ChunkFactory.createBaseChunk(stripped, null)
        sessionChunk.createInit(stripped)
        chunks.add(sessionChunk)
        return createRequestToSend(requestCreator, chunks, psCode)
    }

}

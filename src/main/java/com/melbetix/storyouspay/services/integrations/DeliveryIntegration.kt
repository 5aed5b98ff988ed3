/*
 * Starts or stops a ringing task whenever the delivery repository's ringing state changes. An
 * observer registered at construction drives the scheduler. Incoming data requests are ignored.
 */
package com.melbetix.storyouspay.services.integrations

import android.content.Context
import com.melbetix.delivery.common.repositories.DeliveryRepository
import com.melbetix.storyouspay.scheduling.MelbetixScheduler
import com.melbetix.storyouspay.scheduling.tasks.RingingTask
import com.melbetix.storyouspay.services.messages.DataRequest
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class DeliveryIntegration(context: Context, deliveryRepository: DeliveryRepository) : Integration() {

    /**
     * One task instance is kept so the same object is passed to both run and stop.
     */
    private val ringingTask = RingingTask(context)

    override fun getId(): String = INTEGRATION_ID

    init {
        // LiveData's observeForever must be called on the main thread, so registration is launched
        // on the Main dispatcher.
        CoroutineScope(Dispatchers.Main).launch {
            deliveryRepository.ringingState.observeForever { onDeliveriesChanged(it) }
        }
    }

    override fun receiveRequest(request: DataRequest) {
    }

    private fun onDeliveriesChanged(ringEnabled: Boolean) {
        if(ringEnabled) {
            MelbetixScheduler.run(ringingTask)
        } else {
            MelbetixScheduler.stop(ringingTask)
        }
    }

    companion object {
        private const val INTEGRATION_ID: String = "delivery"
    }
}

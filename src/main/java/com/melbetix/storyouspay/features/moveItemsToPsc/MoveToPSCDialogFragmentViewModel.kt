/*
 * Builds the state and actions for a dialog that moves a set of payment items out of the current
 * payment session container. Desk and container LiveData are turned into flows. The containers are
 * filtered to eligible targets, then combined with the desks into one stream of desks plus sorted
 * containers. A chosen destination, or the no-desk fallback, becomes two events sent in order: a
 * move request carrying the source container, destination and items, then a request to close the
 * payment detail. The nested factory pulls services from the application and normalizes the items
 * argument before building the view model.
 */
package com.melbetix.storyouspay.features.moveItemsToPsc

import android.app.Activity
import android.app.Application
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProvider.AndroidViewModelFactory.Companion.APPLICATION_KEY
import androidx.lifecycle.asFlow
import androidx.lifecycle.viewmodel.CreationExtras
import com.melbetix.storyouspay.desks.Desk
import com.melbetix.storyouspay.desks.DeskRepository
import com.melbetix.storyouspay.extensions.getDataService
import com.melbetix.storyouspay.extensions.getRepProvider
import com.melbetix.storyouspay.extensions.sort
import com.melbetix.storyouspay.model.MoveItemDestination
import com.melbetix.storyouspay.model.paymentSession.PSContainer
import com.melbetix.storyouspay.services.containers.PaymentContainer
import com.melbetix.storyouspay.model.paymentSession.PaymentItem
import com.melbetix.storyouspay.structures.PaymentItemList
import com.melbetix.storyouspay.utils.MelbetixLog
import com.melbetix.storyouspay.viewModel.newModel.BaseAndroidViewModel
import com.melbetix.viewmodel.events.ViewModelEvent
import java.io.Serializable
import java.util.HashMap
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.map

class MoveToPSCDialogFragmentViewModel(
    app: Application,
    private val paymentContainer: PaymentContainer,
    private val deskRepository: DeskRepository,
    private val currentPsCode: String,
    private val movedItems: PaymentItemList
) : BaseAndroidViewModel(app) {

    /**
     * Looked up once at construction, so every move event carries the container found for
     * currentPsCode at that moment.
     */
    private val currentPsContainer = paymentContainer.getPSC(currentPsCode)

    val desks = deskRepository.desksLive.asFlow()

    // Other sessions that are not in state 6 and have no payment in progress
    val psContainers: Flow<List<PSContainer>> = paymentContainer.containersLive
        .asFlow()
        .map {
            // The current session is excluded so items cannot be offered their own source as a
            // target.
            it.filter { container ->
                container.paymentSessionCode != currentPsCode &&
                        !container.paymentSession.isInState(6) &&
                        !container.isPaymentInProgress
            }
        }

    /**
     * combine emits only after both flows have produced a value, then re-emits on a change in
     * either, pairing the raw desk list with the containers ordered by the sort extension against
     * those desks.
     */
    val desksWithPsContainers = combine(desks, psContainers) { desks, psContainers ->
        desks to psContainers.sort(desks)
    }

    /**
     * Logs the click with the destination code before running the same move path used by the
     * no-desk action.
     */
    fun onDestinationClick(activity: Activity?, destination: MoveItemDestination) {
        MelbetixLog.logUI(MelbetixLog.UiAction.BUTTON, "MoveItemDestination click " + destination.code)
        moveItemsToDestination(activity, destination)
    }

    fun moveItemsToNoDesk(activity: Activity?) {
        // Wraps Desk.noDesk in a destination so the no-desk choice goes through the same two-event
        // sequence.
        moveItemsToDestination(activity, MoveItemDestination(Desk.noDesk))
    }

    private fun moveItemsToDestination(activity: Activity?, destination: MoveItemDestination) {
        dispatchEvent(
            activity, ViewModelEvent("moveItems")
                .setData(currentPsContainer, destination, movedItems)
        )

        // Dispatched after the move event, so the payment detail is closed only once the move has
        // been requested.
        dispatchEvent(activity, ViewModelEvent("closePaymentDetail"))
    }

    class Factory(
        private val currentPsCode: String,
        private val movedItems: Serializable
    ) : ViewModelProvider.Factory {

        override fun <T : ViewModel> create(
            modelClass: Class<T>,
            extras: CreationExtras
        ): T {
            // checkNotNull throws IllegalStateException when the creation extras carry no
            // application.
            val application = checkNotNull(extras[APPLICATION_KEY])
            val paymentContainer = application.getDataService().paymentContainer
            val desksRepository = application.getRepProvider().desk
            // Items arrive either as a PaymentItemList or as a HashMap of items
            val movedItems = this.movedItems as? PaymentItemList
                ?: PaymentItemList((this.movedItems as HashMap<*, *>).values.filterIsInstance<PaymentItem>())

            @Suppress("UNCHECKED_CAST")
            return MoveToPSCDialogFragmentViewModel(
                application, paymentContainer, desksRepository, currentPsCode, movedItems
            ) as T
        }
    }
}

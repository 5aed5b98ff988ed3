package com.melbetix.storyouspay.features.checkout

import com.melbetix.storyouspay.fragments.dialogs.MoveToRoomDialogFragment
import com.melbetix.storyouspay.model.PaymentMethod
import com.melbetix.storyouspay.services.messages.DataRequest

class RoomMoveCallback(private val viewModel: CheckoutDialogModel, private val fragment: CheckoutDialogFragment, private val method: PaymentMethod) :
    MoveToRoomDialogFragment.MoveToRoomDialogDI {
    override fun forwardDataRequest(request: DataRequest) {
        viewModel.sendRequest(request)
    }

    /**
     * Resumes payment with the method given at construction, as a plain (not long) click.
     */
    override fun movementToAccountSuccessful() {
        fragment.invokePaymentProcess(method, longClick = false)
    }
}

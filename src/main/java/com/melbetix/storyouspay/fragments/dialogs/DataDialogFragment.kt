/*
 * Dialog base class that ties the dialog's life to the data service and shows alert dialogs for
 * it. It registers itself as a listener when the dialog is created and unregisters when it is
 * destroyed, so callbacks arrive only in between. Subclasses send requests through sendRequest.
 * Alerts arrive either as an AlertDataContainer or as separate arguments, and both paths end in
 * one AlertDialog builder.
 */
package com.melbetix.storyouspay.fragments.dialogs

import android.app.AlertDialog
import android.content.DialogInterface
import android.os.Bundle
import com.melbetix.storyouspay.extensions.dataService
import com.melbetix.storyouspay.services.containers.DataContainer
import com.melbetix.storyouspay.services.handlers.ViewResponseHandler.AlertDataContainer
import com.melbetix.storyouspay.services.messages.DataRequest
import com.melbetix.storyouspay.viewModel.BaseViewModel
import com.melbetix.viewmodel.ViewModelObserver

/**
 * Base dialog that listens to the data service while it exists
 */
abstract class DataDialogFragment<O : ViewModelObserver<O, M>, M : BaseViewModel<O>> : BaseDialogFragment<O, M>(), DataContainer.DataListener {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registration happens after super.onCreate, and onDestroy undoes it, so this pair must
        // stay balanced.
        requireContext().dataService.registerListener(this)
    }

    override fun onDestroy() {
        // Removing the listener before super.onDestroy keeps the data service from holding a
        // reference to a destroyed dialog and calling into it.
        requireContext().dataService.unregisterListener(this)
        super.onDestroy()
    }

    /**
     * Sends request through the data service
     * @param request DataRequest
     * @return result of the data service's sendRequest
     */
    protected fun sendRequest(request: DataRequest): Boolean =
        requireContext().dataService.sendRequest(request)

    /**
     * This only unpacks the container's fields into the overload below, in the same order, so both
     * entry points build the same dialog.
     */
    override fun showAlert(alertDataContainer: AlertDataContainer) {
        alertDataContainer.apply {
            showAlert(
                alertTitle,
                alertMessage,
                positiveButtonResourceId,
                positiveClickListener,
                neutralButtonResourceId,
                neutralClickListener,
                negativeButtonResourceId,
                negativeClickListener
            )
        }
    }

    override fun showAlert(
        title: String, message: String,
        positiveButtonResourceId: Int, onPositiveClickListener: DialogInterface.OnClickListener,
        neutralButtonResourceId: Int, onNeutralClickListener: DialogInterface.OnClickListener,
        negativeButtonResourceId: Int, onNegativeClickListener: DialogInterface.OnClickListener
    ) {
        // The dialog is built on the UI thread, so either showAlert may be called from another
        // thread; requireActivity throws if the fragment is not attached.
        requireActivity().runOnUiThread {
            AlertDialog.Builder(activity).setTitle(title).setMessage(message).apply {
                // A resource id of 0 means the button is left out; for example, positive and
                // negative ids with neutral 0 give a two-button alert.
                if (positiveButtonResourceId != 0) {
                    setPositiveButton(positiveButtonResourceId, onPositiveClickListener)
                }
                if (neutralButtonResourceId != 0) {
                    setNeutralButton(neutralButtonResourceId, onNeutralClickListener)
                }
                if (negativeButtonResourceId != 0) {
                    setNegativeButton(negativeButtonResourceId, onNegativeClickListener)
                }
            }.show()
        }

    }
}

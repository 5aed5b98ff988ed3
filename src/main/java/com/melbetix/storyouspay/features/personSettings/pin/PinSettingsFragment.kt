/*
 * Shows the PIN settings screen as a Compose view inside a fragment titled with the pin_setting
 * string. PinSettings reads two PersonViewModel flows as state and sends edits back through
 * onPinChanged. Save and remove taps are logged, then passed to changePin or removePin with a
 * handler that shows a long toast on success or failure.
 */
package com.melbetix.storyouspay.features.personSettings.pin

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.collectAsState
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import com.melbetix.commonutils.toaster.Toaster
import com.melbetix.designcompose.fragmentComposeView
import com.melbetix.storyouspay.R
import com.melbetix.storyouspay.features.personSettings.PersonSettingsScreen
import com.melbetix.storyouspay.services.handlers.ViewResponseHandler
import com.melbetix.storyouspay.utils.MelbetixLog
import com.melbetix.storyouspay.viewModel.newModel.PersonViewModel

class PinSettingsFragment : Fragment(), PersonSettingsScreen {

    override val screenTitle: String
        get() = getString(R.string.pin_setting)

    /**
     * Obtained through viewModels, so the instance is scoped to this fragment and survives
     * configuration changes.
     */
    private val viewModel by viewModels<PersonViewModel>()
    /** Common way to process change request responses.  */
    val viewResponseHandler: ViewResponseHandler<Any, Any>
        get() = object : ViewResponseHandler<Any, Any>(null) {
            // Each read of this property builds a new handler. Both callbacks ignore the response
            // and differ only in the toast text.
            override fun onSuccessResponse(response: Any?) {
                Toaster.showLong(
                    requireContext(),
                    getString(R.string.pin_change_success)
                )
            }

            override fun onFailResponse(response: Any?) {
                Toaster.showLong(
                    requireContext(),
                    getString(R.string.pin_change_error)
                )
            }
        }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // This runs after onCreateView has returned the Compose view, so navigation is set only
        // once a view exists.
        setNavigation(breadCrumbs)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ) = fragmentComposeView {

        // hasPin reads false until userHasSetPin emits. inputPinFlow needs no initial value
        // because collectAsState without one reads the StateFlow's current value.
        PinSettings(
            hasPin = viewModel.userHasSetPin.collectAsState(false),
            pin = viewModel.inputPinFlow.collectAsState(),
            onPinChange = viewModel::onPinChanged,
            onConfirm = {
                MelbetixLog.uiButton("Save new PIN")
                viewModel.changePin(it, viewResponseHandler)
            },
            onDelete = {
                MelbetixLog.uiButton("Remove PIN")
                viewModel.removePin(viewResponseHandler)
            }
        )
    }
}

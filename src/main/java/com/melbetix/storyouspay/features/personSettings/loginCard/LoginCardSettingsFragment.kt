/*
 * Shows the login-card settings screen in Compose and wires it to a PersonViewModel. Card-id flows
 * feed the composable, confirm and delete actions are logged and then forwarded to the view model,
 * and update results are turned into long toasts.
 */
package com.melbetix.storyouspay.features.personSettings.loginCard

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
import com.melbetix.storyouspay.utils.MelbetixLog
import com.melbetix.storyouspay.viewModel.newModel.PersonViewModel

class LoginCardSettingsFragment : Fragment(), PersonSettingsScreen {

    /**
     * Scoped to this fragment by viewModels(), so it survives configuration changes.
     */
    private val viewModel: PersonViewModel by viewModels()

    override val screenTitle: String
        get() = getString(R.string.cardid_setting)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View = fragmentComposeView {
        LoginCardSettings(
            hasCardId = viewModel.userHasCardId.collectAsState(false),
            scannedCardId = viewModel.scannedCardIdFlow.collectAsState(),
            onConfirm = {
                MelbetixLog.uiButton("Save new login card")
                viewModel.changeCardId(it)
            },
            onDelete = {
                MelbetixLog.uiButton("Remove login card")
                viewModel.removeCardId()
            }
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setNavigation(breadCrumbs)
        // Tied to viewLifecycleOwner, so the observer is removed when the view is destroyed and
        // toasts never fire without a view.
        viewModel.updateCardIdLive.observe(viewLifecycleOwner) {
            // A result that is neither success nor error shows nothing.
            when {
                it.isSuccess -> Toaster.showLong(
                    requireContext(),
                    getString(R.string.cardid_change_success)
                )

                it.isError -> Toaster.showLong(
                    requireContext(),
                    getString(R.string.cardid_change_error)
                )
            }
        }
    }

}

/*
 * Hosts the person settings Compose screen in a fragment and serves as the settings container for
 * its child screens. onCreateView inflates the binding and gives the composable the child fragment
 * manager, the breadcrumb flow and the active user from the view model. Child screens call
 * setNavigation to update the breadcrumbs, and navigateBack pops the child back stack.
 * appContextBinding only works between onCreateView and onDestroyView. Scanned cards reach the
 * login card child through that child's own view model.
 */
package com.melbetix.storyouspay.features.personSettings

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.asFlow
import com.melbetix.storyouspay.databinding.FragmentAppContextComposableBinding
import com.melbetix.storyouspay.exceptions.MelbetixException
import com.melbetix.storyouspay.features.personSettings.loginCard.LoginCardSettingsFragment
import com.melbetix.storyouspay.features.settings.SettingsContainer
import com.melbetix.storyouspay.fragments.ComposableAppContextOverlay
import com.melbetix.storyouspay.utils.MelbetixLog
import com.melbetix.storyouspay.viewModel.newModel.PersonViewModel
import kotlinx.coroutines.flow.MutableStateFlow

class PersonSettingsFragment : Fragment(), ComposableAppContextOverlay, SettingsContainer {

    private val viewModel: PersonViewModel by viewModels()

    private var _binding: FragmentAppContextComposableBinding? = null

    /**
     * A flow, so each setNavigation call recomposes the screen; empty until a child screen sets
     * it.
     */
    private val breadCrumbs = MutableStateFlow(emptyArray<String>())

    companion object {
        fun newInstance(): PersonSettingsFragment {
            return PersonSettingsFragment()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val binding = FragmentAppContextComposableBinding.inflate(inflater, container, false)
        // Stored so appContextBinding can reach the views; cleared again in onDestroyView.
        _binding = binding

        binding.appContextBody.setContent {

            PersonSettings(
                manager = childFragmentManager,
                breadCrumbsState = breadCrumbs.collectAsState(emptyArray()),
                personState = viewModel.activeUserLive.asFlow().collectAsState(null)
            ) {
                // Back from the screen pops the child back stack, not this fragment itself.
                navigateBack()
            }
        }

        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun setNavigation(breadCrumbs: Array<String>) {
        this.breadCrumbs.value = breadCrumbs
        MelbetixLog.uiFragment("Person settings navigation: ${breadCrumbs.joinToString(" / ")}")
    }

    override fun navigateBack() {
        childFragmentManager.popBackStack()
    }

    /**
     * Throws when read before onCreateView or after onDestroyView, because _binding is null then.
     */
    override val appContextBinding: FragmentAppContextComposableBinding get() = _binding!!

    /**
     * Dialogs are not supported in this container; any call throws.
     */
    override fun showDialog(dialogName: String, dismissable: State<Boolean>, action: @Composable () -> Unit): Nothing {
        throw MelbetixException("Not implemented")
    }

    override fun dismissDialog(): Nothing {
        throw MelbetixException("Not implemented")
    }

    // Forwards a scanned card to the login card screen, if it is the one currently shown.
    fun onScannerCard(card: String) {
       val fragment = (childFragmentManager.fragments.lastOrNull() as? LoginCardSettingsFragment)
        fragment?.let {
            // The child fragment is the owner, so this is its own PersonViewModel, not the one
            // held by this fragment.
            val viewModel = ViewModelProvider(it).get(PersonViewModel::class.java)
            viewModel.onScannedCard(card)

        }
    }
}

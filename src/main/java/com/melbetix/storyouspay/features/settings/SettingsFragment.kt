/*
 * Hosts a settings screen rendered by Compose, and acts as the container that nested settings
 * fragments call to change the breadcrumb path, go back or show a dialog. The breadcrumb path sits
 * in a StateFlow that is collected during composition, so each setNavigation call recomposes the
 * screen with the new path. The dialog is a single nullable Compose state, so showing a dialog
 * replaces any dialog already open and dismissing clears it. Both the system back press and the
 * Settings composable's back callback pop the child fragment back stack. The binding exists only
 * from onCreateView until onDestroyView.
 */
package com.melbetix.storyouspay.features.settings

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.addCallback
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import androidx.fragment.app.Fragment
import com.melbetix.storyouspay.databinding.FragmentAppContextComposableBinding
import com.melbetix.storyouspay.fragments.ComposableAppContextOverlay
import com.melbetix.storyouspay.utils.MelbetixLog
import com.melbetix.storyouspay.utils.ThemeHelper
import kotlinx.coroutines.flow.MutableStateFlow

class SettingsFragment : Fragment(), ComposableAppContextOverlay, SettingsContainer {

    companion object {
        fun newInstance() = SettingsFragment()
    }

    private var _binding: FragmentAppContextComposableBinding? = null
    /**
     * Throws if read before onCreateView or after onDestroyView.
     */
    private val binding get() = _binding!!

    override val appContextBinding get() = binding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Registered with this fragment as lifecycle owner, so the callback only intercepts back
        // presses while the fragment is started, and it is removed when the fragment is destroyed.
        requireActivity().onBackPressedDispatcher.addCallback(this) {
            navigateBack()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentAppContextComposableBinding.inflate(inflater, container, false)
        binding.appContextBody.setContent {
            ThemeHelper.ComposeTheme {
                val breadCrumbs = breadCrumbs.collectAsState(emptyArray())
                // A missing "navigation" argument gives an empty starting path.
                val initNav = arguments?.getStringArray("navigation") ?: emptyArray()
                Settings(childFragmentManager, breadCrumbs, initNav) {
                    navigateBack()
                }
                // dismissable is kept as a State, so if it changes while the dialog is open,
                // recomposition rebuilds DialogProperties with the new value.
                dialogEvent.value?.let { (dismissable, action) ->
                    Dialog(
                        onDismissRequest = { dismissDialog() },
                        properties = DialogProperties(
                            dismissOnBackPress = dismissable.value,
                            dismissOnClickOutside = dismissable.value
                        )
                    ) {
                        action()
                    }
                }
            }
        }
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The fragment can outlive its view, so the reference is dropped to avoid keeping
        // destroyed views alive.
        _binding = null
    }

    private val breadCrumbs = MutableStateFlow<Array<String>>(emptyArray())

    override fun setNavigation(breadCrumbs: Array<String>) {
        this.breadCrumbs.value = breadCrumbs
        MelbetixLog.uiFragment("Settings navigation: ${breadCrumbs.joinToString(" / ")}")
    }

    override fun navigateBack() {
        // ask fragment manager from topmost fragment: this
        childFragmentManager.popBackStack()
    }

    /**
     * Null means no dialog; otherwise it holds the dismissable flag and the dialog content.
     */
    private val dialogEvent = mutableStateOf<Pair<State<Boolean>, @Composable () -> Unit>?>(null)
    override fun showDialog(dialogName: String, dismissable: State<Boolean>, action: @Composable () -> Unit) {
        MelbetixLog.uiDialog("Show dialog - $dialogName")
        dialogEvent.value = Pair(dismissable, action)
    }

    override fun dismissDialog() {
        MelbetixLog.uiDialog("Dismiss dialog")
        // Also reached from the Dialog's onDismissRequest on a back press or outside click, when
        // those are enabled.
        dialogEvent.value = null
    }
}

/*
 * Shows a dialog with the device's current connection details and refreshes them every
 * REFRESH_PERIOD milliseconds. While the fragment is at least CREATED, a coroutine polls the view
 * model, which publishes a fresh ConnectionInfo through LiveData. The observer then rewrites the
 * status and address fields on the inflated binding.
 */
package com.melbetix.storyouspay.features.helpCenter

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.melbetix.storyouspay.R
import com.melbetix.storyouspay.databinding.DialogNetworkInfoBinding
import com.melbetix.storyouspay.utils.networking.ConnectionInfo
import com.melbetix.storyouspay.utils.networking.NetworkType
import kotlinx.coroutines.delay
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.launch

class NetworkInfoDialogFragment : DialogFragment() {

    val viewModel: NetworkInfoDialogModel by viewModels()

    companion object {
        fun newInstance() = NetworkInfoDialogFragment()

        const val REFRESH_PERIOD = 3000L // 3 sec
        const val TAG = "NetworkInfoDialog"
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val binding = DialogNetworkInfoBinding.inflate(layoutInflater)

        binding.headerView.setCloseClickListener { dismiss() }

        // update connection info periodically
        lifecycleScope.launch {
            // Runs the block while the lifecycle is at least CREATED, cancels it when the
            // lifecycle drops below that, and restarts it on re-entry, so polling stops once the
            // fragment is destroyed.
            repeatOnLifecycle(Lifecycle.State.CREATED) {
                while (true) {
                    // Checks for cancellation before each poll, so a cancelled scope never
                    // triggers one more update.
                    ensureActive()
                    viewModel.updateConnectionInfo()
                    delay(REFRESH_PERIOD)
                }
            }
        }

        // Uses the fragment as lifecycle owner, so every value posted by the polling loop repaints
        // this binding until the fragment is destroyed.
        viewModel.connectionInfo.observe(this) {
            repaintNetworkInfo(binding, it)
        }

        val dialog: AlertDialog =
            MaterialAlertDialogBuilder(requireContext(), com.melbetix.design.R.style.Theme_MaterialDialog)
                .setView(binding.root)
                .create()
        return dialog
    }

    // Set the dialog values
    private fun repaintNetworkInfo(
        binding: DialogNetworkInfoBinding,
        connectionInfo: ConnectionInfo?
    ) {
        // Enum constants are singletons, so === matches them; with WIFI and networkName "Home" the
        // label becomes the wifi string plus " (Home)", and a null name gives the bare label.
        binding.connectionStatus.text = when {
            connectionInfo == null -> "-"
            connectionInfo.networkType === NetworkType.GSM -> getString(R.string.network_connection_gsm)
            connectionInfo.networkType === NetworkType.DISCONNECTED -> getString(R.string.device_wifi_disconnected)
            connectionInfo.networkType === NetworkType.UNKNOWN -> getString(R.string.unknown)
            connectionInfo.networkType === NetworkType.WIFI -> {
                getString(R.string.conn_wifi) + (connectionInfo.networkName?.let { " ($it)" }
                    ?: "")
            }
            else -> connectionInfo.networkType.toString()
        }


        // For GSM the four address fields are all blanked to "-", the same as for a null
        // connectionInfo.
        val netInfo = if (connectionInfo?.networkType == NetworkType.GSM) null else connectionInfo
        binding.ipAddress.text = netInfo?.ipAddress ?: "-"
        binding.maskAddress.text = netInfo?.netmaskIp ?: "-"
        binding.maskPrefix.text = netInfo?.netmask?.toString() ?: "-"
        binding.gatewayAddress.text = netInfo?.defaultGateway ?: "-"
    }
}

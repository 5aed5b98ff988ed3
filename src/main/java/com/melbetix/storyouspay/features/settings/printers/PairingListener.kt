/*
 * Turns Bluetooth pairing callbacks into values on a pairing progress state flow. Only the paired
 * callback acts; the discovery and connection callbacks do nothing.
 */
package com.melbetix.storyouspay.features.settings.printers

import android.bluetooth.BluetoothDevice

import com.melbetix.storyouspay.connectivity.BluetoothDeviceHelper
import com.melbetix.storyouspay.features.settings.printers.detail.PairingProgress

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

class PairingListener(
    private val scope: CoroutineScope,
    private val flow: MutableStateFlow<PairingProgress>,

    ) :
    BluetoothDeviceHelper.BluetoothCallbacks {
    override fun onDeviceDiscovered(device: BluetoothDevice) = Unit

    override fun onDeviceConnectionChanged(device: BluetoothDevice, connected: Boolean) = Unit

    override fun onDevicePaired(device: BluetoothDevice?, status: Int) {
        // Launched on the given scope because the callback is not a suspend function. Because the
        // flow is a StateFlow, reporting the same result twice notifies collectors only once.
        scope.launch {
            // Statuses 4 and 3 are reported as a failed pairing
            flow.emit(if (listOf(4, 3).contains(status)) PairingProgress.FAILED else PairingProgress.OK)
        }
    }

    override fun onDiscoveryStarted() = Unit

    override fun onDiscoveryFinished() = Unit

}

/*
 * Turns a Bluetooth scan into a flow of terminals for nearby devices whose names are recognized as
 * terminal devices. The flow checks permissions, then starts discovery through the helper. It then
 * suspends until a listener reports that discovery has finished or a timeout cancels the wait.
 * Each matching device found meanwhile is wrapped into a terminal and sent downstream. Afterwards
 * the receiver and listener are unregistered, and failures are logged rather than rethrown.
 */
package com.melbetix.storyouspay.features.terminal.discovery

import android.bluetooth.BluetoothDevice
import android.content.Context
import com.melbetix.storyouspay.connectivity.BluetoothDeviceHelper
import com.melbetix.storyouspay.model.terminal.Terminal
import com.melbetix.storyouspay.model.terminal.helpers.BluetermTerminalHelper
import com.melbetix.storyouspay.model.terminal.newInstance
import java.util.concurrent.CancellationException
import kotlin.coroutines.Continuation
import kotlin.time.Duration
import kotlin.time.Duration.Companion.seconds
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.channelFlow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withTimeout
import timber.log.Timber

/**
 * The timeout bounds how long one collection waits for discovery to finish; it defaults to thirty
 * seconds.
 */
class DiscoverBluetoothTerminalsUseCase(
    private val bluetoothHelper: BluetoothDeviceHelper,
    private val defaultDiscoveryTimeout: Duration = 30.seconds
) {

    /**
     * Collection runs on the IO dispatcher, and without permissions the flow completes empty after
     * a warning.
     */
    operator fun invoke(context: Context): Flow<Terminal> {
        return channelFlow<Terminal> {
            if (!bluetoothHelper.hasGrantedPermissions(context)) {
                Timber.w("User hasn't granted permission to discover bluetooth devices")
                return@channelFlow
            }

            // A scan that is already running is stopped before the new one is started below.
            if (bluetoothHelper.isDiscoveryInProgress()) {
                bluetoothHelper.stopDiscovery()
            }

            lateinit var listener: BluetoothDiscoveryListener
            try {
                // If discovery has not finished in time, withTimeout throws
                // TimeoutCancellationException, which lands in the catch block below.
                withTimeout(defaultDiscoveryTimeout){
                    // Suspends until the discovery finishes or the timeout cancels it
                    suspendCancellableCoroutine { cont ->
                        listener = BluetoothDiscoveryListener(cont) { device ->
                            if (Terminal.hasKnownBtDeviceName(device.name)) {
                                // The callback is not a suspending context, so each terminal is
                                // sent from a child coroutine of the producer scope, where send
                                // may suspend on backpressure.
                                launch {
                                    val terminal = Terminal.create(
                                        newInstance(
                                            "blueterm",
                                            device.name?.takeIf { it.isNotBlank() } ?: device.address,
                                            device.address
                                        ),
                                        BluetermTerminalHelper()
                                    )
                                    // Drops the terminal if the flow was cancelled while it was
                                    // being built.
                                    ensureActive()
                                    send(terminal)
                                }
                            }
                        }

                        // The listener and receiver are registered inside the suspend block, so
                        // the continuation they resume already exists.
                        bluetoothHelper.startDiscovery(context)
                        bluetoothHelper.addListener(listener)
                        bluetoothHelper.register(context)
                    }
                }
                // Reached only after onDiscoveryFinished has resumed the wait.
                bluetoothHelper.unregister(context)
                bluetoothHelper.removeListener(listener)
            } catch (e: Throwable) {
                bluetoothHelper.stopDiscovery()
                bluetoothHelper.unregister(context)
                bluetoothHelper.removeListener(listener)
                // On the JVM TimeoutCancellationException is a CancellationException, so a timeout
                // is logged as a one-line message while other errors keep their stack trace.
                if (e is CancellationException) {
                    Timber.e("Failed to discover Bluetooth terminals $e")
                } else {
                    Timber.e(e, "Failed to discover Bluetooth terminals")
                }
            }
        }.flowOn(Dispatchers.IO)
    }

    /**
     * Bridges helper callbacks to the suspended wait: a finish resumes the continuation, and each
     * non-null discovered device goes to onDeviceFound.
     */
    class BluetoothDiscoveryListener(
        private val cont: Continuation<Unit>,
        private val onDeviceFound: (BluetoothDevice) -> Unit
    ) : BluetoothDeviceHelper.BluetoothCallbacks {
        /**
         * A continuation may be resumed only once, so finish callbacks after the first are
         * ignored.
         */
        private var alreadyFinished = false

        override fun onDiscoveryStarted() {}

        override fun onDiscoveryFinished() {
            if (!alreadyFinished) {
                alreadyFinished = true
                cont.resumeWith(Result.success(Unit))
            }
        }

        override fun onDeviceDiscovered(device: BluetoothDevice?) {
            Timber.i("Found bluetooth device '${device?.name}' $device")
            if (device == null) return
            onDeviceFound(device)
        }

        override fun onDeviceConnectionChanged(device: BluetoothDevice?, connected: Boolean) {}

        override fun onDevicePaired(device: BluetoothDevice?, status: Int) {}
    }

    companion object {
        /**
         * Shadows the imported Timber inside this class, so every log call here carries the
         * discovery tag.
         */
        private val Timber: Timber.Tree
            get() = timber.log.Timber.tag("BT terminal discovery")
    }
}

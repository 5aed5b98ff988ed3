/*
 * Hooks two LiveData observers to the process lifecycle once RepositoryStartup has built the
 * repositories. Terminal changes are passed to TerminalBluetoothKeeper, and device changes refresh
 * delivery auth from the device config and update the global dispatch-disabled state.
 */
package com.melbetix.storyouspay.startup.startups

import android.content.Context
import androidx.lifecycle.ProcessLifecycleOwner
import com.melbetix.delivery.common.DeliveryConfiguration
import com.melbetix.storyouspay.R
import com.melbetix.storyouspay.delivery.updateAuth
import com.melbetix.storyouspay.model.terminal.TerminalBluetoothKeeper
import kotlinx.coroutines.Dispatchers

data object DeviceConfigObserverStartup : Startup<Unit>() {

    override val waitOnStartup = false

    /**
     * LiveData.observe must be called on the main thread, so this startup runs on Main.
     */
    override val coroutineDispatcher = Dispatchers.Main

    override val dependencies: List<Startup<*>>
        get() = listOf(RepositoryStartup)

    override suspend fun doStartup(context: Context) {
        val repositories = RepositoryStartup.get()

        // ProcessLifecycleOwner keeps these observers for the life of the process, and nothing
        // here removes them.
        repositories.deviceConfig.getTerminalLive().observe(ProcessLifecycleOwner.get()) { terminal ->
            TerminalBluetoothKeeper.onTerminalChange(terminal!!, context)
        }

        repositories.deviceConfig.deviceLive.observe(ProcessLifecycleOwner.get()) { device ->
            DeliveryConfiguration.updateAuth(repositories.deviceConfig)
            // The pair is true together with the warning text for a non-master device, and false
            // for a master device.
            DeliveryConfiguration.setGlobalDispatchDisabled(
                !device.isMaster to context.getString(R.string.delivery_dispatch_on_master_warning)
            )
        }
    }
}

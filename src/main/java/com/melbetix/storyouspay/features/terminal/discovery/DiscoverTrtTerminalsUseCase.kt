/*
 * Turns each Bonjour service found for the TRT service type into a Terminal, emitting terminals as
 * a flow that runs on the IO dispatcher. Both the terminal's credentials and its client helper use
 * the service's host name.
 */
package com.melbetix.storyouspay.features.terminal.discovery

import android.content.Context
import com.melbetix.storyouspay.features.discovery.BonjourDiscovery
import com.melbetix.storyouspay.features.discovery.getHostName
import com.melbetix.storyouspay.features.remoteTerminal.client.TRTClientTerminalHelper
import com.melbetix.storyouspay.model.terminal.Terminal
import com.melbetix.storyouspay.model.terminal.TerminalDefinitions
import com.melbetix.storyouspay.model.terminal.newInstance
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import timber.log.Timber

class DiscoverTrtTerminalsUseCase(
    private val bonjourDiscovery: BonjourDiscovery
) {

    constructor(context: Context) : this(BonjourDiscovery(context))

    /**
     * Each discovered service yields one Terminal, and the context only supplies the terminal's
     * display name. Errors from discovery or mapping are logged and end the flow without
     * rethrowing, so to a collector a failure looks like discovery simply stopping.
     */
    operator fun invoke(context: Context): Flow<Terminal> {
        return bonjourDiscovery(SERVICE_TYPE)
            .map { nsdServiceInfo ->
                Terminal.create(
                    credentials = newInstance(
                        type = TerminalDefinitions.TRT.definition.terminalIdentifier,
                        name = TerminalDefinitions.TRT.definition.getTerminalName(context),
                        address = nsdServiceInfo.getHostName()
                    ),
                    helper = TRTClientTerminalHelper(nsdServiceInfo.getHostName())
                )
            }.catch { e -> timber.e(e, "Failed to collect bonjour terminal discovery") }
            .flowOn(Dispatchers.IO)
    }

    private val timber get() = Timber.tag("Trt Discovery")

    companion object {
        const val SERVICE_TYPE = "_trt._tcp"
    }
}

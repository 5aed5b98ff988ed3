/*
 * Builds a cold flow that, when collected on the IO dispatcher, requires a store id, asks a
 * PosLink client for that store's terminals and emits one "poslink" Terminal per entry. Exceptions
 * raised upstream, including a null store id, are logged and end the flow normally, so collectors
 * see no error and get only the terminals already sent.
 */
package com.melbetix.storyouspay.features.terminal.discovery

import android.content.Context
import com.melbetix.storyouspay.model.terminal.Terminal
import com.melbetix.storyouspay.model.terminal.TerminalCredentials
import com.melbetix.storyouspay.model.terminal.helpers.PosLinkTerminalHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.channelFlow
import kotlinx.coroutines.flow.flowOn
import timber.log.Timber

class DiscoverPosLinkTerminalsUseCase {

    operator fun invoke(context: Context, storeId: String?): Flow<Terminal> = channelFlow {
        requireNotNull(storeId) { "StoreId is null" }
        val connection = PosLinkTerminalHelper.buildPosLinkClient(context)
        val terminalsData = connection.getStoreTerminals(storeId)
        // Terminals are sent in the order the client returns them, and each one gets its own new
        // helper instance.
        terminalsData.forEach {
            send(
                Terminal.create(
                    TerminalCredentials(
                        terminalId = it.terminalId,
                        type = "poslink",
                        name = it.terminalName,
                        serialNumber = it.serialNumber,
                    ),
                    PosLinkTerminalHelper()
                )
            )
        }
    }
        .catch { e ->
            Timber.tag("Poslink discovery").e("Error listing stores $e")
        }
        .flowOn(Dispatchers.IO)
}

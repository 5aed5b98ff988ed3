/*
 * Builds a flow that emits at most one Terminal, describing the Teya Payments app. It creates the
 * payments terminal and loads its app config. When requireConfigured is true, it stops unless that
 * config is a PayAppConfigResponse. Credentials come from the TEYA_PAYMENTS definition, with the
 * autoPaired flag passed through. Upstream exceptions are logged and the flow completes empty, and
 * the work runs on the IO dispatcher.
 */
package com.melbetix.storyouspay.features.terminal.discovery

import android.content.Context
import co.braveno.epos.models.response.PayAppConfigResponse
import com.melbetix.storyouspay.extensions.app
import com.melbetix.storyouspay.model.terminal.Terminal
import com.melbetix.storyouspay.model.terminal.TerminalDefinitions
import com.melbetix.storyouspay.model.terminal.helpers.TeyaPaymentsTerminalHelper
import com.melbetix.storyouspay.model.terminal.newInstance
import com.melbetix.terminal.teya.payments.TeyaPaymentsTerminal
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.channelFlow
import kotlinx.coroutines.flow.flowOn
import timber.log.Timber

class DiscoverTeyaPaymentsTerminalsUseCase {

    suspend operator fun invoke(
        context: Context,
        requireConfigured: Boolean = false,
        isAutoPairing: Boolean = false
    ): Flow<Terminal> = channelFlow {
        val terminal = TeyaPaymentsTerminal(context.app)
        val appConfig = terminal.getAppConfig()
        // With requireConfigured false the config is still fetched, but any result passes; only a
        // failing fetch stops the emission.
        require(!requireConfigured || appConfig is PayAppConfigResponse)

        val addition = TerminalDefinitions.TEYA_PAYMENTS.definition
        send(
            Terminal.create(
                credentials = newInstance(
                    type = addition.terminalIdentifier,
                    name = addition.getTerminalName(context),
                    autoPaired = isAutoPairing
                ),
                helper = TeyaPaymentsTerminalHelper()
            )
        )
    }.catch { e ->
        Timber.tag("Teya payment discover").e("Teya Payments discover failed. $e")
    }.flowOn(Dispatchers.IO)
}

/*
 * Emits one Terminal for each TerminalDefinitions entry whose application package is installed on
 * the device. Because of flowOn, the channelFlow and its PackageManager lookups run on
 * Dispatchers.IO instead of the collector's dispatcher. isInstalled counts a null package name, or
 * any exception thrown by getPackageInfo, as not installed.
 */
package com.melbetix.storyouspay.features.terminal.discovery

import android.content.Context
import android.content.pm.PackageManager
import com.melbetix.storyouspay.model.terminal.Terminal
import com.melbetix.storyouspay.model.terminal.TerminalDefinitions
import com.melbetix.storyouspay.model.terminal.newInstance
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.channelFlow
import kotlinx.coroutines.flow.flowOn

class DiscoverApplicationTerminalsUseCase {


    operator fun invoke(context: Context): Flow<Terminal> = channelFlow {

        // filter builds its full list first, so every package is checked before the first Terminal
        // is sent. Sends then follow the order of entries, and map is used only for its sending
        // side effect.
        TerminalDefinitions.entries
            .filter { isInstalled(context, it.definition.getApplicationPackage(context)) }
            .map {
                send(
                    Terminal.create(
                        newInstance(
                            it.definition.terminalIdentifier,
                            it.definition.getTerminalName(context)
                        )
                    )
                )
            }

    }.flowOn(Dispatchers.IO)


    private fun isInstalled(context: Context, uri: String?): Boolean {
        if (uri == null)
            return false
        return try {
            context.packageManager.getPackageInfo(uri, PackageManager.GET_ACTIVITIES)
            true
        } catch (e: Throwable) {
            false
        }
    }

}

/*
 * Turns Bonjour discoveries of `_printer._tcp` services into LAN printer results. Each
 * NsdServiceInfo emitted by BonjourDiscovery becomes a PrinterDiscoveryResult.LANPrinter carrying
 * the admin URL host, service name, host name and port. Any upstream error is logged and then ends
 * the flow without being rethrown. The discovery and mapping run on the IO dispatcher.
 */
package com.melbetix.storyouspay.features.print.printers.discovery

import android.content.Context
import android.net.Uri
import android.net.nsd.NsdServiceInfo

import com.melbetix.storyouspay.features.discovery.BonjourDiscovery
import com.melbetix.storyouspay.features.discovery.getHostName

import java.nio.charset.Charset

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map

import timber.log.Timber

class DiscoverBonjourPrintersUseCase(private val bonjourDiscovery: BonjourDiscovery) : PrinterDiscovery {

    /**
     * Builds its own BonjourDiscovery from the given Context.
     */
    constructor(context: Context) : this(BonjourDiscovery(context))

    override fun invoke(): Flow<PrinterDiscoveryResult> {
        return bonjourDiscovery.invoke(SERVICE_TYPE).map { info: NsdServiceInfo ->
            // Host of the printer's admin URL, or null when the attribute is missing or unparsable
            val adminUrl = runCatching { info.attributes[ADMIN_URL_ATTR]
                ?.let { String(it, Charset.defaultCharset()) }
                ?.let { Uri.parse(it) }?.host }.getOrNull()
            PrinterDiscoveryResult.LANPrinter(adminUrl, info.serviceName, info.getHostName(), info.port)
        }
        .catch { exception ->
            Timber.tag("Printer bonjour").e(exception, "Failed to collect bonjour printer discovery")
        }
        .flowOn(Dispatchers.IO)
    }

    companion object {
        const val SERVICE_TYPE = "_printer._tcp"
        /**
         * TXT attribute key whose bytes are decoded with the platform default charset before
         * parsing.
         */
        private const val ADMIN_URL_ATTR: String = "adminurl"
    }
}

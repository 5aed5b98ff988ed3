/*
 * Scans every address in the device's current subnet for XPrinter devices and emits each one that
 * answers as a LAN printer result. invoke reads the connection info and turns the IP and netmask
 * into a numeric address range. It probes that range in chunks of 300, and all probes of a chunk
 * must finish before the next chunk starts. Setup failures are logged and end the flow; failures
 * at a single address are only logged.
 */
package com.melbetix.storyouspay.features.print.printers.discovery

import android.content.Context
import com.melbetix.storyouspay.utils.networking.ConnectionInfo
import com.melbetix.storyouspay.utils.networking.getConnectionInfo
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.channelFlow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.joinAll
import timber.log.Timber

/**
 * Discover XPrinter ethernet based on standard TCP printer protocol
 * using XPrinter integrated identification protocol
 */
class DiscoverLANXPrintersUseCase(
    private val getConnectionInfo: () -> ConnectionInfo,
    private val maxThreads: Int = DEFAULT_MAX_THREADS,
    private val getXPrinterInfo: GetXPrinterInfoUseCase = GetXPrinterInfoUseCase(),
) : PrinterDiscovery {

    /**
     * Connection info is read only when invoke runs, not when the object is built.
     */
    constructor(context: Context) : this(getConnectionInfo = { context.getConnectionInfo() })

    override fun invoke(): Flow<PrinterDiscoveryResult.LANPrinter> = channelFlow {
        runCatching {
            // When the IP or netmask is null, error throws, the outer runCatching logs it, and the
            // flow completes without emitting anything.
            val connectionInfo = getConnectionInfo().run {
                if(ipAddress != null && netmaskIp != null){
                    this
                } else {
                    error("Not connected to any network IP: $ipAddress")
                }
            }
            val ip = connectionInfo.ipAddress!!
            val netMask = connectionInfo.netmaskIp!!
            // Caps concurrent probes at maxThreads (3 by default), even though a whole chunk of
            // asyncs is launched at once.
            val probeDispatcher = Dispatchers.IO.limitedParallelism(maxThreads)
            (IpUtils.lowestSubnetIpAddress(ip, netMask)..IpUtils.highestSubnetIpAddress(ip, netMask))
                .chunked(MAX_SIMULTANEOUS_SCAN_RANGE)
                .forEach {
                    // A range of 1024 numbers is split into chunks of 300, 300, 300 and 124.
                    it.map { rawIp ->
                        val ipAddress = IpUtils.numToIp(rawIp)
                        async(probeDispatcher) {
                            // The failure is caught here, so one unreachable address does not
                            // cancel the other probes in its chunk.
                            val result = runCatching { getXPrinterInfo(
                                ipAddress = ipAddress,
                                timeoutMs = DISCOVER_TIMEOUT
                            )}

                            result.onSuccess { printerInfo ->
                                val printer =  PrinterDiscoveryResult.LANPrinter(
                                    hardwareId = printerInfo.macAddress,
                                    name = PRINTER_NAME,
                                    address = printerInfo.ipAddress,
                                    port = XPRINTER_PRINT_PORT
                                )
                                // send is callable from concurrent coroutines inside channelFlow,
                                // so printers are emitted in the order they answer, not in address
                                // order.
                                send(printer)
                                timber.i("Found XPrinter: $printerInfo")
                            }

                            result.onFailure { error ->
                                timber.d("Failed to get info: $ipAddress, ${error.message}")
                            }
                            result
                        }
                    }.joinAll()
                }
        }.onFailure { timber.e("Discovery failed: ${it.message}") }
    }.flowOn(Dispatchers.IO)



    /**
     * Every access builds a logger with the same tag.
     */
    val timber: Timber.Tree
        get() = Timber.tag("Xprinter discovery")

    companion object{
        private const val MAX_SIMULTANEOUS_SCAN_RANGE = 300

        /**
         * Default port for ethernet print
         */
        private const val XPRINTER_PRINT_PORT = 9100

        // Every found printer gets this same name; hardwareId, taken from the MAC address, is what
        // distinguishes them.
        private const val PRINTER_NAME = "XPrinter LAN"
        private const val DEFAULT_MAX_THREADS = 3
        private const val DISCOVER_TIMEOUT = 3000
    }
}

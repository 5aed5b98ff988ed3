/*
 * Reads the device's current network state from the Android connectivity services and from Java
 * network interfaces, and packs it into a ConnectionInfo. getConnectionInfo takes a separate path
 * on each side of API level M to get the type, IPv4 address, prefix and gateway. It then adds the
 * dotted netmask, Wi-Fi signal and network name through the helper extensions. getCurrentInterface
 * serves the pre-M path, getIpAddress and both address checks, so they all use the same first
 * qualifying interface.
 */
package com.melbetix.storyouspay.utils.networking

import android.annotation.SuppressLint
import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.wifi.WifiInfo
import android.net.wifi.WifiManager
import android.os.Build
import android.telephony.TelephonyManager
import android.text.format.Formatter
import com.melbetix.commonutils.DateUtils
import com.melbetix.storyouspay.utils.MelbetixLog
import com.melbetix.storyouspay.utils.TimestampUtilWrapper
import java.net.Inet4Address
import java.net.InetAddress
import java.net.InterfaceAddress
import java.net.NetworkInterface
import java.net.SocketException
import java.nio.ByteBuffer
import org.json.JSONException
import org.json.JSONObject

private const val IPV4_MAX_NUMBER = 0xFF

private const val BYTES_IN_IPV4 = 4

private const val MAX_NETMASK_PREFIX = 32L

fun Context.getConnectivityManager(): ConnectivityManager {
    return applicationContext.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
}

fun Context.getConnectionInfo(): ConnectionInfo {
    val cm = getConnectivityManager()
    // Both branches of the version check below assign all four of these values.
    var networkType: NetworkType
    var ipAddress: String?
    var netmask: Int?
    var defaultGateway: String?

    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
        val activeNetwork = cm.activeNetwork
        val caps = cm.getNetworkCapabilities(activeNetwork)
        val props = cm.getLinkProperties(activeNetwork)
        // Only the first IPv4 link address is used, so a network with only IPv6 addresses leaves
        // both the address and the prefix null.
        val ipv4Address = props?.linkAddresses?.find { it.address is Inet4Address }
        ipAddress = ipv4Address?.address?.hostAddress
        netmask = ipv4Address?.prefixLength
        // Only a default route whose gateway is IPv4 counts; otherwise the gateway stays null.
        defaultGateway =
            props?.routes?.find { it.isDefaultRoute && it.gateway is Inet4Address }?.gateway?.hostAddress
        networkType = when {
            // Null capabilities are reported as DISCONNECTED. Wi-Fi is tested before cellular, so
            // a network that reports both transports counts as WIFI.
            caps == null -> NetworkType.DISCONNECTED
            caps.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) -> NetworkType.WIFI
            caps.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) -> NetworkType.GSM
            caps.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET) -> NetworkType.ETHERNET
            else -> NetworkType.UNKNOWN
        }
    } else {
        // Here the type comes from the active NetworkInfo, but the address and prefix come from
        // enumerating interfaces, so the two are found independently.
        val activeNetworkInfo = cm.activeNetworkInfo?.takeIf { it.isConnectedOrConnecting }
        val currentInterface = getCurrentInterface()
        networkType = when (activeNetworkInfo?.type) {
            null -> NetworkType.DISCONNECTED
            ConnectivityManager.TYPE_WIFI -> NetworkType.WIFI
            ConnectivityManager.TYPE_MOBILE -> NetworkType.GSM
            ConnectivityManager.TYPE_ETHERNET -> NetworkType.ETHERNET
            else -> NetworkType.UNKNOWN
        }
        ipAddress = currentInterface?.address?.hostAddress
        netmask = currentInterface?.networkPrefixLength?.toInt()
        // On this path a gateway is found only for Wi-Fi, read from DhcpInfo as an int that
        // Formatter turns into dotted form.
        defaultGateway = when(networkType) {
            NetworkType.WIFI -> {
                val wm = applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager
                wm.dhcpInfo?.let { Formatter.formatIpAddress(it.gateway) }
            }
            else -> null
        }
    }

    val netmaskIp = netmask?.let { netmaskPrefixToIp(it) }

    // RSSI is read only for WIFI, and it is null when no connected or connecting Wi-Fi NetworkInfo
    // is found.
    val signalStrength = when(networkType) {
        NetworkType.WIFI -> getConnectedWiFiInfo()?.rssi
        else -> null
    }

    val networkName = when (networkType) {
        // The SSID comes wrapped in double quotes, so they are stripped. For GSM the operator name
        // is used instead.
        NetworkType.WIFI -> getConnectedWiFiInfo()?.ssid?.removeSurrounding("\"")
        NetworkType.GSM -> getMobileOperatorName()
        else -> null
    }

    return ConnectionInfo(
        networkType, ipAddress, netmask,
        netmaskIp, defaultGateway, networkName, signalStrength
    )
}

// Converts a prefix length (e.g. 24) to a dotted netmask (e.g. 255.255.255.0)
fun netmaskPrefixToIp(prefix: Int): String {
    // Starts from four 0xFF bytes and shifts host bits out from the last byte backwards. For
    // prefix 20, remaining is 12: byte 3 is shifted by 8 to 0, then byte 2 by 4 to 240, giving
    // 255.255.240.0.
    val hostBytes = IntArray(BYTES_IN_IPV4){ IPV4_MAX_NUMBER }
    var remaining = (MAX_NETMASK_PREFIX - prefix).toInt()
    for (i in hostBytes.indices.reversed()) {
        val bits = (remaining).coerceAtMost(8)
        hostBytes[i] = (hostBytes[i] shl bits) and IPV4_MAX_NUMBER
        remaining -= 8
        // Stops once no host bits are left. Prefix 32 gives remaining 0, so the loop leaves every
        // byte at 255.
        if (remaining < 1) {
            break
        }
    }
    return hostBytes.joinToString(".")
}

fun Context?.isNetworkAvailable(): Boolean {
    var willLog = true
    // Uses activeNetworkInfo on every API level and needs it connected, not merely connecting. A
    // null context gives null here.
    val runningNetworkType: String? = this?.getConnectivityManager()
        ?.activeNetworkInfo?.takeIf {
            it.isConnected
        }?.let {
            when(it.type) {
                ConnectivityManager.TYPE_MOBILE -> "GSM"
                ConnectivityManager.TYPE_WIFI ->  "Wifi"
                ConnectivityManager.TYPE_ETHERNET ->  "LAN"
                else ->  "unknown connection with type: "+ it.type
            }
        }
        ?: {
            willLog = false
            null
        }()
    if(willLog) {
        MelbetixLog.get().debug("network is available over $runningNetworkType")
    }
    if (runningNetworkType == null) {
        MelbetixLog.get().debug("network is not available")
       return false
    }
    return true
}

fun WifiInfo?.getWiFiInfoLogPayload(): JSONObject {
    val json = JSONObject()
    try {
        json.put(
            "time",
            DateUtils.getYMDHMS().format(TimestampUtilWrapper.getDate())
        )
        // A null receiver is recorded as "disconnected"; otherwise the whole toString text of the
        // WifiInfo is stored.
        val wifi: String = this?.toString() ?: "disconnected"
        json.put("wifi", wifi)

    } catch (e: JSONException) {
        // On a JSON error the object is still returned, possibly without the wifi field.
        MelbetixLog.get().info("Utils.getWiFiInfoLogPayload JSON error", e)
    }
    return json
}

@SuppressLint("HardwareIds")
fun Context.getMobileOperatorName(): String?{
    // The safe cast gives null instead of throwing when the service is not a TelephonyManager.
    return (this.getSystemService(Context.TELEPHONY_SERVICE) as? TelephonyManager)?.networkOperatorName
}

fun Context?.getConnectedWiFiInfo(): WifiInfo? {
    var wifiInfo: WifiInfo? = null
    // WifiManager.connectionInfo is returned only when some connected or connecting Wi-Fi
    // NetworkInfo exists. Otherwise, or with a null context, the result is null.
    this?.getConnectivityManager()?.allNetworkInfo?.find {
        it.isConnectedOrConnecting && it.type == ConnectivityManager.TYPE_WIFI
    }?.let {
        val wifiManager = this.applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager
        val connInfo = wifiManager.connectionInfo
        wifiInfo = connInfo
    }
    return wifiInfo
}

fun Context?.isConnectedViaMobile(): Boolean {
    return if (this == null) {
        false
    } else {
        val cm = getConnectivityManager()
        // From M onward this checks the active network's cellular transport; earlier levels check
        // the active NetworkInfo type. Either one returns false when nothing is active.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            (cm.getNetworkCapabilities(cm.activeNetwork)?:return false)
                .hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)
        } else {
            (cm.activeNetworkInfo?: return false)
                .type == ConnectivityManager.TYPE_MOBILE
        }
    }
}

/**
 * Walks the interfaces in enumeration order and returns the first address with a broadcast
 * address, which only IPv4 addresses have. A SocketException, including one thrown by
 * isPossibleMasterAndRunning, is logged and gives null.
 */
private fun getCurrentInterface(): InterfaceAddress? {
    try {
        val networkInterfaces = NetworkInterface.getNetworkInterfaces()
        while (networkInterfaces.hasMoreElements()) {
            val ni = networkInterfaces.nextElement()
            if (isPossibleMasterAndRunning(ni)) {
                ni.interfaceAddresses
                    .filter { it.broadcast != null }
                    .firstOrNull()
                    ?.let { return it }
            }
        }
    } catch (e: SocketException) {
        MelbetixLog.get().error("Could not enumerate network interfaces", e)
    }
    return null
}

@Throws(SocketException::class)
private fun isPossibleMasterAndRunning(networkInterface: NetworkInterface): Boolean {
    // Rejects loopback, virtual, down and paxusb-named interfaces. The property getters can throw
    // SocketException, which is passed to the caller.
    return (!networkInterface.isLoopback
            && !networkInterface.isVirtual
            && networkInterface.isUp
            && !networkInterface.name.startsWith("paxusb"))
}

fun getIpAddress(): String? =
    getCurrentInterface()?.address?.hostAddress

fun isIpAddressLocal(localServerIp: String): Boolean{
    // InetAddress.getByName throws UnknownHostException for a name it cannot resolve, and nothing
    // here catches it.
    val serverAddress = InetAddress.getByName(localServerIp).address
    val parsedInterface = getCurrentInterface()
    if (parsedInterface != null) {
        // For an IPv4 address with prefix 24, shift is 4*8-24 = 8, so two addresses match when
        // their first three bytes match.
        val shift = parsedInterface.address.address.size * 8 - parsedInterface.networkPrefixLength
        val deviceAddress = parsedInterface.address.address
        val deviceMasked: Long = maskIp(shift, deviceAddress)
        val serverMasked: Long = maskIp(shift, serverAddress)

        return deviceMasked == serverMasked
    }
    return false
}

fun isIpAddressSelf(localServerIp: String): Boolean{
    val serverAddress = InetAddress.getByName(localServerIp).address
    val parsedInterface = getCurrentInterface()
    val address = parsedInterface?.address
    val addressBytes = address?.address
    // Compares raw address bytes exactly, and gives false when no interface is found.
    return addressBytes?.contentEquals(serverAddress) == true
}

// Right-aligns the address bytes into a long and clears the lowest `shift` bits
fun maskIp(shift: Int, address: ByteArray): Long {
    val deviceBytes = ByteBuffer.allocate(8)
    // Bytes are placed at the right end of the 8-byte buffer, so an IPv4 address fills positions 4
    // to 7.
    val diff: Int = 8 - address.size
    for (i in address.indices) {
        deviceBytes.put(i + diff, address[i])
    }

    // getLong reads big-endian, and shifting right then left by shift zeroes the low shift bits,
    // leaving the network part.
    return deviceBytes.getLong(0) shr shift shl shift
}

/*
 * Converts dotted IPv4 strings to and from 32-bit unsigned numbers, with the first octet in the
 * top byte, and derives a subnet's usable host range.
 */
package com.melbetix.storyouspay.features.print.printers.discovery

internal object IpUtils {
    private const val FIRST = 24
    private const val SECOND = 16
    private const val THIRD = 8
    private const val IP_MAX = 255u


    fun numToIp(ip: UInt): String {
        return "${ip shr FIRST and IP_MAX}" +
                ".${ip shr SECOND and IP_MAX}" +
                ".${ip shr THIRD and IP_MAX}" +
                ".${ip and IP_MAX}"
    }

    /**
     * Needs at least four dot-separated decimal parts; fewer parts or non-numeric text throw.
     */
    fun ipToNum(ipAddress: String): UInt {
        val parts = ipAddress.split(".")

        return (
                (parts[0].toUInt() shl FIRST)
                        or (parts[1].toUInt() shl SECOND)
                        or (parts[2].toUInt() shl THIRD)
                        or parts[3].toUInt())
    }

    fun highestSubnetIpAddress(ipAddress: String, netmaskIp: String): UInt {
        //ignore broadcast address
        return (ipToNum(ipAddress) or (ipToNum(netmaskIp).inv())) - 1u
    }

    fun lowestSubnetIpAddress(ipAddress: String, netmaskIp: String): UInt {
        //ignore base address
        return (ipToNum(ipAddress) and ipToNum(netmaskIp)) + 1u
    }
}

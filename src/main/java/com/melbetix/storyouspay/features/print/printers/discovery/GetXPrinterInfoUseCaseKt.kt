/*
 * Supplies a factory that opens a LAN printer connection to a given IP address on port 80, where
 * XPrinters serve HTTP.
 */
@file:JvmName("GetXPrinterInfoUseCaseKt")

package com.melbetix.storyouspay.features.print.printers.discovery

import com.melbetix.storyouspay.print.io.LANPrinterIO
import com.melbetix.storyouspay.print.io.PrinterIO

/**
 * HTTP socket for XPrinters are all over port 80
 */
private const val HTTP_PORT = 80

private val XprinterHttpSocket: (String) -> PrinterIO = { ipAddress -> LANPrinterIO(ipAddress, HTTP_PORT) }
fun getXprinterHttpSocket() = XprinterHttpSocket

/*
 * Sends an HTTP/1.0 GET for the root page over the injected connection and collects the reply as
 * text, up to roughly 64 KiB. The page counts only if it contains the mark in any letter case. The
 * first MAC address found in it is returned in upper case with colons.
 */
package com.melbetix.storyouspay.features.print.printers.discovery

import com.melbetix.storyouspay.print.io.PrinterIO

/**
 * Asks a LAN address for the web page an XPrinter serves on port 80 and reads the printer's MAC
 * address from it.
 */
class GetXPrinterInfoUseCase(
    private val httpSocket: (String) -> PrinterIO = getXprinterHttpSocket(),
) {

    data class XPrinterInfo(val ipAddress: String, val macAddress: String)

    class NotXprinterException(message: String) : Exception(message)

    suspend operator fun invoke(ipAddress: String, timeoutMs: Int = DEFAULT_TIMEOUT): XPrinterInfo {
        val page = httpSocket(ipAddress).open(timeoutMs).use { io ->
            io.write("GET / HTTP/1.0\r\nHost: $ipAddress\r\nConnection: close\r\n\r\n".toByteArray(Charsets.US_ASCII))
            val response = StringBuilder()
            val buffer = ByteArray(BUFFER_SIZE)
            while (response.length < MAX_PAGE_LENGTH) {
                // a printer that keeps the connection open ends the page with a read timeout
                val read = runCatching { io.read(buffer, timeoutMs) }.getOrElse { if (response.isEmpty()) throw it else -1 }
                // A failure before any byte arrives was rethrown just above, so an address that
                // doesn't answer reaches the caller as that I/O error, not as
                // NotXprinterException.
                if (read <= 0) break
                // ISO_8859_1 turns each byte into exactly one char, so no byte can fail to decode
                // and the length check counts bytes.
                response.append(String(buffer, 0, read, Charsets.ISO_8859_1))
            }
            response.toString()
        }
        if (!page.contains(XPRINTER_MARK, ignoreCase = true)) {
            throw NotXprinterException("No XPrinter at $ipAddress")
        }
        val mac = MAC_ADDRESS.find(page)?.value
            ?: throw NotXprinterException("XPrinter at $ipAddress shows no MAC address")
        return XPrinterInfo(ipAddress = ipAddress, macAddress = mac.uppercase().replace('-', ':'))
    }

    companion object {
        private const val DEFAULT_TIMEOUT = 3000
        private const val BUFFER_SIZE = 1024
        private const val MAX_PAGE_LENGTH = 64 * 1024
        private const val XPRINTER_MARK = "xprinter"
        /**
         * The backreference forces one separator throughout, so "ab-cd-ef-01-23-45" matches and is
         * returned as "AB:CD:EF:01:23:45", while a mix of ":" and "-" does not match.
         */
        private val MAC_ADDRESS = Regex("\\b[0-9A-Fa-f]{2}([:-])[0-9A-Fa-f]{2}(\\1[0-9A-Fa-f]{2}){4}\\b")
    }
}

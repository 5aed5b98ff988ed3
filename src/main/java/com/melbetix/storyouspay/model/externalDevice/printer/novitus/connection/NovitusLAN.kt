/*
 * Sends and receives Novitus printer bytes over the network on port 6001 through NetIO. The
 * connection is opened in the constructor and closed by finish; replies carry two-byte CRCs.
 */
package com.melbetix.storyouspay.model.externalDevice.printer.novitus.connection

import com.melbetix.storyouspay.model.externalDevice.printer.novitus.Novitus
import com.melbetix.storyouspay.print.io.NetIO

/**
 * JvmOverloads gives Java callers a constructor taking only the address, which creates its own
 * NetIO.
 */
open class NovitusLAN @JvmOverloads constructor(address: String, private val io: NetIO = NetIO()) : NovitusConnection {
    init {
        io.open(address, PORT)
    }

    override fun write(data: ByteArray) {
        io.write(data, 0, data.size)
    }

    override fun read(target: ByteArray, start: Int, end: Int): Int {
        var result = 0
        // Up to 99 reads; the first nonzero result returns at once, otherwise 0.
        repeat(READ_MAX_TRIES) {
            result = io.read(target, start, end, READ_TIMEOUT)
            if (result != 0) return result
        }
        return result
    }

    override fun finish() {
        io.close()
    }

    override fun getCrcLength() = Novitus.CRC_LENGTH_2_BYTES

    companion object {
        private const val PORT = 6001
        private const val READ_MAX_TRIES = 99
        private const val READ_TIMEOUT = 10
    }
}

/*
 * Sends and receives bytes for a Novitus printer over Bluetooth through BTPrintingModified. The
 * connection is opened on construction and finish releases it; replies carry two-byte CRCs.
 */
package com.melbetix.storyouspay.model.externalDevice.printer.novitus.connection

import com.melbetix.storyouspay.model.externalDevice.printer.BTPrintingModified
import com.melbetix.storyouspay.model.externalDevice.printer.novitus.Novitus

class NovitusBT(address: String?) : NovitusConnection {

    internal var bt = BTPrintingModified().apply { open(address) }

    override fun write(data: ByteArray) {
        bt.write(data, 0, data.size)
    }

    override fun read(target: ByteArray, start: Int, end: Int): Int {
        var result = 0
        // Tries up to 99 reads. Any nonzero result, negative ones included, returns at once, so 0
        // comes back only after all 99 reads have returned 0.
        repeat(READ_MAX_TRIES) {
            result = bt.read(target, start, end, READ_TIMEOUT)
            if (result != 0) return result
        }
        return result
    }

    override fun finish() {
        bt.close()
    }

    override fun getCrcLength() = Novitus.CRC_LENGTH_2_BYTES

    companion object {
        private const val READ_MAX_TRIES = 99
        private const val READ_TIMEOUT = 10
    }
}

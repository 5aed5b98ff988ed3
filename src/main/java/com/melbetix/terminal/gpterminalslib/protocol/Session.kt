/*
 * Each Session takes the next process-wide id starting from 1, and getPacketId counts its packet
 * ids up from 1.
 */
package com.melbetix.terminal.gpterminalslib.protocol

class Session(val sourceId: String, val destinationId: String) {

    companion object {
        private var lastSessionId = 1
    }

    var ignorePacketIdCheck = false
    val id = lastSessionId++

    var lastPacketId = 0
    fun getPacketId() = ++lastPacketId

}

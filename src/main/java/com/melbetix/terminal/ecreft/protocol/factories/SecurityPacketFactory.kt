/*
 * Handles the working-key exchange. sendWorkingKey passes the packet's token and its Module and
 * Exponent values to SecurityEngine and replies with a B3 packet carrying the new key and its
 * check value. confirmWorkingKey then tells SecurityEngine whether the terminal answered with
 * Result 0.
 */
package com.melbetix.terminal.ecreft.protocol.factories

import com.melbetix.terminal.ecreft.protocol.Packet
import com.melbetix.terminal.ecreft.protocol.PacketType
import com.melbetix.terminal.ecreft.protocol.SecurityEngine
import com.melbetix.terminal.ecreft.protocol.getBinaryVariable
import com.melbetix.terminal.ecreft.protocol.getNumericVariable

internal class SecurityPacketFactory {

    fun sendWorkingKey(packet: Packet): Packet =
        SecurityEngine
            .generateNewKey(
                packet.token.serializePayload(),
                packet.getBinaryVariable("Module"),
                packet.getBinaryVariable("Exponent")
            )
            .let {
                PacketType.B3.getPacketParams(packet.token, it.key, it.keyCheckValue)
                    .let { params -> Packet(params) }
            }

    fun confirmWorkingKey(packet: Packet) {
        SecurityEngine.confirmKey(
            packet.token.serializePayload(),
            packet.getNumericVariable("Result") == 0
        )
    }
}

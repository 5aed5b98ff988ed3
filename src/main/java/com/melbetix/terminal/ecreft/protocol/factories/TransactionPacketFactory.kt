/*
 * Builds outgoing S1 (start) and P1 (interrupt) packets. It also publishes the contents of an
 * incoming packet's Status and Message variables on the LiveStream under the key "info".
 */
package com.melbetix.terminal.ecreft.protocol.factories

import com.melbetix.terminal.ecreft.Config
import com.melbetix.terminal.ecreft.EventData
import com.melbetix.terminal.ecreft.InfoData
import com.melbetix.terminal.ecreft.OperationType
import com.melbetix.terminal.ecreft.TokenGenerator
import com.melbetix.terminal.ecreft.TransactionStatus
import com.melbetix.terminal.ecreft.protocol.Packet
import com.melbetix.terminal.ecreft.protocol.PacketType
import com.melbetix.terminal.ecreft.protocol.US
import com.melbetix.terminal.ecreft.protocol.getNumericVariable
import com.melbetix.terminal.ecreft.protocol.getTextVariable

import dev.shreyaspatil.livestream.LiveStream

internal class TransactionPacketFactory(
    private val config: Config,
    private val liveStream: LiveStream<EventData>
) {

    /**
     * The S1 values lead with TokenGenerator.nextToken, the Sales operation value and the
     * configured device id, followed by the caller's transaction and amount arguments in that
     * order.
     */
    fun startTransaction(
        transactionId: String,
        grossSalesAmount: Int,
        netSalesAmount: Int,
        vatValue: Int,
        currencyCode: String,
        cashbackAmount: Int,
        maximumCashbackAmount: Int
    ): Packet = PacketType.S1.getPacketParams(
        TokenGenerator.nextToken,
        OperationType.Sales.value,
        config.device.deviceId,
        transactionId,
        grossSalesAmount,
        netSalesAmount,
        vatValue,
        currencyCode,
        cashbackAmount,
        maximumCashbackAmount
    ).let { Packet(it) }

    fun interruptTransaction(): Packet = PacketType.P1.getPacketParams().let { Packet(it) }

    fun receiveInfo(packet: Packet) {
        liveStream.set("info", InfoData(
            TransactionStatus.getByValue(packet.getNumericVariable("Status")),
            packet.getTextVariable("Message").split(US.toChar())
        ))
    }
}

/*
 * Builds the reply packets for the utility commands of the ECR–EFT link: the test reply (T2),
 * protocol version negotiation (T3, T4, T5) and the device parameter report (D5). It also tracks a
 * timed unavailability window. The negotiated version lives in
 * config.device.currentProtocolVersion. requestSupportedProtocols and setProtocolVersion write it,
 * and testResponse reads it. The t2sent flag is set by testResponse and cleared by
 * afterEachIntReceived. unavailabilityJob is started by startUnavailability, awaited by
 * checkAvailability and cancelled by afterEachAckSent.
 */
package com.melbetix.terminal.ecreft.protocol.factories

import com.melbetix.commonutils.CoroutineProviderScope
import com.melbetix.commonutils.getProvider
import com.melbetix.terminal.ecreft.Config
import com.melbetix.terminal.ecreft.TokenGenerator
import com.melbetix.terminal.ecreft.protocol.ASCII_ACK
import com.melbetix.terminal.ecreft.protocol.ASCII_NAK
import com.melbetix.terminal.ecreft.protocol.PROTOCOL_VERSION_NO_NEGOTIATION_SUPPORT
import com.melbetix.terminal.ecreft.protocol.Packet
import com.melbetix.terminal.ecreft.protocol.PacketType
import com.melbetix.terminal.ecreft.protocol.SECOND
import com.melbetix.terminal.ecreft.protocol.getExtendedText
import com.melbetix.terminal.ecreft.protocol.getNumericVariable
import com.melbetix.terminal.ecreft.protocol.getTextVariable

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

import timber.log.Timber

internal class UtilityPacketFactory(private val config: Config) : CoroutineScope by CoroutineProviderScope() {

    /**
     * Holds the most recently launched unavailability delay. It is null when no window is open or
     * after one was cancelled.
     */
    private var unavailabilityJob: Job? = null
    /**
     * True once a T2 has been built. After a T1 is answered with ACK, this lets
     * afterEachIntReceived send one more T2.
     */
    private var t2sent = false

    companion object {
        /**
         * These sentinels are stored in currentProtocolVersion in place of a real version number.
         */
        const val NO_SUPPORTED_PROTOCOL = -2
        const val LATEST_PROTOCOL = -1
    }

    fun testResponse(packet: Packet?): Packet { //This method is used also when answering test command from EFT
        t2sent = true
        return Packet(
            PacketType.T2.getPacketParams(
                packet?.token ?: TokenGenerator.nextToken,
                when (config.device.currentProtocolVersion) {
                    // LATEST_PROTOCOL reports the last entry of the supported list. last() throws
                    // if that list is empty.
                    LATEST_PROTOCOL -> {
                        config.device.supportedProtocolVersions.last().toString()
                    }
                    // When no common version exists, the version field is sent empty.
                    NO_SUPPORTED_PROTOCOL -> {
                        ""
                    }
                    else -> {
                        config.device.currentProtocolVersion.toString()
                    }
                },
                config.device.deviceManufacturer,
                config.device.deviceModel,
                config.device.deviceId
            )
        )
    }

    fun requestSupportedProtocols(packet: Packet): Packet? {
        return when {
            // A version above the no-negotiation level starts negotiation with a T3. A missing or
            // non-numeric version is read as NO_SUPPORTED_PROTOCOL and compared the same way.
            getProtocolVersionFromPacket(packet) > PROTOCOL_VERSION_NO_NEGOTIATION_SUPPORT -> {
                Packet(
                    PacketType.T3.getPacketParams(
                        packet.token
                    )
                )
            }
            // Otherwise the device falls back to the no-negotiation version if it supports it.
            // Returning null means no packet is sent.
            config.device.supportedProtocolVersions.contains(PROTOCOL_VERSION_NO_NEGOTIATION_SUPPORT) -> {
                config.device.currentProtocolVersion = PROTOCOL_VERSION_NO_NEGOTIATION_SUPPORT
                null
            }
            else -> {
                config.device.currentProtocolVersion = NO_SUPPORTED_PROTOCOL
                null
            }
        }
    }

    private fun getProtocolVersionFromPacket(packet: Packet): Int {
        // The default text is the sentinel itself, and toIntOrNull maps any other non-numeric text
        // to the same sentinel.
        return packet.getTextVariable("ProtocolVersion", "$NO_SUPPORTED_PROTOCOL").toIntOrNull() ?: NO_SUPPORTED_PROTOCOL
    }

    fun listSupportedProtocols(packet: Packet): Packet {
        return Packet(
            PacketType.T4.getPacketParams(
                packet.token,
                config.device.supportedProtocolVersions.map{
                    it.toString()
                }
            )
        )
    }

    fun selectSupportedProtocol(packet: Packet): Packet {
        // For example, the terminal sends "3", "5", "x" and the device supports 1, 3, 5. "x" is
        // dropped, the intersection is {3, 5} and the reply carries 5. With no overlap the reply
        // carries an empty string.
        val terminalSupportedProtocolVersions = packet.getExtendedText("SupportedProtocolVersions").mapNotNull { it.toIntOrNull() }
        val maxSupportedProtocolVersion = terminalSupportedProtocolVersions.intersect(config.device.supportedProtocolVersions).maxOrNull()

        return Packet(
            PacketType.T5.getPacketParams(
                packet.token,
                maxSupportedProtocolVersion?.toString() ?: ""
            )
        )
    }

    fun setProtocolVersion(packet: Packet) {
        // The version is stored exactly as received, with no check against
        // supportedProtocolVersions. A missing value stores NO_SUPPORTED_PROTOCOL.
        config.device.currentProtocolVersion = getProtocolVersionFromPacket(packet)
    }

    /**
     * Boolean capabilities are encoded as 1 or 0. All other fields are copied straight from
     * config.device.
     */
    fun deviceParameters(packet: Packet): Packet = Packet(
        PacketType.D5.getPacketParams(
            token = packet.token,
            printerLineWidth = config.device.printerLineWidth,
            printerDoubleWidth = config.device.printerLineWidthDoubleWidth,
            printerQuadWidth = config.device.printerLineWidthQuadWidth,
            printerLineWidthHeader = config.device.printerLineWidthHeader,
            printerDoubleHeightFontAvailability = if (config.device.allowDoubleHeight) 1 else 0,
            printerQuadHeightFontAvailability = if (config.device.allowQuadHeight) 1 else 0,
            printerInverseModeAvailability = if (config.device.allowInverseMode) 1 else 0,
            barCodeMaxLength = config.device.maxBarcodeLength,
            qrCodeMaxLength = config.device.maxQrCodeLength,
            imageMaxQuatity = config.device.maxImageQuantity,
            imageMaxWidth = config.device.maxImageWidth,
            imageMaxHeight = config.device.maxImageHeight,
            imageAspectRatio = config.device.aspectRatio,
            lineBufferSize = config.device.lineBufferSize,
            displayNumberbOfLines = config.device.displayLinesCount,
            displayCharactersPerLine = config.device.displayCharactersPerLine,
            cashRegisteruserKeys = config.device.keyLabels.toList(),
            eftTopology = config.device.eftTopology.value,
            nfcInterface = if (config.device.nfcReader) 1 else 0,
            contactReader = if (config.device.ccrReader) 1 else 0,
            contactlessReader = if (config.device.mcrReader) 1 else 0,
            barcodeScannerAvailability = if (config.device.barcodeReader) 1 else 0,
        )
    )

    suspend fun checkAvailability() {
        // Suspends until the current window's delay ends or is cancelled. Returns at once when no
        // window is open.
        unavailabilityJob?.join()
    }

    fun startUnavailability(packet: Packet) {
        unavailabilityJob = launch(getProvider().io) {
            // The wait is this value multiplied by SECOND. Zero or a negative value ends the
            // window immediately.
            val timeOfUnavailability = packet.getNumericVariable("TimeOfUnavailability")
            Timber.i("EcrEftTerminal %s", "Terminal unavailability started for ${timeOfUnavailability}s")
            delay(timeOfUnavailability * SECOND)
            Timber.i("EcrEftTerminal %s", "Terminal unavailability ended")
        }
    }

    fun afterEachAckSent() {
        // Any ACK sent ends an open window early.
        if (unavailabilityJob == null)
            return

        Timber.i("EcrEftTerminal %s", "Terminal unavailability cancelled")
        unavailabilityJob?.cancel()
        unavailabilityJob = null
    }

    fun afterEachIntReceived(received: Int, originalCommand: Packet?): Packet? {
        return when {
            // This branch needs all three conditions: a T2 was sent, the original command was T1
            // and ACK came back. The flag is cleared and a second T2 with a fresh token is
            // returned.
            t2sent && PacketType.T1 == originalCommand?.command && ASCII_ACK == received -> {
                t2sent = false
                testResponse(null) //Test response as a confirmation that test was correctly received by EFT
            }
            //21 is special enquiery we sent. If it was answered by ADK, let's cancel the flag. If not, we will have many flaged Test packets.
            ASCII_NAK != received -> {
                // Any reply other than NAK clears the flag, so later packets are not treated as
                // pending test replies.
                t2sent = false
                null
            }
            else -> {
                // A NAK leaves t2sent set, so a later ACK to the same T1 can still trigger the
                // confirming T2.
                null
            }
        }
    }


}

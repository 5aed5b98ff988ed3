/*
 * Turns incoming input-request packets into request objects, publishes them on the LiveStream
 * under the "input" key, and answers with K0 status packets. Question, option and text requests
 * suspend in handleInput until the shared continuation is resumed by a respond or cancel callback,
 * a timeout or interruptInputRequest. runningRequest and runningRequestData hold the single active
 * request, so a second request that arrives while one is active is answered at once with status 1.
 * Message requests never suspend: they reply with status 0 straight away and only start their own
 * timer.
 */
package com.melbetix.terminal.ecreft.protocol.factories

import com.melbetix.commonutils.CoroutineProviderScope
import com.melbetix.terminal.ecreft.EventData
import com.melbetix.terminal.ecreft.InputMessageRequestData
import com.melbetix.terminal.ecreft.InputMultiOptionRequestData
import com.melbetix.terminal.ecreft.InputQuestionRequestData
import com.melbetix.terminal.ecreft.InputRequestData
import com.melbetix.terminal.ecreft.InputSingleOptionRequestData
import com.melbetix.terminal.ecreft.InputTextRequestData
import com.melbetix.terminal.ecreft.InputValueType
import com.melbetix.terminal.ecreft.protocol.BinaryVariable
import com.melbetix.terminal.ecreft.protocol.Packet
import com.melbetix.terminal.ecreft.protocol.PacketType
import com.melbetix.terminal.ecreft.protocol.SECOND
import com.melbetix.terminal.ecreft.protocol.getExtendedText
import com.melbetix.terminal.ecreft.protocol.getExtendedTextArray
import com.melbetix.terminal.ecreft.protocol.getNumericAsBoolean
import com.melbetix.terminal.ecreft.protocol.getNumericVariable
import com.melbetix.terminal.ecreft.protocol.getTextConstant
import com.melbetix.terminal.ecreft.protocol.getTextVariable

import dev.shreyaspatil.livestream.LiveStream

import kotlin.coroutines.resume

import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine

import timber.log.Timber

internal class InputPacketFactory(
    private val liveStream: LiveStream<EventData>
) : CoroutineScope by CoroutineProviderScope() {
    /**
     * The suspended caller of the active request. The first resume of this continuation decides
     * the reply; later resumes are either guarded by isActive or caught.
     */
    private var runningRequest: CancellableContinuation<Packet>? = null
    private var runningRequestData: InputRequestData<*>? = null

    /**
     * Reports 1 while a request is still waiting for input and 0 otherwise, without touching the
     * request itself.
     */
    fun inputStatus(packet: Packet) = getInputStatus(packet.token, if (runningRequest?.isActive == true) 1 else 0)

    fun interruptInputRequest(packet: Packet): Packet {
        // Resuming a continuation that has already been resumed throws IllegalStateException. That
        // case only means the request had already finished, so it is ignored; any other error is
        // logged.
        runCatching {
            runningRequest?.resume(getInputStatus(packet.token, 0))
        }.exceptionOrNull()?.also {
            if (it !is IllegalStateException)
                Timber.e(it, "EcrEftTerminal %s", "Error on sending timeout response to InputRequest")
        }
        // The interrupt packet gets its own status-0 reply, separate from the reply delivered to
        // the suspended request.
        return getInputStatus(packet.token, 0)
    }

    fun receiveInputMessage(packet: Packet): Packet {
        val inputRequestData = InputMessageRequestData(
            packet.getExtendedText("TextToDisplay"),
            packet.getNumericAsBoolean("FinishingByPressingKey"),
            packet.getNumericVariable("Timeout", DEFAULT_TIMEOUT)
        )
        // Set a timeout on the message
        launch(Dispatchers.Unconfined) {
            // With the default timeout of 120, this waits 120 * SECOND before calling onTimeout.
            // The reply below does not wait for this timer.
            delay(inputRequestData.timeout * SECOND)
            inputRequestData.onTimeout.invoke()
        }
        liveStream.set("input", inputRequestData)

        // Answered at once with status 0, because a message needs no result and is not stored as
        // runningRequest.
        return getInputStatus(packet.token, 0)
    }

    /**
     * Suspends until the user answers, cancels or times out, then returns the K0 packet built for
     * that outcome.
     */
    suspend fun receiveInputQuestion(packet: Packet) =
        handleInput(
            packet,
            InputQuestionRequestData(
                packet.getExtendedText("Query"),
                packet.getExtendedText("Answer1"),
                packet.getExtendedText("Answer2"),
                packet.getNumericVariable("Timeout", DEFAULT_TIMEOUT),
                getOnResult(packet.token),
                getOnCancel(packet.token)
            )
        )

    suspend fun receiveInputSingleOption(packet: Packet) =
        handleInput(
            packet,
            InputSingleOptionRequestData(
                titleLines = packet.getExtendedText("Title"),
                optionLines = packet.getExtendedTextArray("Options"),
                defaultOption = packet.getNumericVariable("DefaultOption"),
                timeout = packet.getNumericVariable("Timeout", DEFAULT_TIMEOUT),
                respond = getOnResult(packet.token),
                cancel = getOnCancel(packet.token)
            )
        )

    suspend fun receiveInputMultiOption(packet: Packet) =
        handleInput(
            packet,
            InputMultiOptionRequestData(
                titleLines = packet.getExtendedText("Title"),
                optionLines = packet.getExtendedTextArray("Positions"),
                timeout = packet.getNumericVariable("Timeout", DEFAULT_TIMEOUT),
                respond = getOnResult(packet.token),
                cancel = getOnCancel(packet.token)
            )
        )

    suspend fun receiveInputText(packet: Packet) =
        handleInput(
            packet,
            InputTextRequestData(
                titleLines = packet.getExtendedText("Title"),
                defaultValue = packet.getTextVariable("Value"),
                valueType = InputValueType.getByValue(packet.getTextConstant("ValueType", "T")),
                maximalSize = packet.getNumericVariable("MaximalSize"),
                emptyValue = packet.getNumericAsBoolean("EmptyValue"),
                masking = packet.getNumericAsBoolean("Masking"),
                keyboard = packet.getNumericAsBoolean("Keyboard"),
                barcodeScanner = packet.getNumericAsBoolean("BarcodeScanner"),
                timeout = packet.getNumericVariable("Timeout", DEFAULT_TIMEOUT),
                respond = getOnResult(packet.token),
                cancel = getOnCancel(packet.token)
            )
        )

    // region Private methods

    private fun getInputStatus(token: BinaryVariable, status: Int, result: List<String> = emptyList()) =
        Packet(PacketType.K0.getPacketParams(token, status, result))

    private suspend fun handleInput(packet: Packet, inputRequest: InputRequestData<*>) =
        suspendCancellableCoroutine<Packet> {
            // While another request is still active, this one is refused with status 1. The stored
            // continuation and data are left untouched, so the running dialog continues.
            if (runningRequest?.isActive == true)
                it.resume(getInputStatus(packet.token, 1))
            else {
                // Both fields are stored before publishing, so the callbacks and the timer find
                // this continuation when they fire.
                runningRequest = it
                runningRequestData = inputRequest

                // Execute timeout if requested
                val timeout = runningRequestData?.timeout ?: 0
                // A timeout of 0 or less starts no timer, so the request waits only for respond,
                // cancel or interrupt.
                if(timeout > 0) {
                    launch(Dispatchers.Unconfined) {
                        delay(timeout * SECOND)
                        // If the user answered first, the continuation is no longer active and the
                        // timer does nothing.
                        if (runningRequest?.isActive == true) {
                            runCatching {
                                runningRequest?.resume(getInputStatus(packet.token, 0))
                            }.exceptionOrNull()?.also { ex ->
                                Timber.e(ex, "Error on sending timeout response to InputRequest")
                            }
                            // Runs after the status-0 reply has been sent, letting the displayed
                            // request react to the timeout.
                            runningRequestData?.onTimeout?.invoke()
                        }
                    }
                }

                // Published only after runningRequest is set, so the UI cannot answer a request
                // that has not been registered.
                liveStream.set("input", runningRequestData)
            }
        }

    /**
     * A List result is sent as one string per element, so listOf(1, 3) becomes ["1", "3"]. Any
     * other value becomes a single-element list, so 2 becomes ["2"].
     */
    private fun getOnResult(token: BinaryVariable): suspend (Any) -> Unit = { result ->
        if (runningRequest?.isActive == true) {
            runningRequest?.resume(
                getInputStatus(
                    token,
                    0,
                    if (result is List<*>) result.map { it.toString() } else listOf(result.toString())
                )
            )
        }
    }

    /**
     * Cancelling sends status 0 with an empty result list, the same reply that a timeout sends.
     */
    private fun getOnCancel(token: BinaryVariable): () -> Unit = {
        if (runningRequest?.isActive == true) {
            runningRequest?.resume(getInputStatus(token, 0))
        }
    }

    // endregion

    companion object {
        /**
         * Timeout in seconds, used when the packet carries no Timeout field.
         */
        const val DEFAULT_TIMEOUT = 120
    }
}

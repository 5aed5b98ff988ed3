package com.melbetix.terminal.gpterminalslib.standalone

import com.melbetix.terminal.gpterminalslib.io.GpIO
import com.melbetix.terminal.gpterminalslib.protocol.GPCustomMessageException
import com.melbetix.terminal.gpterminalslib.protocol.GPTerminalException
import com.melbetix.terminal.gpterminalslib.protocol.Packet
import com.melbetix.terminal.gpterminalslib.protocol.PacketFormatException
import com.melbetix.terminal.gpterminalslib.protocol.PacketIdException
import com.melbetix.terminal.gpterminalslib.protocol.RecoverableException
import com.melbetix.terminal.gpterminalslib.protocol.ResponseCode
import com.melbetix.terminal.gpterminalslib.protocol.Session
import com.melbetix.terminal.gpterminalslib.protocol.SessionCommandFactory
import com.melbetix.terminal.gpterminalslib.protocol.Terminal
import com.melbetix.terminal.gpterminalslib.protocol.TerminalBusyException
import com.melbetix.terminal.gpterminalslib.protocol.TerminalNotReadyException
import com.melbetix.terminal.gpterminalslib.protocol.constants.ACK
import com.melbetix.terminal.gpterminalslib.protocol.constants.ENQ
import com.melbetix.terminal.gpterminalslib.protocol.constants.LENGTH_SOURCE_DEST_ID
import com.melbetix.terminal.gpterminalslib.protocol.constants.LENGTH_TASK_ID
import com.melbetix.terminal.gpterminalslib.protocol.constants.LENGTH_TRANSACTION_ID
import com.melbetix.terminal.gpterminalslib.protocol.constants.LENGTH_VARIABLE_SYM

import dev.shreyaspatil.livestream.LiveStream

import java.net.SocketException

import kotlinx.coroutines.delay

import kotlin.random.Random
import kotlin.time.Duration.Companion.seconds

import timber.log.Timber

/**
 * Represents a GP terminal running in a standalone mode.
 */
class GPTerminal(io: GpIO, private val config: Config) {

    companion object {
        const val DEFAULT_PORT = 20008
        const val STREAM_DISPLAY = "display"
        const val STREAM_ERROR = "error"
        const val STREAM_INPUT = "input"
        const val STREAM_PRINT = "print"
        val RECOVERY_DELAY = 5.seconds
    }

    /**
     * Task IDs are drawn from these 36 characters: upper-case letters and digits only.
     */
    private val charPool: List<Char> = ('A'..'Z') + ('0'..'9')

    /**
     * Replaced at the start of every task. Error responses and input-request replies are tagged
     * with whatever value it holds at that moment.
     */
    internal var currentTaskId: String = getTaskId()

    val liveStream: LiveStream<EventData> = LiveStream<EventData>()

    private val writer = Terminal(liveStream, io)

    /**
     * Must be initialised after writer, because getCommandFactory registers packet-id and input
     * callbacks on it.
     */
    private val commandFactory = getCommandFactory()

    /**
     * Runs after the property initialisers, so the session already holds these IDs. An ID over 16
     * characters makes the constructor throw IllegalArgumentException.
     */
    init {
        validateLength("posId", config.posId, LENGTH_SOURCE_DEST_ID)
        validateLength("terminalId", config.terminalId, LENGTH_SOURCE_DEST_ID)
        writer.detailedLogging = config.detailedLogging
    }

    /**
     * Check if the terminal is connected and operational.
     *
     * @return True if the terminal is connected and running
     */
    fun connectionTest(): Boolean {
        // Any reply to ENQ counts as connected. A busy terminal also counts, because it is
        // reachable but occupied.
        currentTaskId = getTaskId()
        return runCatching {
            writer.sendLast(control = ENQ)
            true
        }.getOrElse { it is TerminalBusyException }
    }

    /**
     * Get information about the terminal.
     */
    fun info(): Response = runTask("AL", emptyMap()) { packet, _ -> ResponseFactory.fromPacket(packet) }

    /**
     * Perform a card sale transaction.
     *
     * @param amountCents Total amount in cents
     * @param mealAmountCents Amount with VAT for food in cents
     * @param cashbackAmountCents Cashback amount in cents
     * @param variableSymbol Optional variable symbol
     * @throws IllegalArgumentException if any of the parameters are invalid
     */
    @Throws(IllegalArgumentException::class)
    fun cardPayment(amountCents: Int, mealAmountCents: Int? = null, cashbackAmountCents: Int? = null, variableSymbol: String? = null): Response {
        val fields = mutableMapOf(
            'C' to amountCents.toString()
        )
        mealAmountCents?.let { fields['M'] = it.toString() } // vat amount for food
        cashbackAmountCents?.let { fields['c'] = it.toString() } // amount to cashback
        variableSymbol?.let {
            // Checked only when a variable symbol is given. Up to 20 characters pass.
            validateLength("variableSymbol", variableSymbol, LENGTH_VARIABLE_SYM)
            fields['S'] = variableSymbol
        }
        return runTask("CP", fields) { packet, _ -> ResponseFactory.fromPacket(packet) }
    }

    /**
     * Perform a card refund transaction.
     * @param amountCents Requested amount in cents
     * @param authCode Specification of a purchase to be refunded
     * @param variableSymbol Optional variable symbol
     * @throws IllegalArgumentException if any of the parameters are invalid
     */
    @Throws(IllegalArgumentException::class)
    fun cardRefund(amountCents: Int, variableSymbol: String? = null, authCode: String?): Response {
        val fields = mutableMapOf(
            'C' to amountCents.toString()
        )
        authCode?.let {
            // Up to 32 characters. The error message calls it transactionId.
            validateLength("transactionId", it, LENGTH_TRANSACTION_ID)
            fields['F'] = it
        }
        variableSymbol?.let {
            validateLength("variableSymbol", variableSymbol, LENGTH_VARIABLE_SYM)
            fields['S'] = variableSymbol
        }
        return runTask("CR", fields) { packet, _ -> ResponseFactory.fromPacket(packet) }
    }

    /**
     * Resends the result of the transaction
     *
     * @param taskId Transaction ID of the original transaction for which the result should be resent
     * @return Response object
     */
    suspend fun resendResult(taskId: String): Response {
        // Tries once, waits RECOVERY_DELAY (5 s) on failure, then tries one last time. Any later
        // failure falls through to fold.
        val previousAbortOnFirstNak = writer.abortOnFirstNak
        val previousIgnorePacketIdCheck = commandFactory.session.ignorePacketIdCheck
        return runCatching {
            liveStream.set(STREAM_DISPLAY, DisplayData(MessageType.CONNECTING))
            sendRetryResultCommand(taskId)
        }.recoverCatching {
            // if the first try fails, send the RR request once more after a delay
            Timber.e("GP standalone terminal resend result (first try) failed: ${it.message}")
            delay(RECOVERY_DELAY)
            sendRetryResultCommand(taskId)
        }.onSuccess {
            // The end command is sent only after a result packet arrived.
            runCatching { // don't return any error if this fails
                writer.sendLast(commandFactory.end())
            }
        }.map {
            ResponseFactory.fromPacket(it)
        }.onFailure { throwable ->
            Timber.e("GP standalone terminal resend result failed: ${throwable.message}")
            if (throwable is PacketFormatException) {
                // we did not understand the terminal's message - notify UI
                liveStream.post(STREAM_ERROR, ErrorData(throwable))
            }
        }.fold(
            onSuccess = { it },
            onFailure = { throwable ->
                when (throwable) {
                    is RecoverableException -> ResponseFactory.fromException(currentTaskId, throwable)
                    is GPCustomMessageException -> {
                        // The terminal's own text in field 'm' becomes the response message.
                        val errorMessage = throwable.packet.data.fields['m'] ?: "Unknown error"
                        ResponseFactory.fromMessage(currentTaskId, errorMessage, throwable)
                    }

                    is GPTerminalException -> ResponseFactory.fromException(currentTaskId, throwable)
                    else -> ResponseFactory.fromMessage(currentTaskId, throwable.message ?: throwable.toString())
                }
            }
        ).also {
            writer.abortOnFirstNak = previousAbortOnFirstNak
            commandFactory.session.ignorePacketIdCheck = previousIgnorePacketIdCheck
        }
    }

    @Throws(IllegalArgumentException::class)
    private fun validateLength(name: String, value: String, length: Int) {
        // The limit is inclusive: with a limit of 20, a 20-character value passes and 21 throws.
        require(value.length <= length) { "Invalid parameter length: $name($length)" }
    }

    private fun getTaskId(): String {
        // 20 characters from a pool of 36, e.g. "K3Z09QX...".
        return (1..LENGTH_TASK_ID)
            .map { Random.nextInt(0, charPool.size) }
            .map(charPool::get)
            .joinToString("")
    }

    private fun runTask(subCommand: String, options: Map<Char, String>, packetTransform: (packet: Packet, taskId: String) -> Response): Response {
        return runCatching {
            liveStream.set(STREAM_DISPLAY, DisplayData(MessageType.CONNECTING))
            // A new ID before the ready check, so a failure here reports under this task's ID.
            currentTaskId = getTaskId()

            // check if the terminal is connected
            if (!terminalIsReady()) {
                // Checked before opening a session. Without an ACK, the task ends as a
                // TerminalNotReadyException response without sending anything.
                throw TerminalNotReadyException()
            }

            // open session
            var result = writer.sendAndGetResult(commandFactory.startRequest())
            // A refused start does not throw. The start response itself is passed to
            // packetTransform and becomes the result.
            if (!isSessionStarted(result)) {
                Timber.e("Received error while opening session: $result")
            } else {
                liveStream.set(STREAM_DISPLAY, DisplayData(MessageType.CONNECTED))
                // send request based on sub command
                result = writer.sendAndGetResult(commandFactory.serviceRequest(subCommand, mapOf('I' to currentTaskId, 'G' to config.getControlValue()) + options))
            }
            packetTransform(result, currentTaskId)
        }.onSuccess {
            // return ACK to the terminal - even if closing of session fails, we got the result
            runCatching {
                // The result is kept even if this acknowledgement fails.
                writer.sendLast(commandFactory.end())
            }
        }.onFailure {
            Timber.e("GP standalone terminal task exception: ${it.message}")
            // Only unreadable terminal messages go to the error stream. All other failures are
            // returned as a Response.
            if (it is PacketFormatException) {
                // we did not understand the terminal's message - notify UI
                liveStream.post(STREAM_ERROR, ErrorData(it))
            }
        }.fold(
            onSuccess = { it },
            onFailure = { throwable ->
                when (throwable) {
                    is RecoverableException -> ResponseFactory.fromException(currentTaskId, throwable)
                    is GPCustomMessageException -> {
                        val errorMessage = throwable.packet.data.fields['m'] ?: "Unknown error"
                        ResponseFactory.fromMessage(currentTaskId, errorMessage, throwable)
                    }

                    is GPTerminalException -> ResponseFactory.fromException(currentTaskId, throwable)
                    else -> ResponseFactory.fromMessage(currentTaskId, throwable.message ?: throwable.toString())
                }
            }
        )
    }

    @Throws(GPTerminalException::class, SocketException::class)
    private fun sendRetryResultCommand(originalTaskId: String): Packet {
        // resendResult restores both flags once it finishes, so later tasks on this instance
        // are not affected.
        writer.abortOnFirstNak = true
        commandFactory.session.ignorePacketIdCheck = true
        // currentTaskId is not renewed here. 'I' carries the last task's ID, and 'i' the
        // transaction to resend.
        return writer.sendAndGetResult(commandFactory.serviceRequest("RR", mapOf('I' to currentTaskId, 'i' to originalTaskId)))
    }

    private fun isSessionStarted(startResponse: Packet) =
        startResponse.isCommand('R') && startResponse.data.fields['R'] in listOf(ResponseCode.OK.codeStr, ResponseCode.E1400.codeStr, ResponseCode.E1401.codeStr)

    private fun terminalIsReady(): Boolean {
        return runCatching {
            // send ENQ, expect ACK
            writer.sendLast(control = ENQ) == ACK
        }.getOrDefault(false)
    }

    private fun getCommandFactory(): SessionCommandFactory {
        val session = Session(config.posId, config.terminalId)
        val commandFactory = SessionCommandFactory(session)
        writer.onPacketIdUpdated {
            // Packet IDs must be consecutive: after 7, only 8 is accepted. Any other ID throws
            // unless the check is switched off.
            if (!session.ignorePacketIdCheck && session.lastPacketId + 1 != it) {
                throw PacketIdException(session.lastPacketId + 1, it)
            }
            // Stored even when the check is off, so the sequence continues from the latest ID.
            session.lastPacketId = it
        }.onInputRequestFinished {
            // The terminal's input request is answered under the current task's ID.
            commandFactory.inputResponse(currentTaskId, it.value, it.code, it.message)
        }
        return commandFactory
    }
}

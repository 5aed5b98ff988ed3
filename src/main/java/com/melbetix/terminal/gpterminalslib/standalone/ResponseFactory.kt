/*
 * Turns decoded terminal packets into typed response objects, and builds error responses from
 * exceptions or plain messages. fromPacket dispatches on the header command, then fromSubcommand
 * dispatches on the two-letter subcommand. Each builder reads the packet's fields by
 * single-character key through the private field helpers. A missing mandatory field throws
 * MandatoryFieldNotFoundException, and an unhandled command or subcommand throws
 * PacketNotImplementedException. The object holds no state beyond the ERROR_INTERNAL constant.
 */
package com.melbetix.terminal.gpterminalslib.standalone

import com.melbetix.terminal.gpterminalslib.protocol.GPCustomMessageException
import com.melbetix.terminal.gpterminalslib.protocol.GPTerminalException
import com.melbetix.terminal.gpterminalslib.protocol.MandatoryFieldNotFoundException
import com.melbetix.terminal.gpterminalslib.protocol.Packet
import com.melbetix.terminal.gpterminalslib.protocol.PacketNotImplementedException

object ResponseFactory {

    /**
     * Falls back to "Unknown error" when the exception has no message, and passes the exception
     * itself on to the response.
     */
    fun fromException(taskId: String, exception: GPTerminalException): Response {
        return fromMessage(taskId, exception.message ?: "Unknown error", exception)
    }

    /**
     * Every error built here carries ERROR_INTERNAL both as its numeric code and as that code's
     * string form, so 99999 and "99999".
     */
    fun fromMessage(taskId: String, message: String, exception: GPTerminalException? = null): Response {
        return ErrorResponse(ERROR_INTERNAL, ERROR_INTERNAL.toString(), message, taskId, exception)
    }

    const val ERROR_INTERNAL = 99999

    /**
     * Only command '1' yields a response. A command of 'R' is raised as GPCustomMessageException
     * and any other command as PacketNotImplementedException, so callers must handle both.
     */
    fun fromPacket(packet: Packet): Response =
        when (packet.header.command) {
            '1' -> fromSubcommand(packet)
            'R' -> throw GPCustomMessageException(packet)
            else -> throw PacketNotImplementedException(packet)
        }

    /**
     * An unknown subcommand also throws, so a new response type needs its own branch here and its
     * own builder below.
     */
    @Throws(MandatoryFieldNotFoundException::class, PacketNotImplementedException::class)
    private fun fromSubcommand(packet: Packet): OkResponse =
        when (packet.header.subCommand) {
            "AL" -> infoResponse(packet)
            "CP" -> cardPaymentResponse(packet)
            "CR" -> cardRefundResponse(packet)
            "CC" -> cardCancelResponse(packet)
            else -> throw PacketNotImplementedException(packet)
        }

    @Throws(MandatoryFieldNotFoundException::class)
    private fun infoResponse(packet: Packet): InfoResponse {
        // The 'r', 'R' and 'm' fields are mandatory in every builder, so a missing or
        // unconvertible value throws before any response is built.
        val responseCode: Int = packet.field('r')
        val responseText = packet.field<String>('R')
        val responseMessage = packet.field<String>('m')
        // An absent message id becomes an empty string, never null.
        val messageId = (packet.fieldOrNull<String>('I') ?: "")
        val applInfo = packet.fieldOrNull<String>('D')
        val posSetup = packet.fieldOrNull<String>('d')
        return InfoResponse(
            responseCode,
            responseText,
            responseMessage,
            messageId,
            applInfo,
            posSetup,
        )
    }

    @Throws(MandatoryFieldNotFoundException::class)
    private fun cardCancelResponse(packet: Packet): CardCancelResponse {
        val responseCode: Int = packet.field('r')
        val responseText = packet.field<String>('R')
        val responseMessage = packet.field<String>('m')
        val messageId = packet.fieldOrNull<String>('I') ?: ""
        // paymentId is read as Long, so a 't' value that fails conversion becomes null instead of
        // throwing.
        val paymentId = packet.fieldOrNull<Long>('t')
        val pan = packet.fieldOrNull<String>('D')
        val aid = packet.fieldOrNull<String>('P')
        val applicationLabel = packet.fieldOrNull<String>('F')
        val expirationDate = packet.fieldOrNull<String>('S')
        val cvmResult = packet.fieldOrNull<String>('d')
        return CardCancelResponse(
            responseCode,
            responseText,
            responseMessage,
            messageId,
            paymentId,
            pan,
            aid,
            applicationLabel,
            expirationDate,
            cvmResult,
        )
    }

    @Throws(MandatoryFieldNotFoundException::class)
    private fun cardRefundResponse(packet: Packet): CardRefundResponse {
        val responseCode: Int = packet.field('r')
        // card data is required only when the terminal reports success (code 0)
        val failed = responseCode != 0
        val responseText = packet.field<String>('R')
        val responseMessage = packet.field<String>('m')
        val messageId = (packet.fieldOrNull<String>('I') ?: "")
        val paymentId = packet.fieldOrNull<Long>('t')
        val pan = packet.fieldOrNull<String>('D')
        val aid = packet.fieldOrNull<String>('P')
        val applicationLabel = packet.fieldOrNull<String>('F')
        val expirationDate = packet.fieldOrNull<String>('S')
        val cvmResult = packet.fieldOrNull<String>('d')
        val cardHolder = packet.fieldOrNull<String>('A')
        // A missing or unmatched 'p' id yields null here, unlike enumById, which throws.
        val pinEnteredByCardholder = enumByIdOrNull<YesNo>(packet.fieldOrNull<String>('p'))
        val pinlessCard = enumByIdOrNull<YesNo>(packet.fieldOrNull<String>('s'))
        val terminalId = packet.fieldOrNull<String>('b')
        // With a non-zero code and no 'O' field, the id falls back to CardType.PAY's id. An id
        // that matches no constant makes enumById throw NoSuchElementException even when the code
        // is non-zero.
        val cardType = enumById<CardType>(packet.field('O', CardType.PAY.id, mandatory = !failed))
        val cardInterface =
            enumById<CardInterface>(packet.field('k', CardInterface.UNKNOWN.id, mandatory = !failed))
        val cryptogramType = packet.field('B', "", mandatory = !failed)
        return CardRefundResponse(
            responseCode,
            responseText,
            responseMessage,
            messageId,
            paymentId,
            pan,
            aid,
            applicationLabel,
            expirationDate,
            cvmResult,
            cardHolder,
            pinEnteredByCardholder,
            pinlessCard,
            terminalId,
            cardType,
            cardInterface,
            cryptogramType,
        )
    }

    @Throws(MandatoryFieldNotFoundException::class)
    private fun cardPaymentResponse(packet: Packet): CardPaymentResponse {
        val responseCode: Int = packet.field('r')
        // card data is required only when the terminal reports success (code 0)
        val failed = responseCode != 0
        val responseText = packet.field<String>('R')
        val responseMessage = packet.field<String>('m')
        val messageId = packet.fieldOrNull<String>('I') ?: ""
        // With code 0, a missing 'F' throws. With any other code, for example 5, it becomes "",
        // and a missing duration 'C' becomes 0.
        val applicationLabel = packet.field('F', "", mandatory = !failed)
        val cardType = enumById<CardType>(packet.field('O', CardType.PAY.id, mandatory = !failed))
        val cardInterface =
            enumById<CardInterface>(packet.field('k', CardInterface.UNKNOWN.id, mandatory = !failed))
        val duration = packet.field('C', 0, mandatory = !failed)
        val cryptogramType = packet.field('B', "", mandatory = !failed)
        val pinEnteredByCardholder = enumByIdOrNull<YesNo>(packet.fieldOrNull<String>('p'))
        val pinlessCard = enumByIdOrNull<YesNo>(packet.fieldOrNull<String>('s'))
        val terminalId = packet.fieldOrNull<String>('b')
        val paymentId = packet.fieldOrNull<Long>('t')
        val pan = packet.fieldOrNull<String>('D')
        val expirationDate = packet.fieldOrNull<String>('S')
        val cvmResult = packet.fieldOrNull<String>('d')
        return CardPaymentResponse(
            responseCode,
            responseText,
            responseMessage,
            messageId,
            applicationLabel,
            cardType,
            cardInterface,
            duration,
            cryptogramType,
            pinEnteredByCardholder,
            pinlessCard,
            terminalId,
            paymentId,
            pan,
            expirationDate,
            cvmResult,
        )
    }

    // Converts the raw field value; a missing converter, a failed conversion or a wrong type yields null.
    private inline fun <reified T : Any> Packet.fieldOrNull(key: Char): T? =
        runCatching { Packet.converters[T::class]?.invoke(data.fields[key]) as? T }.getOrNull()

    /**
     * A present but unconvertible value is handled the same as a missing one, because fieldOrNull
     * returns null in both cases. The thrown exception names the key and carries the packet.
     */
    private inline fun <reified T : Any> Packet.field(key: Char): T =
        fieldOrNull<T>(key) ?: throw MandatoryFieldNotFoundException(key, this)

    /**
     * A converted value always wins. The default is used only when the value is null and mandatory
     * is false, so mandatory = true behaves like the two-argument field.
     */
    private inline fun <reified T : Any> Packet.field(key: Char, default: T, mandatory: Boolean): T =
        fieldOrNull<T>(key) ?: if (mandatory) throw MandatoryFieldNotFoundException(key, this) else default

    /**
     * Only constants that implement EnumWithId can match. Because first is used, an unknown id
     * throws instead of returning a default.
     */
    private inline fun <reified E : Enum<E>> enumById(id: String): E =
        enumValues<E>().first { it is EnumWithId && it.id == id }

    /**
     * Reads the constants through Java reflection and applies the same EnumWithId match as
     * enumById, but returns null when nothing matches, so a missing optional field is simply
     * absent.
     */
    private inline fun <reified E : Enum<E>> enumByIdOrNull(id: String?): E? =
        E::class.java.enumConstants?.firstOrNull { it is EnumWithId && it.id == id }
}

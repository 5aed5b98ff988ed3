package com.melbetix.terminal.ecreft

import android.util.Base64
import com.melbetix.terminal.ecreft.protocol.BinaryVariable
import com.melbetix.terminal.ecreft.protocol.ENCODING
import com.melbetix.terminal.ecreft.protocol.Packet
import com.melbetix.terminal.ecreft.protocol.PacketType
import com.melbetix.terminal.ecreft.protocol.factories.PacketFactory
import com.melbetix.terminal.ecreft.protocol.getBinaryVariable
import com.melbetix.terminal.ecreft.protocol.getLrc
import java.io.ByteArrayOutputStream
import java.io.Closeable
import java.io.InputStream
import java.io.OutputStream
import java.math.BigInteger
import java.net.InetAddress
import java.net.ServerSocket
import java.net.Socket
import java.security.Key
import java.security.KeyPairGenerator
import java.security.interfaces.RSAPublicKey
import java.security.spec.MGF1ParameterSpec
import java.util.concurrent.CopyOnWriteArrayList
import javax.crypto.Cipher
import javax.crypto.SecretKey
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.OAEPParameterSpec
import javax.crypto.spec.PSource
import kotlin.concurrent.thread

/**
 * Stand-in ECR-EFT card terminal on 127.0.0.1: frames STX…ETX+LRC, acknowledges with ACK, decodes
 * the register's packets with the code's own [PacketFactory] and answers with packets built from
 * [PacketType]. It keeps its own RSA key pair and, after the B1–B4 key exchange, its own copy of
 * the working key, so encrypted packets are decrypted and encrypted here, not by the register.
 */
internal class EcrEftStandInTerminal(
    /** Replies to a decoded register packet; B1 and B3 are answered by the key exchange itself. */
    var onPacket: (Packet) -> List<Packet> = { emptyList() }
) : Closeable {

    private val server = ServerSocket(0, 5, InetAddress.getLoopbackAddress())
    val port: Int get() = server.localPort
    val address: String get() = "127.0.0.1:$port"

    /** Packets received from the register, decrypted. */
    val received = CopyOnWriteArrayList<Packet>()

    /** Whether each received packet arrived encrypted. */
    val receivedEncrypted = CopyOnWriteArrayList<Boolean>()

    /** NAK the register's first packet once, to see it sent again. */
    @Volatile var nakFirstPacket = false

    /** Send this byte instead of an answer (27 = busy). */
    @Volatile var answerWithByte: Int? = null

    /** Corrupt the LRC of every answer. */
    @Volatile var corruptLrc = false

    private val rsaKeys = KeyPairGenerator.getInstance("RSA").apply { initialize(2048) }.generateKeyPair()
    @Volatile var workingKey: SecretKey? = null
        private set
    @Volatile var keyCheckValueValid: Boolean? = null
        private set

    private val connections = CopyOnWriteArrayList<Socket>()

    init {
        thread(isDaemon = true, name = "ecreft-stand-in") {
            while (!server.isClosed) {
                val socket = runCatching { server.accept() }.getOrNull() ?: break
                connections += socket
                thread(isDaemon = true) {
                    runCatching { serve(socket.getInputStream(), socket.getOutputStream()) }
                    runCatching { socket.close() }
                }
            }
        }
    }

    private fun serve(input: InputStream, output: OutputStream) {
        var naked = false
        while (true) {
            val byte = input.read()
            if (byte == -1) return
            if (byte != STX) continue // ACK/NAK of the register
            val body = ByteArrayOutputStream()
            var b = input.read()
            while (b != ETX && b != -1) {
                body.write(b)
                b = input.read()
            }
            val lrc = input.read()
            val data = String(body.toByteArray(), ENCODING)
            if (getLrc(data + ETX.toChar()) != lrc.toByte()) {
                output.write(NAK)
                continue
            }
            if (nakFirstPacket && !naked) {
                naked = true
                output.write(NAK)
                continue
            }
            val byteAnswer = answerWithByte
            if (byteAnswer != null) {
                output.write(byteAnswer)
                output.flush()
                continue
            }
            val encrypted = data.startsWith(ESC)
            val packet = PacketFactory.create(if (encrypted) decrypt(data.substring(1)) else data)
            received += packet
            receivedEncrypted += encrypted
            output.write(ACK)
            val answers = when (packet.command) {
                PacketType.B1 -> listOf(b2(packet))
                PacketType.B3 -> listOf(b4(packet))
                else -> onPacket(packet)
            }
            answers.forEach { output.write(frame(it)) }
            output.flush()
        }
    }

    /** B2: the terminal's RSA public key for wrapping the working key. */
    private fun b2(b1: Packet): Packet {
        val publicKey = rsaKeys.public as RSAPublicKey
        return Packet(
            PacketType.B2.getPacketParams(
                b1.token, "160", "StandIn", "EFT", "T0001", 0,
                publicKey.modulus.unsigned(256), publicKey.publicExponent.unsigned(3)
            )
        )
    }

    /** B4: unwraps the working key and checks its KCV; result 0 only when it matches. */
    private fun b4(b3: Packet): Packet {
        val cipher = Cipher.getInstance("RSA/ECB/OAEPWithSHA1AndMGF1Padding")
        cipher.init(
            Cipher.UNWRAP_MODE, rsaKeys.private,
            OAEPParameterSpec("SHA-1", "MGF1", MGF1ParameterSpec.SHA1, PSource.PSpecified.DEFAULT)
        )
        val key = cipher.unwrap(b3.getBinaryVariable("EncryptedWorkingKey"), "AES", Cipher.SECRET_KEY) as SecretKey
        val kcv = aes(Cipher.ENCRYPT_MODE, key, ByteArray(16)).sliceArray(0..2)
        val valid = kcv.contentEquals(b3.getBinaryVariable("KCV"))
        keyCheckValueValid = valid
        if (valid) workingKey = key
        return Packet(PacketType.B4.getPacketParams(b3.token, if (valid) 0 else 1))
    }

    /** STX, body (encrypted with the working key when the packet type allows it), ETX, LRC. */
    fun frame(packet: Packet): ByteArray {
        val plain = packet.toByteArray()
        val key = workingKey
        val body = if (key != null && packet.command.encryptable) {
            ESC + Base64.encodeToString(
                aes(Cipher.ENCRYPT_MODE, key, plain.copyOfRange(1, plain.size - 2)), Base64.NO_WRAP
            )
        } else {
            String(plain.copyOfRange(1, plain.size - 2), ENCODING)
        }
        val lrc = getLrc(body + ETX.toChar()).let { if (corruptLrc) (it.toInt() xor 0x55).toByte() else it }
        return byteArrayOf(STX.toByte()) + body.toByteArray(ENCODING) + byteArrayOf(ETX.toByte(), lrc)
    }

    private fun decrypt(base64: String): String {
        val key = workingKey ?: error("encrypted packet before key exchange")
        return String(aes(Cipher.DECRYPT_MODE, key, Base64.decode(base64, Base64.NO_WRAP)), ENCODING)
    }

    private fun aes(mode: Int, key: Key, data: ByteArray): ByteArray =
        Cipher.getInstance("AES/CBC/ZeroBytePadding").run {
            init(mode, key, IvParameterSpec(ByteArray(16)))
            doFinal(data)
        }

    private fun BigInteger.unsigned(size: Int): ByteArray =
        toByteArray().let { if (it.size > size) it.copyOfRange(it.size - size, it.size) else it }

    override fun close() {
        connections.forEach { runCatching { it.close() } }
        server.close()
    }

    companion object {
        const val STX = 2
        const val ETX = 3
        const val ACK = 6
        const val NAK = 21
        const val ESC = "\u001b"

        /** A token for packets the terminal starts itself. */
        fun token(value: Int) = BinaryVariable(6, true, byteArrayOf(value.toByte()))
    }
}

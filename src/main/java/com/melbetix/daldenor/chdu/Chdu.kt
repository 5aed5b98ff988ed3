/*
 * Wraps a write-once storage card reached through a WormManager. The companion creates one shared
 * manager and one cached card info. It throws if either is still missing, and it activates AES-128
 * CBC mode when the card is not yet fused. Block and transaction reads, and writes through
 * ChduTransmitter, all run under one mutex. Authentication and identification XML are stored as
 * ChduMessage records keyed by receipt id, and their block offsets are cached in DaldenorStorage
 * per card id. When that cache misses or fails, the card is scanned backwards from its end for up
 * to ten seconds.
 */
package com.melbetix.daldenor.chdu

import android.content.Context
import tallerex.chdu.ChduTransmitter
import tallerex.chdu.ChduType
import tallerex.wormmanager.api.Transaction
import tallerex.wormmanager.api.Utils
import tallerex.wormmanager.api.WormInfo
import tallerex.wormmanager.api.WormManager
import tallerex.wormmanager.api.exceptions.CardNotFoundException
import tallerex.wormmanager.api.exceptions.RebootRequiredException
import tallerex.wormmanager.api.exceptions.SettingsReadingFailedException
import tallerex.wormmanager.api.exceptions.WormException
import com.hoho.android.usbserial.driver.UsbSerialPort
import com.melbetix.daldenor.DaldenorStorage
import com.melbetix.daldenor.exceptions.ChduCardNotFoundException
import com.melbetix.daldenor.exceptions.ChduException
import com.melbetix.daldenor.exceptions.ChduRebootRequiredException
import com.melbetix.daldenor.exceptions.EncryptionActivationFailedException
import com.melbetix.daldenor.exceptions.SettingsReadFailedException
import java.lang.ref.WeakReference
import java.util.Date
import java.util.concurrent.TimeUnit
import kotlin.time.Duration
import kotlin.time.DurationUnit
import kotlin.time.toDuration
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.withTimeoutOrNull
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import org.msgpack.core.MessagePack
import timber.log.Timber

/**
 * Class for connecting to card and communication with Swissbit.
 */
class Chdu(context: Context, private val storage: DaldenorStorage) {

    /**
     * Held weakly so a Chdu does not keep the context alive. storeData passes whatever get()
     * returns, which is null once the context has been collected.
     */
    private val contextRef = WeakReference(context)
    /**
     * Serialises card access for read, readTransactionAsserted and storeData. Mutex is not
     * reentrant, so code that already holds it must not call these methods.
     */
    private val ioMutex = Mutex()

    init {
        // Runs on every construction. The manager and card info are created only the first time,
        // but fuse runs each time.
        init(context)
    }

    suspend fun read(offset: Int, blocks: Int): String =
        ioMutex.withLock {
            // Each short is truncated to its low byte before decoding as UTF-8, so 0x141 becomes
            // 0x41.
            wormManager.readBlocks(offset, blocks).map { short ->
                short.toByte()
            }.toByteArray()
                .toString(Charsets.UTF_8)
        }

    /**
     * Returns true if the connected card differs from the last accepted one.
     */
    fun isNewlyReplaced() = wormInfo.printableUniqueId != storage.lastChduUniqueId

    /**
     * wormInfo is read once per process, so this and isNewlyReplaced compare the id captured at
     * first initialisation.
     */
    fun acceptReplacedChdu() {
        storage.lastChduUniqueId = wormInfo.printableUniqueId
    }

    /**
     * Returns false without writing when the last stored authentication XML equals the given text.
     * Returns true after appending a new record.
     */
    suspend fun storeAuthentication(authenticationXml: String, currentDate: Date) =
        checkAndStoreXml(RECEIPT_ID_AUTHENTICATION, authenticationXml, currentDate)

    suspend fun storeIdentification(identificationXml: String, currentDate: Date) =
        checkAndStoreXml(RECEIPT_ID_IDENTIFICATION, identificationXml, currentDate)

    /**
     * Read through wormManager.info on each call rather than from the cached wormInfo.
     */
    internal fun getSize() = wormManager.info.currentNumberOfBlocks

    internal fun getTotalSize() = wormManager.info.totalNumberOfBlocks

    /**
     * Throws NullPointerException if the card reports no printable id. The XML position cache is
     * keyed by this value.
     */
    fun getCardId(): String = wormManager.info.printableUniqueId!!

    private suspend fun checkAndStoreXml(receiptNumber: Int, xml: String, currentDate: Date): Boolean {
        var message = readStoredOrFindLastXml(receiptNumber)
        if (message?.data == xml)
            return false

        // The block count is taken before writing, so it is where the new record starts. For
        // example, with 120 blocks used, the record lands at block 120 and 120 is cached.
        val offset = wormManager.info.currentNumberOfBlocks
        message = ChduMessage(currentDate, 0, true, receiptNumber, xml)
        storeData(message)
        storage.setLastXmlPosition(getCardId(), receiptNumber, offset)
        return true
    }

    internal suspend fun findLastAuthentication(): ChduMessage? {
        return readStoredOrFindLastXml(RECEIPT_ID_AUTHENTICATION)
    }

    internal suspend fun findLastIdentification(): ChduMessage? {
        return readStoredOrFindLastXml(RECEIPT_ID_IDENTIFICATION)
    }

    /**
     * Try to read stored position and if not successful, try to find last XML.
     */
    private suspend fun readStoredOrFindLastXml(receiptId: Int): ChduMessage? {
        // A cached offset is tried first. If reading it returns null because the offset is bad or
        // decoding fails, the code falls through to the full scan.
        storage.getLastXmlPositionOrNull(getCardId(), receiptId)?.let { lastOfflineAuthenticationOffset ->
            tryToReadTransactionFromOffset(lastOfflineAuthenticationOffset.toInt())?.let {
                return it
            }
        }
        return findLastXmlOrNull(SEARCH_TIMEOUT, receiptId)
    }

    /**
     * Walks the card backwards from its end looking for the last XML message with the given receipt id.
     */
    private suspend fun findLastXmlOrNull(timeout: Duration, receiptId: Int): ChduMessage? {
        // A timeout makes the whole search yield null. A found offset is cached so later calls
        // skip the scan.
        return withTimeoutOrNull(timeout) {
            try {
                val all = wormManager.info.currentNumberOfBlocks
                // last marks the start of the nearest candidate record above the current offset,
                // beginning at the end of used space.
                var last = all
                // Offset 0 is never examined, so a record starting at block 0 is not found.
                for (offset in all - 1 downTo 1) {
                    // Lets the timeout cancel the loop between block reads.
                    ensureActive()
                    val data = wormManager.readBlocks(offset, 1)
                    // The block's leading length must fit the span from this offset up to the
                    // previous candidate.
                    if (!payloadLengthMakesSense(data, last - offset))
                        continue

                    try {
                        // last moves here before decoding, so a block that passes the length check
                        // but fails to unpack still bounds the next span.
                        last = offset
                        val message = ChduMessage.unpack(data.getChduRawData(), false)
                        if (message.type == 0 && message.receiptNumber == receiptId) {
                            // The full transaction is reread so the multi-block payload is
                            // returned, not just the first block.
                            val msg = readTransaction(offset).second
                            storage.setLastXmlPosition(getCardId(), receiptId, offset)
                            return@withTimeoutOrNull msg
                        }
                    } catch (ignore: Throwable) {
                        // Decode failures are skipped and the scan continues at lower offsets.
                        continue
                    }
                }
            } catch (e: Throwable) {
                // Any error is logged here and the block yields null. This includes the
                // cancellation raised by ensureActive when the timeout fires.
                Timber.tag("daldenor").e(e, "Looking for last XML failed")
            }
            null
        }
    }

    private suspend fun tryToReadTransactionFromOffset(offset: Int): ChduMessage? {
        return runCatching {
            // The first block is unpacked only as a check. Its result is discarded, then the full
            // transaction is read and returned.
            val data = wormManager.readBlocks(offset, 1)
            ChduMessage.unpack(data.getChduRawData(), false)
            readTransaction(offset).second
        }.onFailure {
            Timber.tag("daldenor").e(it, "Transaction CHDU read failed on offset $offset")
        }.getOrNull()
    }

    /**
     * Returns the transaction's block count paired with the decoded message. The first block must
     * pass isValidPayload before the full read, and exceptions propagate to the caller.
     */
    internal suspend fun readTransaction(offset: Int) =
        readTransactionAsserted(offset,
            assertBlock = ChduMessage::isValidPayload
        ) { transaction ->
            transaction.numberOfBlocks to ChduMessage.unpack(transaction.payload.map { it.toByte() }.toByteArray())
        }

    internal suspend fun readPrint(offset: Int) =
        readTransactionAsserted(offset, assertBlock = ChduPrint::isValidPayload) { transaction ->
            transaction.numberOfBlocks to kotlin.runCatching {
                // Fields are read in a fixed order: header, id, receipt number, length, then a
                // seconds timestamp converted to milliseconds. The content bytes are left empty.
                with(MessagePack.newDefaultUnpacker(transaction.payload.map { it.toByte() }.toByteArray())) {
                    val header = unpackString()
                    val id = unpackString()
                    val receiptNumber = unpackInt()
                    val length = unpackInt()
                    val timestamp = Date(TimeUnit.SECONDS.toMillis(unpackInt().toLong()))
                    val message = ChduPrint(timestamp, id, receiptNumber, length, ByteArray(0))

                    // A header other than "print", or any unpack error, gives a null message while
                    // the block count is still returned.
                    message.takeIf { header == "print" }
                }
            }.getOrNull()
        }

    private suspend fun <T> readTransactionAsserted(
        offset: Int,
        assertBlock: (ByteArray) -> Unit,
        decodeBlock: (Transaction) -> T,
    ): T = ioMutex.withLock {
        // The assertion sees the first block without its length prefix. It rejects by throwing,
        // which skips the transaction read.
        wormManager.readBlocks(offset, 1).getChduRawData().let(assertBlock)
        with(wormManager.readTransactionOnGivenOffset(offset)) {
            decodeBlock(this)
        }
    }

    internal suspend fun storeData(data: ChduData): UsbSerialPort {
        return ioMutex.withLock {
            ChduTransmitter().run {
                // The transmitter is given the shared manager and cached card info on every call.
                // The packed data is then sent as a print, and the returned port is passed back.
                CurrentWormManager = wormManager
                CurrentWormInfo = wormInfo
                IsSwissbit = true
                SendToChdu(data.pack(), ChduType.SendPrint, 0, contextRef.get())
            }
        }
    }

    private fun ShortArray.getChduRawData(): ByteArray {
        // The length prefix occupies 4 entries on 32-bit cards and 2 otherwise. The remaining 508
        // or 510 entries of the 512-entry block become the raw payload.
        val metaBlockSize = if (wormInfo.isBit32) 4 else 2
        return asList()
            .subList(metaBlockSize, BLOCK_SIZE)
            .map { number -> number.toByte() }
            .toByteArray()
    }

    private fun payloadLengthMakesSense(data: ShortArray, length: Int): Boolean {
        val value = Utils.byteToInt(data, 0, wormInfo.isBit32)
        // Both bounds are strict. For example, offset 95 with last at 100 gives a span of 5, so
        // the value must be above 1536 and below 2560.
        return value > (length - 2) * BLOCK_SIZE && value < length * BLOCK_SIZE
    }

    companion object {
        const val BLOCK_SIZE = 512
        const val RECEIPT_ID_AUTHENTICATION = 1
        const val RECEIPT_ID_IDENTIFICATION = 2
        private val SEARCH_TIMEOUT = 10.toDuration(DurationUnit.SECONDS)
        /**
         * Shared by every Chdu instance for the process lifetime and set only by the companion's
         * init.
         */
        private lateinit var wormManager: WormManager
        private lateinit var wormInfo: WormInfo
        // Do not store in plain text in PDA!!!
        private val swissbitAesKey = ByteArray(16) // placeholder key

        private fun init(context: Context) {
            initWormManager(context)
            initWormInfo()
            // Guards against either field still being unset after both init steps.
            if (!::wormManager.isInitialized || !::wormInfo.isInitialized) {
                throw ChduException("Chdu not initialized (${::wormManager.isInitialized}, ${::wormInfo.isInitialized})")
            }
            // Runs on each construction. When the card already reports fused, it only logs.
            fuse()
        }

        private fun initWormManager(context: Context) {
            if (::wormManager.isInitialized) return
            // Library failures are mapped to the app's own exceptions with the cause kept.
            // Settings errors also carry the worm error code as a string.
            runCatching {
                WormManager.init(context)
            }.onFailure { error ->
                throw when (error) {
                    is SettingsReadingFailedException -> {

                        SettingsReadFailedException(
                            error.message,
                            error.wormErrorCode.toString(),
                            error,
                        )
                    }

                    is RebootRequiredException -> ChduRebootRequiredException(error)
                    is CardNotFoundException -> ChduCardNotFoundException(error)
                    else -> ChduException("Error while initializing CHDU", error)
                }
            }.onSuccess {
                wormManager = it
            }.getOrThrow()
        }

        private fun initWormInfo() {
            if (::wormInfo.isInitialized) return
            runCatching {
                // Read once and cached in wormInfo. Later calls return immediately.
                wormManager.info
            }.onSuccess {
                wormInfo = it
            }.getOrElse { error ->
                throw ChduException("Error while reading CHDU settings", error)
            }
        }

        private fun fuse() {
            runCatching {
                if (wormInfo.isCardFused) {
                    Timber.tag("daldenor").i("Swissbit already fused. No fuse is needed.")
                } else {
                    // Switches the card to AES-128 CBC mode using the companion's key.
                    wormManager.activateAES128CbcMode(swissbitAesKey)
                    Timber.tag("daldenor").i("Swissbit fused.")
                }
            }.onFailure { error ->
                throw when (error) {
                    is WormException -> EncryptionActivationFailedException(error)
                    is RebootRequiredException -> ChduRebootRequiredException(error)
                    is CardNotFoundException -> ChduCardNotFoundException(error)
                    else -> ChduException("Error while fusing swissbit card", error)
                }
            }
        }
    }
}

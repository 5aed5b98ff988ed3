/*
 * Registers receipts and location changes with the fiscal service over SOAP, and records each
 * exchange in the CHDU-backed message store along with whether it succeeded. Each call gets its
 * own MessageCapture, which the service fills with the raw request and response text. handleError
 * reads that capture to decide whether a failure is raised to the caller or only logged and
 * stored. sendOfflineDocuments later reads stored requests back, resends them with a higher
 * sending count and emits each receipt result on offlineResults. After each document it records
 * the last processed offset per card in storage.
 */
package com.melbetix.daldenor

import android.location.Location

import com.melbetix.daldenor.chdu.Chdu
import com.melbetix.daldenor.chdu.MESSAGE_TYPE_GPS
import com.melbetix.daldenor.chdu.MESSAGE_TYPE_RECEIPT
import com.melbetix.daldenor.exceptions.FatalHttpError
import com.melbetix.daldenor.model.config.IdentificationData
import com.melbetix.daldenor.model.location.Address
import com.melbetix.daldenor.model.location.FreeText
import com.melbetix.daldenor.model.location.Gps
import com.melbetix.daldenor.model.location.LocationType
import com.melbetix.daldenor.model.offlineOverview.FilterData
import com.melbetix.daldenor.model.receipt.ReceiptData
import com.melbetix.daldenor.model.receipt.ReceiptResponse
import com.melbetix.daldenor.model.receipt.ReceiptType
import com.melbetix.daldenor.soap.DaldenorSoapService
import com.melbetix.daldenor.soap.SoapResponseParser
import com.melbetix.daldenor.utils.MessageCapture

import java.util.Date

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow

import org.apache.xml.security.Init

import sk.daldenor.soap.CashRegisterLocationDataCType
import sk.daldenor.soap.Fault
import sk.daldenor.soap.GpsCType
import sk.daldenor.soap.PhysicalAddressSRCType
import sk.daldenor.soap.ReceiptDataCType
import sk.daldenor.soap.RegisterLocationRequest
import sk.daldenor.soap.RegisterLocationRequestHeaderCType
import sk.daldenor.soap.RegisterReceiptRequest
import sk.daldenor.soap.RegisterReceiptRequestHeaderCType
import sk.daldenor.soap.ValidationCodeCType

import timber.log.Timber

/**
 * Location choices and the last GPS, address and free text are kept in storage, while
 * identification, dates and the keystore come from the parsed config.
 */
@Suppress("SpellCheckingInspection")
class DaldenorImpl(
    private val chdu: Chdu,
    private val config: DaldenorParsedConfig,
    private val storage: DaldenorStorage
) : Daldenor {

    private val service = DaldenorSoapService(config)
    private val identifiers = DaldenorIdentifiers(config)
    private val messageStore = DaldenorMessageStore(config, chdu)

    /**
     * With no replay or buffer, emit suspends until every current collector has taken the value,
     * and a value emitted with no collectors is lost.
     */
    private val _offlineResults: MutableSharedFlow<ReceiptResponse> = MutableSharedFlow()
    override val offlineResults: Flow<ReceiptResponse> = _offlineResults

    /**
     * Only the stored choice changes here; nothing is sent to the service.
     */
    @LocationType
    override var useLocation: Int
        get() = storage.locationType
        set(value) {
            storage.locationType = value
        }

    override val address: Address?
        get() = storage.address

    override val freeText: FreeText?
        get() = storage.freeText

    override val gps: Gps?
        get() = storage.gps

    override val identification: IdentificationData
        get() = config.identificationData

    // CHDU sizes are counted in 512-byte blocks
    override val storageUsedBytes: Long
        get() = chdu.getSize().toLong() * Chdu.BLOCK_SIZE

    /**
     * The block count is widened to Long before multiplying, so totals beyond Int range (about 4.2
     * million 512-byte blocks) do not overflow.
     */
    override val storageTotalBytes: Long
        get() = chdu.getTotalSize().toLong() * Chdu.BLOCK_SIZE

    /**
     * Read once at construction, unlike the neighbouring getters, which read config or the CHDU on
     * every access.
     */
    override val isVatPayer: Boolean = config.isVatPayer

    init {
        // Initialises the Apache XML Security library before this instance makes any request.
        Init.init()
    }

    override val certificateExpiryDate: Date
        get() = config.keystore.expiryDate

    override val isNewlyReplacedChdu: Boolean
        get() = chdu.isNewlyReplaced()

    override fun acceptReplacedChdu() {
        chdu.acceptReplacedChdu()
    }

    override suspend fun updateLocation(location: Location) {
        val gpsCType = location.getGps()

        // Registration runs first, so an error rethrown by handleError leaves the stored GPS
        // unchanged, while a swallowed failure still updates it.
        updateLocation(gpsCType, null, null)
        storage.gps = Gps(location)
    }

    /**
     * Set a static address to local storage and push it to api.
     */
    override suspend fun setAddress(address: Address) {
        // The conversion, the registration and the storage write all run on the IO dispatcher.
        withContext(Dispatchers.IO) {
            val addressSRC = address.getPhysicalAddress()
            updateLocation(null, addressSRC, null)

            // Same ordering as the GPS path: the address is saved only if registration did not
            // throw.
            storage.address = address
        }
    }

    /**
     * Set free text location and push it to api.
     */
    override suspend fun setFreeTextLocation(freeText: FreeText) {
        withContext(Dispatchers.IO) {
            val source = freeText.value

            updateLocation(null, null, source)
            storage.freeText = freeText
        }
    }

    /**
     * Process fiscal location registration request and store it to messages for later send.
     */
    private suspend fun updateLocation(gpsCType: GpsCType?, addressSRC: PhysicalAddressSRCType?, source: String?) {
        // Each caller passes exactly one non-null source of the three.
        registerLocation(
            identifiers.getLocationHeader(config.getCurrentDate()),
            getCashRegisterLocationDataCType(config, gpsCType, addressSRC, source)
        )
    }

    private suspend fun registerLocation(
        header: RegisterLocationRequestHeaderCType,
        location: CashRegisterLocationDataCType
    ) {
        // The capture is filled by the service call and then persisted as a location message.
        // Receipt number 0 is used because locations have none.
        val messageCapture = MessageCapture()

        runCatching {
            service.registerLocation(header, location, messageCapture)
        }.onFailure {
            handleError(it, messageCapture)
            Timber.tag("daldenor").e(it, "Fiscal location update failed")
        }.also { result ->
            messageStore.storeCapture(
                messageCapture,
                MESSAGE_TYPE_GPS, // location registration
                result.isSuccess,
                0,
                location.CreateDate
            )
        }
    }

    /**
     * Create [ReceiptData] validation. Request fiscal registration and store it to messages for later send.
     */
    override suspend fun registerReceipt(receipt: ReceiptData): ReceiptResponse {
        // The exemption flag is resolved on every call, so a config change applies to the next
        // receipt.
        val requestHeader = identifiers.getReceiptHeader(
            config.getCurrentDate(),
            config.exemptFromFiscalization == ExemptFromFiscalization.YES
        )
        val soapReceipt = receipt.toSoapReceiptData(config)
        val validationCode = identifiers.getValidationCode(config, receipt)
        // Validation runs after the SOAP data and validation code are built but before any network
        // call. If it throws, nothing is sent or stored.
        receipt.validate()
        // The result is null when registration failed without a rethrow. The response is still
        // built from the locally computed OKP and PKP codes.
        val receiptId = registerReceipt(requestHeader, soapReceipt, validationCode)

        return receipt.getReceiptResponse(
            config,
            requestHeader.Uuid,
            validationCode.OKP.value,
            validationCode.PKP.value,
            receiptId
        )
    }


    private suspend fun registerReceipt(
        header: RegisterReceiptRequestHeaderCType,
        receipt: ReceiptDataCType,
        validationCode: ValidationCodeCType
    ): String? {
        val messageCapture = MessageCapture()

        // The success path stores the capture with success true. The failure path first runs
        // handleError, so a rethrown error skips storing entirely.
        val id = runCatching {
            service.registerReceipt(header, receipt, validationCode, messageCapture).ReceiptData.Id
        }.also { result ->
            if (result.isSuccess) {
                messageStore.storeCapture(
                    messageCapture,
                    MESSAGE_TYPE_RECEIPT, // receipt registration
                    true,
                    receipt.ReceiptNumber.toInt(),
                    receipt.CreateDate,
                )
            }
        }.onFailure {
            handleError(it, messageCapture)
            Timber.tag("daldenor").e(it, "Fiscal receipt registration failed")
            messageStore.storeCapture(
                messageCapture,
                MESSAGE_TYPE_RECEIPT, // receipt registration
                false,
                receipt.ReceiptNumber.toInt(),
                receipt.CreateDate,
            )
        }.getOrNull()
        return id
    }

    /**
     * Rethrows fatal HTTP errors and SOAP faults with the daldeNor error code -105.
     */
    private fun handleError(throwable: Throwable, messageCapture: MessageCapture) {
        // Fatal HTTP errors propagate unchanged to the caller, and from sendOfflineDocuments they
        // are caught per document.
        if (throwable is FatalHttpError) {
            throw throwable
        }
        // A blank response, for example when no reply arrived, skips fault parsing, so the failure
        // is only stored and logged.
        val fault: Fault? = messageCapture.response
            .takeIf { it.isNotBlank() }
            ?.let(SoapResponseParser::parseSoapFault)
        // Only error code -105 becomes an IllegalStateException carrying the fault reason. Any
        // other fault is swallowed and the message is kept as unsent.
        if (fault != null && fault.DaldenorErrorCode == -105) {
            error(fault.Reason.Text.value)
        }
    }

    /**
     * Stores [data] to the message store, split into chunks of at most [MAX_PRINT_CHUNK_SIZE] bytes.
     */
    override suspend fun storePrint(data: ByteArray, filename: String) {
        // Smaller data goes in as one chunk at offset 0. Every chunk also carries the full data
        // size.
        if (data.size < MAX_PRINT_CHUNK_SIZE) {
            messageStore.storePrintChunk(data, filename, 0, data.size)
        } else {
            // For example, 150000 bytes become chunks starting at 0, 65000 and 130000, with sizes
            // 65000, 65000 and 20000.
            val chunks = data
                .toList()
                .chunked(MAX_PRINT_CHUNK_SIZE)
                .mapIndexed { index, list -> index * MAX_PRINT_CHUNK_SIZE to list.toByteArray() }
            chunks.forEach { (start, chunk) ->
                messageStore.storePrintChunk(chunk, filename, start, data.size)
            }
        }
    }

    /**
     * Send offline documents of the current CHDU
     */
    override suspend fun sendOfflineDocuments() {
        // Each entry pairs a stored offset with the decoded request body.
        val offlineDocuments = messageStore.getOfflineDocuments(0, FilterData())
        if (offlineDocuments.isEmpty()) {
            // With nothing pending, the offset is moved to the last CHDU block, chdu.getSize() -
            // 1.
            storage.setLastProcessedOffset(chdu.getCardId(), (chdu.getSize() - 1))
        } else {
            // At most SEND_OFFLINE_LIMIT documents are processed per call. Any remainder waits for
            // a later call.
            offlineDocuments.subList(
                0,
                minOf(offlineDocuments.size, SEND_OFFLINE_LIMIT)
            ).forEach {
                // A failure, including one rethrown by handleError, is logged and the loop moves
                // on to the next document.
                runCatching {
                    val body = it.second
                    when (body) {
                        is RegisterReceiptRequest -> {
                            val header = identifiers.getReceiptHeader(
                                config.getCurrentDate(),
                                config.exemptFromFiscalization == ExemptFromFiscalization.YES,
                                body.Header.SendingCount.toInt() + 1
                            )
                            registerOfflineAndGetResponse(header, body)
                        }

                        is RegisterLocationRequest -> {
                            val header = identifiers.getLocationHeader(
                                config.getCurrentDate(),
                                body.Header.SendingCount.toInt() + 1
                            )
                            // Location resends reuse the stored location data and emit nothing on
                            // offlineResults.
                            registerLocation(header, body.LocationData)
                        }

                        else -> error("Wrong document type")
                    }
                }
                    .onFailure { Timber.e(it, "Error sending daldeNor offline documents") }
                // The offset is recorded after each document whether its send succeeded or not.
                storage.setLastProcessedOffset(chdu.getCardId(), it.first.toInt())
            }
        }
    }

    private suspend fun registerOfflineAndGetResponse(
        header: RegisterReceiptRequestHeaderCType,
        requestBody: RegisterReceiptRequest,
    ) {
        // Changes the stored receipt object in place before it is resent.
        val fixedReceiptData = fixItemNames(requestBody.ReceiptData)
        val validationCode = requestBody.ValidationCode
        // The resend goes through the same path as a new receipt, so a new capture is stored with
        // its own success flag.
        val receiptId = registerReceipt(header, fixedReceiptData, validationCode)
        // Built from the stored request rather than a ReceiptData, with receiptId null if the
        // resend failed again.
        val response = ReceiptResponse(
            header.Uuid,
            requestBody.ValidationCode.OKP.value,
            requestBody.ValidationCode.PKP.value,
            config.identificationData.organizationUnit.cashRegisterCode,
            requestBody.ReceiptData.ReceiptNumber.toString(),
            requestBody.ReceiptData.CreateDate,
            requestBody.ReceiptData.Amount,
            receiptId,
            ReceiptType.fromDaldenorType(requestBody.ReceiptData.ReceiptType)
        )
        _offlineResults.emit(response)
    }

    private fun fixItemNames(receiptData: ReceiptDataCType): ReceiptDataCType {
        receiptData.Items?.forEach {
            // Empty item names become a single space. Null Items are left as they are.
            if (it.Name.length == 0) it.Name = " "
        }
        return receiptData
    }

    override suspend fun getOfflineDocumentsOverview(filterData: FilterData): List<String> {
        val currentDate = config.getCurrentDate()
        val certAlias = config.authenticationData.certificateAlias
        val swId = identifiers.swId
        // Offsets are dropped and the remaining documents are ordered by creation date for the
        // formatter.
        val documents = messageStore.getOfflineDocuments(0, filterData)
            .map { it.second }
            .sortedBy { it.getCreateDate() }
        return OfflineDocumentsFormatter(currentDate, certAlias, swId, documents, filterData).getLines()
    }

    companion object {
        private const val MAX_PRINT_CHUNK_SIZE = 65_000 // max bytes per stored print chunk
        private const val SEND_OFFLINE_LIMIT = 30 // max offline documents sent per call
    }
}

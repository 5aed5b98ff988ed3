/*
 * Runs one card payment on a remote terminal through GapaApi: it reuses the allocated ids or
 * allocates new ones, optionally sends payStart, polls progress about once a second until a result
 * is stored, then releases the terminal. The ids, card data and result are kept in
 * TransactionStorage between calls, so after a network failure resume() can continue the same
 * payment without allocating again. cancel() needs start() or resume() to have run first, because
 * it dereferences job. handleException decides whether the stored state is kept for a later resume
 * or cleared after release.
 */
package com.melbetix.terminal.gapa

import com.melbetix.terminal.gapa.model.AllocateRequest
import com.melbetix.terminal.gapa.model.PayAnswerRequest
import com.melbetix.terminal.gapa.model.PayStartRequest
import com.melbetix.terminal.gapa.model.PlainRequest
import com.melbetix.terminal.gapa.model.ProgressResponse
import com.melbetix.terminal.gapa.model.enums.AppId
import com.melbetix.terminal.gapa.model.enums.AuthResultStatus
import com.melbetix.terminal.gapa.model.enums.Language
import com.melbetix.terminal.gapa.model.enums.OpCode
import com.melbetix.terminal.gapa.model.enums.OpGroup
import com.melbetix.terminal.gapa.model.enums.Operation

import java.io.IOException
import java.util.concurrent.CancellationException

import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay

import retrofit2.HttpException

import timber.log.Timber

/**
 * progress receives an "opCode:opGroup" string and a flag that is true while no ticket card data
 * has been stored yet.
 */
class GapaTransaction(private val gapaApi: GapaApi, private val progress: (String, Boolean) -> Unit) {
    /**
     * Holds the running start or resume coroutine so that cancel can stop it.
     */
    internal var job: Deferred<GapaTransactionResult>? = null
    private var cancelJob: Deferred<Unit>? = null
    /**
     * Reset only on AUTHORIZATION progress responses, and compared against IDLE_TIMEOUT while
     * responses are NOINFO.
     */
    private var lastActionTime = System.currentTimeMillis()
    private var lastChangeAction: String? = null
    /**
     * Marks when the current opCode:opGroup pair was first seen, for the MAX_TIMEOUT check.
     */
    private var lastChangeTime = System.currentTimeMillis()

    suspend fun start(
        operation: Operation,
        transactionData: GapaTransactionData,
        credentials: Credentials
    ): GapaTransactionResult = coroutineScope {
        val job = async {
            // When no transactionId is given, the authCode is used as the stored id.
            TransactionStorage.transactionId = transactionData.transactionId ?: transactionData.authCode
            runTransaction(operation, transactionData, credentials)
        }
        this@GapaTransaction.job = job
        job.await()
    }

    /**
     * Sends no payStart and passes no credentials, so it works only while ids remain stored;
     * otherwise runTransaction throws "No stored transaction to resume".
     */
    suspend fun resume() = coroutineScope {
        val job = async { runTransaction() }
        this@GapaTransaction.job = job
        job.await()
    }

    fun isActive(): Boolean =
        (job?.isActive ?: false) || (cancelJob?.isActive ?: false)

    suspend fun cancel() {
        coroutineScope {
            // Cancels the polling coroutine first so that it sends no more progress requests, then
            // asks the terminal to cancel and release. This throws if job was never set.
            job!!.cancel(CancellationException("Transaction cancelled by user"))
            val job = async { cancelAndRelease() }
            cancelJob = job
            job.await()
        }
    }

    /**
     * cashbackAmount and merchantId are always 0. data.appId is used as an AppId ordinal, so a
     * value outside the enum range throws.
     */
    private fun createStartRequest(
        contextId: String,
        uuid: String,
        operation: Operation,
        data: GapaTransactionData
    ): PayStartRequest =
        PayStartRequest(
            contextId = contextId,
            uuid = uuid,
            operation = operation,
            totalAmount = data.amount,
            cashbackAmount = 0,
            currency = data.currency,
            language = Language.NATURAL,
            invoiceNo1 = data.invoice,
            invoiceNo2 = null,
            authCode = data.authCode,
            preauthDataBase64 = data.preauthDataBase64,
            merchantId = 0,
            appId = AppId.values()[data.appId],
            manualEntryCard = false
        )

    private suspend fun runTransaction(
        operation: Operation? = null,
        data: GapaTransactionData? = null,
        credentials: Credentials? = null
    ): GapaTransactionResult {
        progress("${OpCode.CONNECT}:${OpGroup.NOINFO}", true)

        // Allocation happens only when no ids are stored. For example, after an IOException the
        // ids stay stored and the next run reuses them.
        val (contextId, uuid) = TransactionStorage.ids
            ?: allocateTerminal(credentials ?: throw GapaException("No stored transaction to resume"))
        try {
            if (operation != null) {
                gapaApi.payStart(createStartRequest(contextId, uuid, operation, data!!))
            }

            // Poll the terminal until a result has been stored
            lateinit var progressResponse: ProgressResponse
            // The loop ends only after result() has stored a result for a DONE response; every
            // other way out is an exception.
            while (TransactionStorage.result == null) {
                progressResponse = gapaApi.progress(PlainRequest(contextId, uuid))
                val opCode = progressResponse.opCode
                val opGroup = progressResponse.opGroup
                log("GAPA Progress response $opCode, $opGroup")
                progress("$opCode:$opGroup", TransactionStorage.cardData == null)
                // A total timeout fires when the same opCode:opGroup pair has repeated for more
                // than MAX_TIMEOUT, whatever the group.
                if (hasReachedLastChangeTimeout(progressResponse)) throw GapaTimeoutException("Reached total timeout, releasing terminal").also { log("Reached total timeout, releasing terminal") }
                when (opGroup) {
                    // An idle timeout applies only while the terminal reports NOINFO. Any
                    // AUTHORIZATION response restarts the idle clock.
                    OpGroup.NOINFO -> if (hasReachedLastActionTimeout()) throw GapaTimeoutException("Timed out")
                    OpGroup.AUTHORIZATION -> {
                        lastActionTime = System.currentTimeMillis()
                        handleAuthorizationResponse(contextId, uuid, progressResponse)
                    }

                    else -> throw GapaException("Unknown response")
                }
                // Skips the one-second wait once a result exists, so the loop exits right away.
                if (TransactionStorage.result == null) {
                    delay(DELAY_MILLIS)
                }
            }
            release()

            // The stored result is returned and the storage is cleared for the next transaction.
            return TransactionStorage.result!!.also { TransactionStorage.clear() }
        } catch (e: Throwable) {
            // handleException always throws, which lets this catch block satisfy the return type.
            handleException(e)
        }
    }

    private suspend fun handleException(e: Throwable): Nothing {
        // IO and HTTP errors keep TransactionStorage, so the caller can resume. Cancellation is
        // passed on as is, leaving cleanup to cancel(). API and result errors release the terminal
        // and clear the storage.
        when(e) {
            is IOException, is HttpException -> throw GapaResumableException(e.message ?: "")
            is CancellationException -> throw e
            is GapaApiException -> {
                release()
                TransactionStorage.clear()
                throw e
            }
            is GapaResultException -> {
                release()
                TransactionStorage.clear()
                throw e
            }
            else -> {
                // Every other failure, such as a timeout or a card error, first asks the terminal
                // to cancel and then releases it. GapaException types are rethrown as they are,
                // and anything else is wrapped.
                cancelAndRelease()
                TransactionStorage.clear()
                throw e as? GapaException?: GapaException(UNKNOWN_ERROR, e)
            }
        }
    }

    /**
     * Stores the ids before returning them, so a later resume can find them. Any failure clears
     * the storage and is mapped to a Gapa exception, except cancellation.
     */
    private suspend fun allocateTerminal(credentials: Credentials) =
        try {
            gapaApi.allocate(AllocateRequest(credentials.serial, credentials.password))
                .let { response -> response.contextId to response.uuid }
                .also { TransactionStorage.ids = it }
        } catch (e: Throwable) {
            TransactionStorage.clear()
            throw when(e) {
                is IOException -> GapaIOException("Allocate failed", e)
                is GapaException, is CancellationException -> e
                else -> GapaException("Allocate failed", e)
            }
        }

    private suspend fun handleAuthorizationResponse(
        contextId: String,
        uuid: String,
        progressResponse: ProgressResponse
    ) {
        // These codes are intermediate steps that need no reply from the client.
        when (progressResponse.opCode) {
            OpCode.NOINFO,
            OpCode.PIN,
            OpCode.DIAL,
            OpCode.CONNECT,
            OpCode.SENDING,
            OpCode.RECEIVE,
            OpCode.END,
            OpCode.USER_INPUT,
            OpCode.CARDINSERT -> Unit

            OpCode.DONE -> {
                // A cancelled payment is recognised only by this exact description text.
                if (progressResponse.desc == "Payment cancelled") {
                    throw GapaCancelledException(progressResponse.desc)
                }

                result(contextId, uuid, TransactionStorage.cardData)
            }

            // The ticket data is fetched only once, while no card data is stored, but the
            // confirmation is sent on every TICKET response.
            OpCode.TICKET -> {
                if (TransactionStorage.cardData == null) {
                    ticket(contextId, uuid)
                }
                answer(contextId, uuid, true)
            }

            OpCode.SIGN -> answer(contextId, uuid, true)

            OpCode.INVALIDCHIPCARD,
            OpCode.INVALIDMAGCARD,
            OpCode.INVALIDUSEDCARD,
            OpCode.CARDREMOVE -> throw GapaException(progressResponse.desc ?: UNKNOWN_ERROR)

            else -> throw GapaException("Unknown response")
        }
    }

    /**
     * A failed payCancel is only logged, so the release still runs.
     */
    private suspend fun cancelAndRelease() {
        runCatching {
            with(TransactionStorage) {
                // contextId!! throws if no ids are stored, and runCatching turns that into a
                // logged failure.
                gapaApi.payCancel(PlainRequest(contextId!!, uuid))
            }
        }.onFailure { Timber.tag("Gapa").e("Pay cancel failed: ${it.message}") }
        release()
    }

    /**
     * Errors are logged rather than thrown, so cleanup never hides the exception that led to it.
     */
    private suspend fun release() =
        runCatching {
            with(TransactionStorage) {
                gapaApi.release(PlainRequest(contextId!!, uuid))
            }
        }.onFailure { Timber.tag("Gapa").e("Release failed: ${it.message}") }

    private suspend fun result(
        contextId: String,
        uuid: String,
        cardData: CardData?
    ): GapaTransactionResult {
        gapaApi.payResult(PlainRequest(contextId, uuid))
            .apply {
                with(this) { log("Got result: $authCode, $authResultStatus, $authResultMessage") }

                // A status other than OK throws before anything is stored. runTransaction then
                // releases the terminal and clears the storage.
                if (authResultStatus != AuthResultStatus.OK) {
                    throw GapaResultException(
                        authResultStatus,
                        code,
                        authResultMessage ?: UNKNOWN_ERROR
                    )
                }
            }.also { result ->
                return GapaTransactionResult(
                    message = result.authResultMessage,
                    authCode = result.authCode,
                    preauthDataBase64 = result.preauthDataBase64,
                    appIdOrdinal = result.appId?.ordinal ?: AppId.NODEFINE.ordinal,
                    cardBrand = cardData?.brand,
                    cardNumber = cardData?.number
                ).also {
                    // Storing the result is what ends the polling loop in runTransaction.
                    TransactionStorage.result = it
                }
            }
    }

    private suspend fun ticket(contextId: String, uuid: String) {
        gapaApi.payTicket(PlainRequest(contextId, uuid))
            .let { response ->
                TransactionStorage.cardData = CardData(response.pan, response.brand)
                log("Got ticket: $response")
                // The flag is false here because the card data was stored just before this call.
                progress("TICKET:CONFIRM", false)
            }
    }

    private suspend fun answer(contextId: String, uuid: String, value: Boolean) {
        gapaApi.payAnswer(PayAnswerRequest(contextId, uuid, value))
            .also { log("Got confirmed") }
    }

    /**
     * For example, if "CONNECT:NOINFO" is first seen at 0 ms and is still being reported at 300001
     * ms, this returns true. Any change of the pair resets the clock.
     */
    private fun hasReachedLastChangeTimeout(
        progressResponse: ProgressResponse
    ): Boolean {
        val opCode = progressResponse.opCode
        val opGroup = progressResponse.opGroup
        val action = "$opCode:$opGroup"
        if (lastChangeAction != action) {
            lastChangeAction = action
            lastChangeTime = System.currentTimeMillis()
        }
        return System.currentTimeMillis() - lastChangeTime > MAX_TIMEOUT
    }

    private fun hasReachedLastActionTimeout(): Boolean =
        System.currentTimeMillis() - lastActionTime > IDLE_TIMEOUT

    private fun log(message: String) {
        Timber.tag("Gapa").i(message)
    }

    companion object {
        /**
         * All the time constants are in milliseconds: a 1 s poll interval, a 60 s idle limit and a
         * 5 min limit on an unchanged state.
         */
        private const val DELAY_MILLIS = 1000L
        private const val UNKNOWN_ERROR = "Unknown error"
        private const val IDLE_TIMEOUT = 60000
        private const val MAX_TIMEOUT = 300000
    }
}

/*
 * Runs one cash payment on a cash machine as a Flow. It opens a session and cancels any
 * transaction left behind by an earlier session saved in CashInfinityStorage. It then polls until
 * every device is idle, occupies the machine, starts cash-in, sets the sales amount and requests
 * change. runInSession, occupySession and startCashInOperation are nested, and each undoes its own
 * step (close, release, cancel cash-in) after its inner block returns, so the nesting fixes the
 * cleanup order. Device response codes become CI.Result errors, and thrown exceptions become
 * connection or unknown errors in the flow's catch.
 */
package com.melbetix.cashinfinitylib

import java.io.IOException
import java.math.BigDecimal
import jp.co.valvidex.bruebox_xsd.CashType
import jp.co.valvidex.bruebox_xsd.ChangeResponse
import kotlin.time.Duration
import kotlin.time.Duration.Companion.seconds
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeout
import kotlinx.coroutines.TimeoutCancellationException
import org.xmlpull.v1.XmlPullParserException
import timber.log.Timber

/**
 * Every session is opened with the same username and password, and every local-currency amount
 * read from a response is scaled by localCurrencyDecimals.
 */
class CashInfinityRepository(
    private val sessionStorage: CashInfinityStorage,
    private val api: ApiService,
    private val username: String,
    private val password: String,
    private val localCurrencyDecimals: Int,
) : CashInfinityManager {

    /**
     * A getter rather than a stored value, so each log call goes through Timber.tag with TAG.
     */
    private val timber: Timber.Tree
        get() = Timber.tag(TAG)

    /**
     * Emits progress steps in order and ends with one CI.Result, either from the session block or
     * from the catch below.
     */
    override suspend fun cashTransaction(
        amount: Long,
        foreignCurrencySettings: ForeignCurrencySettings?,
    ): Flow<CI> = flow {
        emit(CI.Progress.CreatingSession)

        val result = runInSession(username, password) { sessionId ->
            // cancel previous transaction ONLY it it wasn't cleaned up previously
            val lastSessionId = sessionStorage.sessionId
            // A stored id means an earlier run saved it after the idle check but never reached the
            // reset after the session block, so that old session may still be occupied or in
            // cash-in.
            if (lastSessionId != null) {
                emit(CI.Progress.CancellingLastTransaction)
                try {
                    cancelTransaction(lastSessionId)
                } catch (throwable: Throwable) {
                    // The new session is not stored yet, so close it before leaving.
                    kotlin.runCatching { api.close(sessionId) }
                        .exceptionOrNull()
                        ?.let { closeError -> timber.e("Failed to close session ${closeError.message}") }
                    // Rethrown so that the flow's catch maps it. The stored id stays set, so the
                    // next call tries the cancel again.
                    throw throwable
                }
            }

            emit(CI.Progress.WaitingForIdle)
            // awaitIdleStatus throws TimeoutCancellationException if the devices are not all idle
            // within the poll timeout, and runCatching turns that into Busy below.
            val awaitIdleResult = runCatching { awaitIdleStatus(sessionId) }
            // Returning from the block still lets runInSession close the new session. The id has
            // not been stored yet, so nothing is left for the next call.
            awaitIdleResult.exceptionOrNull()?.let { throwable ->
                return@runInSession when (throwable) {
                    is TimeoutCancellationException -> CI.Result.Error.Busy
                    is IOException -> CI.Result.Error.ConnectionError
                    else -> CI.Result.Error.UnknownError
                }
            }

            // Stored only once the machine is idle, so a crash from here on lets the next call
            // cancel this session.
            sessionStorage.sessionId = sessionId

            emit(CI.Progress.SessionOccupy)
            occupySession(sessionId) {
                emit(CI.Progress.StartingCashIn)
                startCashInOperation(sessionId, foreignCurrencySettings) {
                    // A non-success code ends the block early. Because that result is an Error,
                    // startCashInOperation then cancels the cash-in.
                    val sumResponse = api.updateSalesAmount(amount, sessionId)
                    val sumErrorResult =
                        if (sumResponse.result != ResponseCode.SUCCESS) sumResponse.result.toErrorResult() else null
                    sumErrorResult?.let { return@startCashInOperation it }
                    emit(CI.Progress.WaitingForDeposit)
                    // Any exception from the change request, such as an I/O or parse error,
                    // becomes Cancelled after cancelChange. If cancelChange itself throws, that
                    // exception reaches the flow's catch instead.
                    runCatching {
                        requestChangeOperation(amount, sessionId, foreignCurrencySettings)
                    }.getOrElse { throwable ->
                        timber.e("Request change exception $throwable")
                        api.cancelChange(sessionId)
                        CI.Result.Error.Cancelled
                    }
                }
            }
        }
        // Reached only when runInSession returns. Any exception skips this line and leaves the id
        // for the next call's cleanup.
        sessionStorage.sessionId = null // session ends, we no longer need to store it
        timber.i("$PAYMENT_LOG_TAG ($amount), CI result: $result")
        emit(result)
    }.catch { exception ->
        timber.e(exception, "Exception during payment")
        // The catch sees only exceptions thrown upstream. An IOException becomes ConnectionError;
        // anything else, including XmlPullParserException, becomes UnknownError.
        emit(
            when (exception) {
                is IOException -> CI.Result.Error.ConnectionError
                else -> CI.Result.Error.UnknownError
            }
        )
    }.flowOn(Dispatchers.IO)

    /**
     * Shifts the decimal point without rounding. For example, 12345 with 2 decimals gives 123.45,
     * and with 0 decimals it stays 12345.
     */
    private fun fromCentValue(value: Long, decimals: Int): BigDecimal =
        BigDecimal(value).movePointLeft(decimals)

    @Throws(IOException::class, XmlPullParserException::class)
    private fun requestChangeOperation(
        amount: Long,
        sessionId: String,
        foreignCurrencySettings: ForeignCurrencySettings?,
    ): CI.Result {
        // SUCCESS and both shortage codes are handled here; every other code goes through
        // toErrorResult.
        val response = api.requestChange(amount, sessionId, foreignCurrencySettings)
        return when (response.result) {
            ResponseCode.SUCCESS -> {
                val paymentDetails = parsePrices(response, foreignCurrencySettings)
                CI.Result.Success(
                    requestedAmount = paymentDetails.requestedAmount,
                    paidLocalCurrency = paymentDetails.paidLocalCurrency,
                    paidForeignCurrency = paymentDetails.paidForeignCurrency,
                    paidForeignCurrencyConverted = paymentDetails.paidForeignCurrencyConverted
                )
            }
            // A change shortage may still count as a paid transaction, depending on the remaining
            // amount.
            ResponseCode.CHANGE_SHORTAGE -> {
                handleChangeShortageResult(response, foreignCurrencySettings)
            }
            ResponseCode.CANCEL_CHANGE_SHORTAGE -> handleCancelChangeShortage(
                response,
                foreignCurrencySettings
            )
            else -> {
                response.result.toErrorResult()
            }
        }
    }

    /**
     * The foreign-currency split is used only when both the settings and cashInAmountDetails are
     * present. Otherwise the local paid amount is summed from the cash array, and both foreign
     * values are zero.
     */
    private fun parsePrices(
        response: ChangeResponse,
        foreignCurrencySettings: ForeignCurrencySettings?,
    ): PaymentDetails {
        val cashInAmountDetails = response.cashInAmountDetails
        // The requested amount is always read from the response and scaled with the local
        // decimals, in both branches.
        val requestedAmount = fromCentValue(response.amount.toLong(), localCurrencyDecimals)

        return if (foreignCurrencySettings != null && cashInAmountDetails != null) {
            val foreignCurrencyDecimals = foreignCurrencySettings.currencyDecimals

            PaymentDetails(
                requestedAmount = requestedAmount,
                paidLocalCurrency = fromCentValue(
                    cashInAmountDetails.mainAmount.amount.toLong(),
                    localCurrencyDecimals
                ),
                paidForeignCurrency = fromCentValue(
                    cashInAmountDetails.foreignCurrency.preAmount.toLong(),
                    foreignCurrencyDecimals
                ),
                paidForeignCurrencyConverted = fromCentValue(
                    cashInAmountDetails.foreignCurrency.exchangedAmount.toLong(),
                    localCurrencyDecimals
                )
            )
        } else {
            PaymentDetails(
                requestedAmount = requestedAmount,
                paidLocalCurrency = fromCentValue(
                    response.cash.localCashSum(""),
                    localCurrencyDecimals
                ),
                paidForeignCurrency = BigDecimal.ZERO,
                paidForeignCurrencyConverted = BigDecimal.ZERO
            )
        }
    }

    private fun handleChangeShortageResult(
        response: ChangeResponse,
        foreignCurrencySettings: ForeignCurrencySettings?
    ): CI.Result {
        val remainingAmount: Number = response.amount
        // A non-negative remaining amount still counts as success. The extra holds the whole
        // difference between the amount paid and the amount requested. For example, with 10.00
        // requested, 12.00 paid locally and 3.00 converted, the extra is 5.00.
        return if (remainingAmount.toLong() >= 0) {
            val paymentDetails = parsePrices(response, foreignCurrencySettings)
            val totalPaid = paymentDetails.paidLocalCurrency + paymentDetails.paidForeignCurrencyConverted
            val changeShortageAmount = totalPaid - paymentDetails.requestedAmount
            CI.Result.Success(
                requestedAmount = paymentDetails.requestedAmount,
                paidLocalCurrency = paymentDetails.paidLocalCurrency,
                paidForeignCurrency = paymentDetails.paidForeignCurrency,
                paidForeignCurrencyConverted = paymentDetails.paidForeignCurrencyConverted,
                extra = SuccessExtra.ChangeShortage(changeShortageAmount),
            )
        } else {
            CI.Result.Error.ChangeShortage
        }
    }

    /**
     * Unlike the CHANGE_SHORTAGE path, this always yields an error, but it reports what was paid
     * so the caller can act on the inserted cash.
     */
    private fun handleCancelChangeShortage(
        response: ChangeResponse,
        foreignCurrencySettings: ForeignCurrencySettings?
    ): CI.Result = response.amount!!.let { remainingAmount ->
        if (remainingAmount >= 0) {
            val paymentDetails = parsePrices(response, foreignCurrencySettings)
            // compareTo is used because BigDecimal.equals also compares scale, so 0.00 would not
            // equal ZERO. A zero foreign amount is reported as null.
            CI.Result.Error.CancelChangeShortage(
                paidLocalCurrency = paymentDetails.paidLocalCurrency,
                foreignCurrencyCode = foreignCurrencySettings?.currencyCode,
                paidForeignCurrency = paymentDetails.paidForeignCurrency
                    .takeIf { paidForeignCurrencyAmount -> paidForeignCurrencyAmount.compareTo(BigDecimal.ZERO) != 0 }
            )
        } else CI.Result.Error.ChangeShortage
    }

    /**
     * An entry is dropped whole if any of its denominations has the given cc. The rest add up
     * piece times fv per denomination. For example, 2 pieces of 500 and 1 piece of 100 give 1100.
     */
    private fun Array<CashType>.localCashSum(foreignCurrencyCode: String): Long =
        this.filter { cashType ->
            // skip cash entries containing a denomination of the given currency
            cashType.denomination.none { denominationType -> denominationType.cc == foreignCurrencyCode }
        }.sumOf { cashType ->
            cashType.denomination.sumOf { denominationType ->
                denominationType.piece * denominationType.fv
            }.toLong()
        }

    /**
     * If the open fails, an error is returned and no session exists to close. Otherwise close runs
     * after the block returns, and a failure to close is logged and does not change the result.
     */
    private suspend fun runInSession(
        username: String,
        password: String,
        block: suspend (String) -> CI.Result
    ): CI.Result {
        val openResponse = api.open(username, password)

        if (openResponse.result != ResponseCode.SUCCESS) {
            return openResponse.result.toErrorResult()
        }

        val sessionId = openResponse.sessionID
        val result = block(sessionId)
        kotlin.runCatching { api.close(openResponse.sessionID) }
            .exceptionOrNull()
            ?.let { throwable -> timber.e("Failed to close session ${throwable.message}") }
        return result
    }

    /**
     * Same shape as runInSession: a failed occupy returns its mapped error and skips the block.
     * Release runs after the block returns, and release errors are only logged.
     */
    private suspend fun occupySession(sessionId: String, block: suspend () -> CI.Result): CI.Result {
        val occupyResult = api.occupy(sessionId)
        if (occupyResult.result != ResponseCode.SUCCESS) {
            return occupyResult.result.toErrorResult()
        }
        val result = block()
        kotlin.runCatching { api.release(sessionId) }
            .exceptionOrNull()
            ?.let { throwable -> timber.e("Failed to release occupy ${throwable.message}") }

        return result

    }

    /**
     * Cash-in is cancelled only when the block's result is an Error. On success the cash-in is
     * left as the change request finished it.
     */
    private suspend fun startCashInOperation(sessionId: String, foreignCurrencySettings: ForeignCurrencySettings?, block: suspend ()-> CI.Result): CI.Result {
        val startCashInResponse = api.startCashInRequest(sessionId, foreignCurrencySettings)
        if (startCashInResponse.result != ResponseCode.SUCCESS) {
            return startCashInResponse.result.toErrorResult()
        }

        val result = block()
        // If an error happened, cancel the cash in
        if(result is CI.Result.Error){
            kotlin.runCatching {
                api.cancelCashIn(sessionId)
            }.exceptionOrNull()?.let { throwable ->
                timber.e("Failed to cancel cash in ${throwable.message}")
            }
        }
        return result
    }

    /**
     * Acts only on the session saved by cashTransaction and does nothing when none is stored. The
     * stored id is left unchanged.
     */
    override suspend fun cancelCashIn() {
        withContext(Dispatchers.IO) {
            sessionStorage.sessionId?.let { sessionId ->
                api.cancelChange(sessionId)
                api.cancelCashIn(sessionId)
            }
        }
    }

    @Throws(IOException::class, XmlPullParserException::class)
    private fun cancelTransaction(sessionId: String) {
        api.cancelChange(sessionId)
        api.cancelCashIn(sessionId)
        api.release(sessionId)
        api.close(sessionId)
    }

    private suspend fun awaitIdleStatus(
        sessionId: String,
        timeout: Duration = DEFAULT_STATUS_POLL_TIMEOUT_SECONDS.seconds
    ) {
        // Each round waits one poll interval, so with the default timeout there are about ten
        // status requests before TimeoutCancellationException is thrown.
        withTimeout(timeout) {
            // poll until every device reports status 1000
            while (
                !api.getStatus(sessionId).status.devStatus.all { devStatus ->
                    devStatus.st == StateCode.IDLE
                }
            ) {
                delay(DEFAULT_STATUS_POLL_INTERVAL_SECONDS.seconds)
            }
        }
    }

    /**
     * Several codes collapse into GeneralError or ChangeShortage. Any code not listed, SUCCESS
     * included unless it equals one of them, becomes UnknownError, so callers check for SUCCESS
     * before mapping.
     */
    private fun Int.toErrorResult(): CI.Result.Error = when (this) {
        ResponseCode.CANCEL -> CI.Result.Error.Cancelled
        ResponseCode.RESET -> CI.Result.Error.GeneralError
        ResponseCode.OCCUPIED_BY_OTHER -> CI.Result.Error.BusyByExternal
        ResponseCode.OCCUPATION_NOT_AVAILABLE -> CI.Result.Error.OccupyModeUnavailable
        ResponseCode.NOT_OCCUPIED -> CI.Result.Error.OccupyRequired
        ResponseCode.DESIGNATION_DENOMINATION_SHORTAGE -> CI.Result.Error.ChangeShortage
        ResponseCode.CANCEL_CHANGE_SHORTAGE -> CI.Result.Error.ChangeShortage
        ResponseCode.CHANGE_SHORTAGE -> CI.Result.Error.ChangeShortage
        ResponseCode.EXCLUSIVE_ERROR -> CI.Result.Error.GeneralError
        ResponseCode.USER_AUTHENTICATION_FAILURE -> CI.Result.Error.WrongCredentials
        ResponseCode.NUMBER_OF_SESSION_OVER -> CI.Result.Error.TooManySessions
        ResponseCode.OCCUPIED_BY_ITSELF -> CI.Result.Error.Busy
        ResponseCode.SESSION_MODE_NOT_AVAILABLE -> CI.Result.Error.SessionModeUnavailable
        ResponseCode.INVALID_SESSION -> CI.Result.Error.WrongSessionId
        ResponseCode.SESSION_TIMEOUT -> CI.Result.Error.SessionExpired
        ResponseCode.SHORTAGE_OF_CAPACITY_OF_STACKER -> CI.Result.Error.StackerCapacityShortage
        ResponseCode.EXCHANGE_RATE_ERROR -> CI.Result.Error.ExchangeRate
        ResponseCode.PROGRAM_INNER_ERROR -> CI.Result.Error.GeneralError
        ResponseCode.DEVICE_ERROR -> CI.Result.Error.GeneralError
        else -> CI.Result.Error.UnknownError
    }

    companion object {
        private const val TAG = "Cash infinity repo"
    }
}

// seconds
private const val DEFAULT_STATUS_POLL_TIMEOUT_SECONDS = 10
/**
 * Pause between status polls in awaitIdleStatus, kept well below the poll timeout.
 */
private const val DEFAULT_STATUS_POLL_INTERVAL_SECONDS = 1
/**
 * Prefixes the log line that records each payment's amount and result.
 */
private const val PAYMENT_LOG_TAG = "Payment"

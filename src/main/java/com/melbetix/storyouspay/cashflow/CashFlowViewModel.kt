/*
 * Drives the cash desk screen: it loads the cash-flow timeline and a cash desk preview, performs a
 * cash desk close and sets a new balance. Each of these is published as a Result stream that goes
 * to loading and then to success or error. Repository calls run on the IO dispatcher inside
 * coroutines launched on Main, so LiveData values are set on the main thread. A close follows a
 * fixed order: the server close is kept as runningCloseOperation, offline fiscal documents are
 * sent, the terminal closure ticket is fetched, and printClosure sends the print task and clears
 * the pending state. If the repository still records a closure that was running on the terminal,
 * init resumes by printing it.
 */
package com.melbetix.storyouspay.cashflow

import android.app.Activity
import android.app.Application
import android.content.Context
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import com.melbetix.commonutils.CoroutineProviderScope
import com.melbetix.commonutils.getProvider
import com.melbetix.storyouspay.api.ApiProvider
import com.melbetix.storyouspay.api.model.ErrorResponse
import com.melbetix.storyouspay.config.FunctionConfig
import com.melbetix.storyouspay.exceptions.MelbetixException
import com.melbetix.storyouspay.extensions.Result
import com.melbetix.storyouspay.extensions.getDataService
import com.melbetix.storyouspay.extensions.getRepProvider
import com.melbetix.storyouspay.features.DefaultFeaturesProvider
import com.melbetix.storyouspay.features.FeaturesProvider
import com.melbetix.storyouspay.features.featureFlagging.FeatureFlagging
import com.melbetix.storyouspay.features.fiscalization.availableFiscalizer
import com.melbetix.storyouspay.features.print.printers.model.DevicePrinter
import com.melbetix.storyouspay.model.cashflow.TerminalCashflowClosure
import com.melbetix.storyouspay.model.terminal.Terminal
import com.melbetix.storyouspay.print.PrintTask
import com.melbetix.storyouspay.print.PrintableCashClose
import com.melbetix.storyouspay.print.billViews.ClosingTemplate
import com.melbetix.storyouspay.repositories.AuthRepository
import com.melbetix.storyouspay.repositories.DeviceConfigRepository
import com.melbetix.storyouspay.security.Permissions
import com.melbetix.storyouspay.services.DataService
import com.melbetix.storyouspay.services.IRepositoryProvider
import com.melbetix.storyouspay.services.containers.BillContainer
import com.melbetix.storyouspay.services.handlers.ViewModelResponseHandler
import com.melbetix.storyouspay.services.messages.DataRequest
import com.melbetix.storyouspay.utils.MelbetixLog
import java.math.BigDecimal
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * The repository provider defaults to the application's own. Coroutine launching is delegated to
 * CoroutineProviderScope and feature lookups to DefaultFeaturesProvider.
 */
class CashFlowViewModel @JvmOverloads constructor(application: Application, repositoryProvider: IRepositoryProvider = application.getRepProvider()) :
    AndroidViewModel(application), CoroutineScope by CoroutineProviderScope(),
    FeaturesProvider by DefaultFeaturesProvider(application) {
    private val authRepository: AuthRepository = repositoryProvider.auth
    internal val deviceConfigRepository: DeviceConfigRepository = repositoryProvider.deviceConfig
    internal val cashFlowRepository: CashFlowRepository = repositoryProvider.cashFlow
    /**
     * Each progress stream is private and exposed read-only further down, and the idle mediator
     * observes all three.
     */
    private val progressTimeline = MutableLiveData<Result<Timeline>>()
    private val progressCashPreview = MutableLiveData<Result<CashDeskPreview>>()
    private val progressCashFlowClose = MutableLiveData<Result<Unit>>()
    /**
     * Starts false and is set back to false when the timeline fails to load, so balance editing
     * stays off until a timeline has loaded.
     */
    private val canSetBalanceLive = MutableLiveData(false)

    internal val permissions: Permissions
        get() = authRepository.permissions

    /**
     * Holds the server-side close between doCashDeskClose and printing, so the terminal step can
     * be repeated or skipped afterwards. printClosure clears it.
     */
    private var runningCloseOperation: RunningCloseOperation? = null

    /**
     * Loads the timeline. If the repository still marks a closure as running on the terminal, that
     * closure is printed without a terminal token.
     */
    fun init() {
        loadTimeline()
        cashFlowRepository.runningClosureOnTermminal?.also {
            printClosure(it)
        }
    }

    fun canSetBalance(): LiveData<Boolean> = canSetBalanceLive

    val timelineProgress: LiveData<Result<Timeline>>
        get() = progressTimeline

    val cashCloseProgress: LiveData<Result<Unit>>
        get() = progressCashFlowClose

    val cashPreviewProgress: LiveData<Result<CashDeskPreview>>
        get() = progressCashPreview

    /**
     * Does nothing when placeId or merchantId is missing, and the stream keeps its previous value.
     * A missing device zone becomes an empty string.
     */
    fun loadTimeline() {
        val placeId = deviceConfigRepository.placeId
        val merchantId = deviceConfigRepository.merchantId
        val zoneId = deviceConfigRepository.device?.zoneId ?: ""
        if (placeId != null && merchantId != null) {
            launch(getProvider().Main) {
                progressTimeline.value = Result.loading()
                val result = try {
                    val timeline = withContext(getProvider().IO) {
                        cashFlowRepository.loadTimeline(
                                zoneId,
                                merchantId,
                                placeId,
                                permissions.canSeeFullCashFlowTimeline
                        )
                    }
                    // Updated before user names are fetched, so the flag reflects this timeline
                    // even while names are still loading.
                    canSetBalanceLive.value = timeline.canSetBalance
                    val userNames = withContext(getProvider().IO) {
                        // Person ids are de-duplicated so each name is requested only once. With
                        // no operations, or when loadUserNames returns null, the timeline is still
                        // published with an empty name map.
                        timeline.operations.map { it.personId }.distinct().let {
                            if (it.isEmpty()) emptyMap() else loadUserNames(it) ?: emptyMap()
                        }
                    }
                    Result.success(Timeline(timeline.operations, userNames))
                } catch (error: Throwable) {
                    MelbetixLog.get().error("Failed to load timeline.", error)
                    // Failures of the timeline request are turned into a POS error response. Name
                    // lookup failures never reach this point because loadUserNames catches them.
                    val errorResponse = ApiProvider.getInstance().errorConverter.convertPosError(error)
                    canSetBalanceLive.value = false
                    Result.error(errorResponse)
                }
                progressTimeline.value = result
            }
        }
    }

    /**
     * Logs the failure and returns null instead of throwing, so a names failure does not fail the
     * timeline.
     */
    internal suspend fun loadUserNames(personIds: List<String>): Map<String, String>? {
        return try {
            authRepository.loadUserNames(personIds)
        } catch (error: Throwable) {
            val log = MelbetixLog.get()
            log.error("Failed to load user names.", error)
            null
        }
    }

    /**
     * getBalanceShift reads the current cash balance from the preview loaded here, so
     * setNewBalance needs this to have succeeded first.
     */
    fun loadCashDeskPreview() {
        val placeId = deviceConfigRepository.placeId
        val merchantId = deviceConfigRepository.merchantId
        val zoneId = deviceConfigRepository.device?.zoneId ?: ""
        if (placeId != null && merchantId != null) {
            launch(getProvider().Main) {
                progressCashPreview.value = Result.loading()
                val result = try {
                    val preview = withContext(getProvider().IO) {
                        cashFlowRepository.loadCashDeskPreview(
                                zoneId,
                                merchantId,
                                placeId
                        )
                    }
                    Result.success(preview)
                } catch (error: Throwable) {
                    val log = MelbetixLog.get()
                    log.error("Failed to load preview.", error)
                    val errorResponse = ApiProvider.getInstance().errorConverter.convertPosError(error)
                    Result.error(errorResponse)
                }
                progressCashPreview.value = result
            }
        }
    }

    /**
     * True only when the feature flag allows blind closure and the user lacks permission to see
     * the full closure.
     */
    val isBlindClosure: Boolean
        get() = FeatureFlagging.shouldDisplayBlindClosure() && !permissions.canSeeFullClosure

    fun hasPlFiscal(): Boolean {
        return FunctionConfig.isEnabled(FunctionConfig.PL_FISCAL)
    }

    /**
     * The close result is stored before the terminal is contacted, so continueWithTerminalClose or
     * finishCloseWithoutTerminal can still finish it later. Without placeId or merchantId the
     * method reports INTERNAL_ERROR at once.
     */
    fun doCashDeskClose(
            dailyClose: Boolean,
            blindBalance: BigDecimal?,
            note: String?,
            printer: DevicePrinter?,
            context: Context
    ) {
        val placeId = deviceConfigRepository.placeId
        val merchantId = deviceConfigRepository.merchantId
        val zoneId = deviceConfigRepository.device?.zoneId ?: ""
        if (placeId != null && merchantId != null) {
            launch(getProvider().Main) {
                progressCashFlowClose.value = Result.loading()
                try {
                    val data = withContext(getProvider().IO) {
                        val state = cashFlowRepository.makeCashDeskClose(
                                zoneId,
                                merchantId,
                                placeId,
                                blindBalance,
                                note
                        )
                        // Only the printer id is kept from the chosen printer.
                        RunningCloseOperation(state, dailyClose, printer?.printerId)
                    }
                    runningCloseOperation = data
                    // failures while sending offline documents do not stop the close
                    try {
                        // availableFiscalizer gives null when no fiscalizer applies, and then no
                        // offline documents are sent.
                        val offlineDaldenor = availableFiscalizer(getApplication())
                        if (offlineDaldenor != null) {
                            offlineDaldenor.sendOfflineDocuments()
                        }
                    } catch (error: Throwable) {
                        MelbetixLog.get().error("Failed to send offline documents.", error)
                    }
                    continueWithTerminalClose(context)
                } catch (error: Throwable) {
                    MelbetixLog.get().error("Failed to make close.", error)
                    val errorResponse = ApiProvider.getInstance().errorConverter.convertPosError(error)
                    progressCashFlowClose.value = Result.error(errorResponse)
                }
            }
        } else {
            progressCashFlowClose.value =
                    Result.error(ErrorResponse.INTERNAL_ERROR)
        }
    }

    // obtains the closure ticket from the terminal, then prints the closure
    fun continueWithTerminalClose(context: Context) {
        progressCashFlowClose.value = Result.loading()
        // Copied to a local so the launched coroutine keeps this operation even if the field is
        // cleared meanwhile.
        val closure = runningCloseOperation
        if (closure != null) {
            launch(getProvider().Main) {
                // Recorded in the repository while the terminal is queried, so init can print it
                // if the query never finishes. It is cleared as soon as a result comes back.
                cashFlowRepository.runningClosureOnTermminal = closure
                val terminal: Terminal = deviceConfigRepository.getTerminal()
                val terminalClosure = TerminalCashflowClosure(context, terminal)
                val closureRes = terminalClosure.getTicket()
                cashFlowRepository.runningClosureOnTermminal = null
                // An OK result prints the closure with its token. A DecisionNeededException is
                // published as an exception result and runningCloseOperation stays set, so this
                // method or finishCloseWithoutTerminal can still complete it. Any other result
                // prints without a token.
                when (closureRes) {
                    is TerminalCashflowClosure.OkResult -> {
                        printClosure(closure, closureRes.token)
                    }
                    is TerminalCashflowClosure.DecisionNeededException -> {
                        MelbetixLog.get().error("Failed to do terminal close: $closureRes")
                        progressCashFlowClose.value = Result.exception(closureRes)
                    }
                    else -> {
                        printClosure(closure)
                    }
                }
            }
        }
    }

    /**
     * Prints the pending close without a terminal ticket, and does nothing when no close is
     * pending.
     */
    fun finishCloseWithoutTerminal() {
        runningCloseOperation?.also {
            printClosure(it)
        }
    }

    /**
     * Returns a new LiveData for each call instead of a shared stream. If the shift cannot be
     * computed, zero is used. A missing zone, merchant or place id raises an error inside the
     * block given to fiscalizeMovementFull, which runs the server update.
     */
    fun setNewBalance(newBalanceValue: BigDecimal, note: String): LiveData<Result<Unit>> {
        val data = MutableLiveData<Result<Unit>>()
        launch {
            data.value = Result.loading()
            val daldenorDiff = try {
                getBalanceShift(newBalanceValue)
            } catch (e: Throwable) {
                BigDecimal.ZERO
            }
            // Example: a preview cash of 100.00 and a new balance of 120.50 give a shift of 20.50,
            // which is passed with the note to the fiscal movement.
            val fullResult = MovementModel(getApplication()).fiscalizeMovementFull(daldenorDiff, note) {
                val zoneId = deviceConfigRepository.device?.zoneId ?: error("zoneId is null")
                val merchantId = deviceConfigRepository.merchantId ?: error("merchantId is null")
                val placeId = deviceConfigRepository.placeId ?: error("placeId is null")
                withContext(getProvider().IO) {
                    cashFlowRepository.setNewBalance(
                        merchantId,
                        placeId,
                        zoneId,
                        CashDeskNewBalanceRequestBody(newBalanceValue, note)
                    )
                }
            }
            data.value = fullResult
        }
        return data
    }

    /**
     * Uses the last value of the preview stream. When that holds no data or no cash balance it
     * throws MelbetixException; otherwise it returns the new balance minus the current cash.
     */
    @Throws(MelbetixException::class)
    internal fun getBalanceShift(newBalanceValue: BigDecimal): BigDecimal {
        /*check current values, we need initial amount*/
        val cashPreview = progressCashPreview.value?.data
        return (cashPreview?.balance?.cash?.let {
            newBalanceValue.subtract(it)
        } ?: throw MelbetixException("Current values are missing for daldenor new balance"))
    }

    /**
     * Prints a closure for a given state as a non-daily close with no target printer id. As in
     * every print, the close stream is set to success and any pending close is cleared.
     */
    fun printClosureWithLabel(
            state: CashDeskState,
            label: String? = null
    ) = printClosure(RunningCloseOperation(state, false, null), null, label)

    /**
     * Builds the printable closure from the state, the active user, the printer id and the label.
     * An empty terminal token counts as no token.
     */
    private fun printClosure(
            closeOperation: RunningCloseOperation,
            terminalResult: String? = null,
            label: String? = null
    ) {
        progressCashFlowClose.value = Result.success()
        val closure = closeOperation.data.toClosurePrint(
                authRepository.activeUser.value,
                closeOperation.printerId,
                terminalResult?.takeIf { it.isNotEmpty() },
                label
        )

        val data = closeOperation.data
        // Only close operations carry a note to print.
        if (data is CashFlowOperationClose){
            closure.setNote(data.note)
        }

        // send the closure to the bill container for printing
        val request = DataRequest(
                DataService.Container.BILL,
                BillContainer.ToDo.PRINT_TASK
        )
        request.setParam(
                "printTask",
                PrintTask(ClosingTemplate(getApplication<Application>()), closure)
        )
        getApplication<Application>().getDataService().sendRequest(request)
        // For a daily close with PL_FISCAL enabled, a cash-close printout is also sent through the
        // bill container's reprintBill to the same printer, with a handler that has no overrides.
        if (closeOperation.dailyClose) {
            if (hasPlFiscal()) {
                val printer = getApplication<Application>().getDataService().billContainer
                printer.reprintBill(
                        PrintTask(
                                ClosingTemplate(getApplication<Application>()), PrintableCashClose(true).apply {
                            targetDevicePrinterId = closeOperation.printerId
                        }),
                        object : ViewModelResponseHandler<Any, Any>() {}
                )
            }
        }
        // Both the pending operation and the repository marker are cleared, so init will not print
        // this closure again.
        runningCloseOperation = null
        cashFlowRepository.runningClosureOnTermminal = null
    }

    /**
     * Pairs the server close state with whether it is a daily close and the printer id chosen for
     * it.
     */
    data class RunningCloseOperation(
            val data: CashDeskState,
            val dailyClose: Boolean,
            val printerId: String?
    )

    fun setIdleStateOnChange(owner: LifecycleOwner, activity: Activity?) {
    }

    val unsyncRequestCountLive: LiveData<Int> = repositoryProvider.appState.unsyncRequestCountLive
    /**
     * True only when none of the three progress streams is loading. Each flag starts true and
     * changes when its source emits, and the sources are attached only on first access because of
     * lazy.
     */
    private val idleState : MediatorLiveData<Boolean> by lazy {
        MediatorLiveData<Boolean>().apply {
            var isTimelineIdle = true
            var isCashIdle = true
            var isCloseIdle = true

            fun combine() {
                value = isTimelineIdle && isCashIdle && isCloseIdle
            }
            addSource(timelineProgress) {
                isTimelineIdle = !it.isLoading
                combine()
            }
            addSource(cashPreviewProgress) {
                isCashIdle = !it.isLoading
                combine()
            }
            addSource(cashCloseProgress) {
                isCloseIdle =!it.isLoading
                combine()
            }
        }
    }



    /**
     * Gives false when no device is configured.
     */
    fun shouldPromptSyncBeforeClose(): Boolean {
        return deviceConfigRepository.device?.shouldPromptSyncBeforeClose() ?: false
    }

    var hasUnsyncSessions: Boolean = true
}

/*
 * Loads bill details for the configured merchant and place and reopens a closed bill as a new
 * payment session. Each detail load and each reopen attempt produces a LiveData stored in a map
 * keyed by bill id, so a screen can pick up a result that is still in progress through the
 * getters. Detail loads run on the class's own delegated scope, while reopen work runs in the
 * LiveData builder on the viewModelScope context. A successful reopen drops that bill's cached
 * detail.
 */
package com.melbetix.storyouspay.billOverview

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.liveData
import androidx.lifecycle.viewModelScope
import com.melbetix.bills.api.BillWithItems
import com.melbetix.commonutils.CoroutineProviderScope
import com.melbetix.commonutils.getProvider
import com.melbetix.storyouspay.api.ApiProvider
import com.melbetix.storyouspay.api.model.ErrorResponse
import com.melbetix.storyouspay.desks.Desk
import com.melbetix.storyouspay.extensions.Result
import com.melbetix.storyouspay.extensions.getDataService
import com.melbetix.storyouspay.extensions.getRepProvider
import com.melbetix.storyouspay.features.DefaultFeaturesProvider
import com.melbetix.storyouspay.features.FeaturesProvider
import com.melbetix.storyouspay.model.PaymentBill
import com.melbetix.storyouspay.repositories.Navigator
import com.melbetix.storyouspay.security.Permissions
import com.melbetix.storyouspay.services.DataService
import com.melbetix.storyouspay.services.containers.PaymentContainer
import com.melbetix.storyouspay.services.messages.DataRequest
import com.melbetix.storyouspay.structures.OrderingItemList
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import timber.log.Timber

/**
 * Coroutines started with launch run in the delegated CoroutineProviderScope, which onCleared
 * cancels; feature and navigation members come from the other delegates.
 */
class BillsViewModel(application: Application) : AndroidViewModel(application), CoroutineScope by CoroutineProviderScope(),
    FeaturesProvider by DefaultFeaturesProvider(application), Navigator by application.getRepProvider().appState {

    private val selectedBillLive = MutableLiveData<PaymentBill>()
    /**
     * Backed by LiveData, so the setter uses setValue and must be called on the main thread.
     */
    var selectedBill: PaymentBill? get() = selectedBillLive.value
        set(value) { selectedBillLive.value = value }

    private val dataService = application.getDataService()
    internal val billsRepository = application.getRepProvider().billsRepository
    private val authRepository = application.getRepProvider().auth
    private val deskRepository = application.getRepProvider().desk
    internal val menuRepository = application.getRepProvider().menu
    private val deviceConfigRepo = application.getRepProvider().deviceConfig

    val permissions: Permissions get() = authRepository.permissions

    /**
     * Each reopenBillAsync call replaces the entry for its bill, so the map holds only the latest
     * attempt, and that entry stays after it completes.
     */
    private val reopenProgress = mutableMapOf<String, LiveData<Result<Unit>>>()

    /**
     * Returns null when no reopen has been started for this bill id.
     */
    fun getReopenProgress(billId: String) = reopenProgress[billId]

    /**
     * Replaced on every loadBillDetail call and cleared for a bill after it reopens successfully.
     */
    private val billDetailsLive = mutableMapOf<String, LiveData<Result<BillWithItems>>>()

    fun getBillDetailLive(billId: String) = billDetailsLive[billId]

    fun loadBillDetail(billId: String): LiveData<Result<BillWithItems>> {
        // Starts in loading so observers get a state before the fetch completes.
        val liveData = MutableLiveData<Result<BillWithItems>>(Result.loading())
        billDetailsLive[billId] = liveData
        launch {
            val detail = try {
                // A missing merchant or place id throws inside the try, so it becomes an error
                // result instead of a crash.
                val merchantId = deviceConfigRepo.merchantId ?: throw IllegalStateException("merchantId cannot be null")
                val placeId = deviceConfigRepo.placeId ?: throw IllegalStateException("placeId cannot be null")
                withContext(getProvider().IO) {
                    billsRepository.loadBillDetail(merchantId, placeId, billId)
                }
            } catch (e: Throwable) {
                liveData.value = Result.error(ApiProvider.getInstance().errorConverter.convertPosError(e))
                // Returning here keeps the success value from overwriting the error.
                return@launch
            }
            liveData.value = Result.success(detail)
        }
        return liveData
    }

    /**
     * Returns the DataRequest that was sent; all of the work runs on the IO dispatcher.
     */
    suspend fun reopenBill(bill: BillWithItems) = withContext(getProvider().IO) {
        // An unknown desk id falls back to Desk.noDesk instead of failing.
        val desk = deskRepository.getDeskById(bill.deskId) ?: Desk.noDesk
        val paymentSessionContainer = dataService.paymentContainer.createPSC(desk, null)
        // service fee items are not carried over into the reopened session
        val paymentItems = bill.items.map { async { it.toPaymentItem(menuRepository) } }.awaitAll().filter {
            it.menuItem?.type != "serviceFee"
        }
        val orderingItems = OrderingItemList(paymentItems)
        val message = DataRequest(DataService.Container.PAYMENT, PaymentContainer.ToDo.FINISH_PS_UPDATE).apply {
            setParam("psc", paymentSessionContainer)
            setParam("orderingItems", orderingItems)
            setParam("allowBonPrints", false)
        }
        dataService.sendRequest(message)
        message
    }

    fun reopenBillAsync(bill: BillWithItems) =
        liveData<Result<Unit>>(viewModelScope.coroutineContext) {
            emit(Result.loading())
            try {
                reopenBill(bill)
            } catch (e: Throwable) {
                // Every failure maps to UNKNOWN_ERROR; the actual cause only goes to the log.
                emit(Result.error(ErrorResponse.UNKNOWN_ERROR))
                Timber.e(e, "Failed to reopen session.")
                return@liveData
            }
            // After this, getBillDetailLive returns null for the bill, so its detail has to be
            // loaded again.
            billDetailsLive.remove(bill.billId)

            emit(Result.success())
        }.also { reopenProgress[bill.billId] = it }

    override fun onCleared() {
        super.onCleared()
        // Stops pending loadBillDetail coroutines; viewModelScope is cancelled separately by the
        // framework.
        cancel()
    }
}

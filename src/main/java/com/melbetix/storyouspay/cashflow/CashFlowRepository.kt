/*
 * Wraps a remote service for cash desk work: previews, a recent timeline, closing, setting balance
 * and shift, and loading categories. Each method forwards its arguments to the service, and the
 * timeline is trimmed locally. The property stores a running closure as JSON in ClosureStateSPC.
 */
package com.melbetix.storyouspay.cashflow

import com.melbetix.commonutils.DateUtils
import com.melbetix.storyouspay.api.ApiProvider
import com.melbetix.storyouspay.api.ApiService
import com.melbetix.storyouspay.api.fromJson
import com.melbetix.storyouspay.api.model.BaseDataResponse
import com.melbetix.storyouspay.api.toJson
import com.melbetix.storyouspay.sharedPreferences.ClosureStateSPC
import java.io.IOException
import java.math.BigDecimal
import java.util.Calendar

class CashFlowRepository(private val closureStateSPC: ClosureStateSPC) {

    /**
     * Looked up once when the repository is built, then invoked on every call to reach the
     * service.
     */
    private val apiService = ApiProvider.getInstance()[ApiService::class]

    suspend fun loadCashDeskPreview(cashDeskId: String?, merchantId: String, placeId: String): CashDeskPreview {
        return apiService().getCashDeskPreview(merchantId, placeId, cashDeskId)
    }

    suspend fun loadTimeline(
        cashDeskId: String?,
        merchantId: String,
        placeId: String,
        fullTimeline: Boolean
    ): CashFlowTimeline {
        // A full timeline reaches back 30 days and a short one 3 days.
        val daysCount = if (fullTimeline) 30 else 3
        // The cutoff keeps the current time of day, e.g. 14:00 on the 10th with daysCount 3 gives
        // 14:00 on the 7th.
        val dateFrom = Calendar.getInstance().apply { add(Calendar.DAY_OF_MONTH, -daysCount) }.time
        return apiService().getTimeline(merchantId, placeId, cashDeskId, DateUtils.ISO8601.format(dateFrom))
            .let {
                // filter old data out despite API supports start date
                val filteredOperations = it.operations.filter { op -> op.time?.after(dateFrom) == true }
                // canSetBalance is copied through unchanged, so only the operation list differs
                // from the response.
                CashFlowTimeline(filteredOperations, it.canSetBalance)
            }
    }

    suspend fun makeCashDeskClose(
        cashDeskId: String?,
        merchantId: String,
        placeId: String,
        blindBalance: BigDecimal?,
        note: String?
    ): CashFlowOperationClose =
        apiService().makeCashDeskClose(merchantId, placeId, cashDeskId, CashDeskCloseRequestBody(blindBalance, note))

    suspend fun setNewBalance(
        merchantId: String,
        placeId: String,
        cashDeskId: String?,
        body: CashDeskNewBalanceRequestBody
    ) {
        apiService().setNewBalance(merchantId, placeId, cashDeskId, body)
    }

    suspend fun setNewShift(
        merchantId: String,
        placeId: String,
        cashDeskId: String?,
        body: CashDeskNewShiftRequestBody
    ) {
        apiService().setNewShift(merchantId, placeId, cashDeskId, body)
    }

    @Throws(IOException::class)
    suspend fun loadCategories(merchantId: String, placeId: String?): BaseDataResponse<List<Category>> {
        return apiService().getCategories(merchantId, placeId)
    }

    /**
     * Saves state of running closure for current terminal in progress.
     * Value remains available after app restart
     */
    var runningClosureOnTermminal: CashFlowViewModel.RunningCloseOperation?
        get() = closureStateSPC.runningClosureOnTerminal?.fromJson<CashFlowViewModel.RunningCloseOperation>()
        set(value) {
            // Assigning null stores null, which clears the saved closure; the getter decodes the
            // JSON anew on each read.
            closureStateSPC.runningClosureOnTerminal = value?.toJson()
        }
}

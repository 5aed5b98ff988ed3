/*
 * Keeps the print rules and the template bill used for printing, and hands out bill, order and
 * print identifiers. Rules are read from preferences as JSON when the repository is created.
 * loadRulesAsync fetches fresh rules from the API, saves them, and falls back to the stored copy
 * when none arrive. New bills are clones of defaultPrintableBill, which must be set first, and
 * identifiers come from billIdentificationSPC.
 */
package com.melbetix.storyouspay.repositories

import androidx.lifecycle.MutableLiveData
import com.google.gson.reflect.TypeToken
import com.melbetix.commonutils.CoroutineProviderScope
import com.melbetix.commonutils.getProvider
import com.melbetix.storyouspay.api.ApiProvider
import com.melbetix.storyouspay.api.ApiService
import com.melbetix.storyouspay.api.fromJson
import com.melbetix.storyouspay.api.toJson
import com.melbetix.storyouspay.api.model.PrintRule
import com.melbetix.storyouspay.print.PrintableBill
import com.melbetix.storyouspay.services.handlers.ViewResponseHandler
import com.melbetix.storyouspay.sharedPreferences.BillIdentificationSPC
import com.melbetix.storyouspay.sharedPreferences.DefaultSPC
import com.melbetix.storyouspay.utils.MelbetixLog
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class PrintRepository(
    private val preferences: DefaultSPC,
    val billIdentificationSPC: BillIdentificationSPC
): CoroutineScope by CoroutineProviderScope() {

    /**
     * Held as a function and invoked on each request, so every call uses whatever ApiService the
     * provider returns at that time.
     */
    private val apiService: () -> ApiService = ApiProvider.instance.get(ApiService::class)

    /**
     * Starts as an empty list, so printRules reads empty until the init load or a fetch completes;
     * whichever of those sets the value last wins.
     */
    private val printRulesLive = MutableLiveData<List<PrintRule>>(emptyList())

    val printRules: List<PrintRule>
        get() = printRulesLive.value ?: emptyList()

    /**
     * Template bill from which new printable bills are cloned.
     * Setting a non-null bill updates the stored bill state in [billIdentificationSPC].
     */
    var defaultPrintableBill: PrintableBill? = null
        set(value) {
            // A null value skips the stored-state update, so clear() leaves the saved bill state
            // unchanged; the update runs before the field is replaced.
            value?.let {
                billIdentificationSPC.updateBillState(
                    it.getBillPrefix(),
                    it.getBillState()
                )
            }
            field = value
        }

    init {
        launch {
            val rules = withContext(getProvider().io){
                getPersistedPrintRules()
            }
            printRulesLive.value = rules
        }
    }

    /**
     * An absent preference gives an empty list.
     */
    private fun getPersistedPrintRules(): List<PrintRule> = preferences.printRules?.fromJson(object: TypeToken<List<PrintRule>>() {}) ?: emptyList()

    companion object {
        private const val TAG: String = "PrintRepository"

        private const val RADIX: Int = 26

        /**
         * Converts a number to letters used in current order prefix (such as AA, AB, ...)
         */
        fun convertToChars(value: Int): String {
            // Lowest letter: 0 gives A and 25 gives Z.
            val m0 = (value % RADIX + 65).toChar()
            // The second letter starts at 26: 26 gives AA, 51 gives AZ and 52 gives BA.
            val m1 = if (value >= RADIX) ( (value - RADIX) / RADIX % RADIX  + 65).toChar() else ' '
            // The third letter starts at 702, which gives AAA. Letters that are not needed stay as
            // spaces and are trimmed off before returning.
            val m2 = if ((value - RADIX) / RADIX >= RADIX) ((value - RADIX*RADIX - RADIX) / RADIX / RADIX  + 65).toChar() else ' '

            return "$m2$m1$m0".trim()
        }
    }

    /**
     * Clones [defaultPrintableBill] after assigning it the next readable bill id.
     * Returns null when no default bill is set; falls back to an empty [PrintableBill] if cloning fails.
     */
    fun createNewPrintableBill(): PrintableBill? = defaultPrintableBill?.let {billToPrint ->
        val result = runCatching {
            // The id is written onto the template itself before cloning, so the template keeps the
            // last id assigned.
            billToPrint.setBillIdentifier(billIdentificationSPC.nextReadableBillId)
            billToPrint.clone()
        }
        result.onFailure {
            MelbetixLog.get().error("PrintRepository.clone Can not clone", it)
        }
        result.getOrDefault(
            PrintableBill()
        ).also { bill ->
            MelbetixLog.get().debug("PrintRepository.getPrintableBill Created bill ${bill.getBillIdentifier()}")
        }
    }

    fun loadRulesAsync(merchantId: String, placeId: String, responseHandler: ViewResponseHandler<*, *>?) = launch(getProvider().main) {
        val result = runCatching {
            withContext(getProvider().io) {
                // A missing body or data gives null, which counts as a success with a null result
                // and leads to the persisted fallback. Only a non-null list, with its null entries
                // dropped, is saved.
                apiService().getPrintRules(merchantId, placeId).body()?.data?.filterNotNull()?.also {
                    preferences.printRules = it.toJson()
                }
            }
        }
        // After a failure the handler is told, and the persisted rules are still loaded below.
        result.onFailure {
            MelbetixLog.get().error("Error retrieving print rules", it)
            responseHandler?.notifyFailResponse(null)
        }
        result.onSuccess {
            responseHandler?.notifySuccessResponse(it)
        }
        result.getOrNull()?.let {
            printRulesLive.value = it
        } ?: let {
            // Fall back to the locally persisted rules
            printRulesLive.value = runCatching {
                withContext(getProvider().io) {
                    getPersistedPrintRules()
                }
            }.getOrDefault(emptyList())
        }
    }

    /**
     * Returns the next readable order id prefixed with the order numbering prefix.
     */
    fun getNextReadableOrderId(isMaster: Boolean, tabletId: Int) = getOrderNumberingPrefix(isMaster, tabletId) + billIdentificationSPC.nextReadableOrderId

    /**
     * A stored prefix overrides both cases. Otherwise tablet 1 gets A, tablet 2 gets B and tablet
     * 27 gets AA, while the master gets an empty prefix.
     */
    fun getOrderNumberingPrefix(isMaster: Boolean, tabletId: Int): String = billIdentificationSPC.orderNumberingPrefix
        ?: if (isMaster) ""
           else convertToChars(tabletId - 1)

    fun clear() {
        defaultPrintableBill = null
    }

    fun updateBillWithDefaultData(bill: PrintableBill) {
        // Only a missing bank account is filled, taken from the default bill.
        if (bill.getBankAccount() == null) {
            bill.setBankAccount(defaultPrintableBill?.bankAccount)
        }
    }

    fun generateNextPrintId(hashCode: Int) = billIdentificationSPC.getNextPrintId(hashCode)

}

/*
 * Records a cash movement with an available fiscalizer and, when the fiscalizer returns
 * identifiers, prints a movement receipt and advances bill numbering. fiscalizeMovementFull first
 * runs the caller's cash operation, calls kickDrawer, then reads the next readable bill id, while
 * fiscalizeMovementOnlyExternal only reads the id. Both then go through fiscalizeMovement, which
 * calls cashFlowShift on the IO dispatcher, hands the returned identifiers to printMovement, and
 * updates the bill repository and identification preferences. Failures inside these steps come
 * back as Result errors instead of exceptions.
 */
package com.melbetix.storyouspay.cashflow

import android.content.Context
import com.melbetix.commonutils.CoroutineProviderScope
import com.melbetix.commonutils.provider
import com.melbetix.daldenor.Daldenor
import com.melbetix.daldenor_ui.requireInstance
import com.melbetix.storyouspay.R
import com.melbetix.storyouspay.api.ApiProvider
import com.melbetix.storyouspay.api.model.ErrorResponse
import com.melbetix.storyouspay.billOverview.BillsRepository
import com.melbetix.storyouspay.extensions.Result
import com.melbetix.storyouspay.extensions.dataService
import com.melbetix.storyouspay.extensions.repProvider
import com.melbetix.storyouspay.extensions.spcProvider
import com.melbetix.storyouspay.features.daldenor.DaldenorData
import com.melbetix.storyouspay.features.fiscalization.availableFiscalizer
import com.melbetix.storyouspay.print.AdditionalPrintData
import com.melbetix.storyouspay.print.PrintTask
import com.melbetix.storyouspay.print.PrintableBillItem
import com.melbetix.storyouspay.print.billViews.MovementTemplate
import com.melbetix.storyouspay.repositories.PrintRepository
import com.melbetix.storyouspay.sharedPreferences.BillIdentificationSPC
import com.melbetix.storyouspay.utils.TimestampUtilWrapper
import java.math.BigDecimal
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.withContext
import timber.log.Timber

class MovementModel(context: Context) : CoroutineScope by CoroutineProviderScope() {

    /**
     * A suspend lambda, so availableFiscalizer is looked up again on every movement rather than
     * once at construction; it may yield null.
     */
    private val fiscalizer = suspend {
        availableFiscalizer(context)
    }
    private val dataService = context.dataService
    private val printRepository: PrintRepository = context.repProvider.print
    private val billsRepository: BillsRepository = context.repProvider.billsRepository
    private val billIdentificationSPC: BillIdentificationSPC = context.spcProvider.billIdentification
    private val movementTemplate = MovementTemplate(context)

    /**
     * Read lazily, only when a fiscalization failure first needs the message.
     */
    private val fiscalizationError : String by lazy {
        context.getString(R.string.fiscalization_error)
    }

    /**
     * Steps run in order: if cashflowOperation throws, the drawer is not kicked, no bill id is
     * read, and the exception is converted by the API error converter; fiscalizeMovement reports
     * its own failures as a Result.
     */
    suspend fun fiscalizeMovementFull(amount: BigDecimal, title: String, cashflowOperation : suspend ()->Unit): Result<Unit> {
        try {
            cashflowOperation()
            dataService.billContainer.kickDrawer()
            val billIdentifier = billIdentificationSPC.nextReadableBillId
            return fiscalizeMovement(billIdentifier, amount, title)
        } catch (e: Throwable) {
            Timber.e(e, "Failed to make set new balance.")
            return Result.error(ApiProvider.getInstance().errorConverter.convertPosError(e))
        }
    }

    /**
     * Skips the cash operation and the drawer, fiscalizing only.
     */
    suspend fun fiscalizeMovementOnlyExternal(amount: BigDecimal, title: String): Result<Unit> {
        return fiscalizeMovement(billIdentificationSPC.nextReadableBillId, amount, title)
    }

    private suspend fun fiscalizeMovement(billIdentifier: String, amount: BigDecimal, title: String): Result<Unit> {
        try {
            // Null here means no fiscalizer was available or cashFlowShift returned null.
            val fiscalIdentifiers: Map<String, String>? = withContext(provider.io) {
                return@withContext fiscalizer()?.cashFlowShift(billIdentifier, amount, title)
            }

            // Without an available fiscalizer nothing is printed and the movement still succeeds
            if (fiscalIdentifiers != null) {
                printMovement(billIdentifier, amount, fiscalIdentifiers)
                // A failed increment is only logged, so the bill state is still updated and
                // success is returned.
                runCatching { billsRepository.incrementBillIdentifier() }.onFailure { Timber.e(it) }
                billIdentificationSPC.updateBillStateByIdentification(billIdentifier)
            }
            return Result.success(Unit)
        } catch (e: Throwable) {
            // Any exception from fiscalizing, printing or state updates becomes this fixed error
            // with the localized message and codes -4; the exception itself is not logged.
            return Result.error(ErrorResponse("Fiscalization failure", fiscalizationError, -4, -4))
        }
    }

    private fun printMovement(billIdentifier: String?, amount: BigDecimal, fiscalIdentifiers: Map<String, String>) {
        val printableBill = printRepository.createNewPrintableBill()?.apply {
            this.billIdentifier = billIdentifier
            setPrintPaymentMethod(false)
            data = createAdditionalPrintData()
            issueDate = TimestampUtilWrapper.getDate()
            customFiscalData.putAll(fiscalIdentifiers)
            // One line item with quantity 1.0, carrying the amount as a Double.
            items.add(PrintableBillItem.create("Movement", amount.toDouble(), 1.0, null, null, null))
        }
        // Printing is queued on the bill container with the movement template.
        dataService.billContainer.printTask(PrintTask(movementTemplate, printableBill), null)
    }

    private fun createAdditionalPrintData(): AdditionalPrintData {
        // requireInstance fails when daldeNor is not initialized; runCatching captures that so it
        // can be logged below.
        val additionalPrintData = runCatching {
            AdditionalPrintData(
                daldenorData = DaldenorData(
                    identification = Daldenor.requireInstance().identification
                )
            )
        }
        if (additionalPrintData.isFailure) {
            Timber.e("daldeNor not initialized when trying to get identification data - movement")
        }
        // Without an initialized daldeNor, printing continues with empty additional data.
        return additionalPrintData.getOrDefault(AdditionalPrintData())
    }

}

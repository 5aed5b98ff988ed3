/*
 * Recomputes the extra bill lines produced by a fixed list of AdditionalBillItemsService
 * implementations. updatePayData keeps the services that apply to the session and lets each clear
 * its type from the session. It then removes old items of those types from both pay-data lists.
 * Finally it asks each service for fresh items and appends them to the bill, the ordering list and
 * the session. updatePayDataAsync runs the same work on the provider's default dispatcher.
 */
package com.melbetix.storyouspay.viewModel

import com.melbetix.commonutils.CoroutineProviderScope
import com.melbetix.commonutils.getProvider
import com.melbetix.storyouspay.desks.DeskRepository
import com.melbetix.storyouspay.menu.MenuRepository
import com.melbetix.storyouspay.model.paymentSession.PSContainer
import com.melbetix.storyouspay.model.paymentSession.PayDataStorage
import com.melbetix.storyouspay.model.paymentSession.PaymentItem
import com.melbetix.storyouspay.services.containers.LoyaltyProgrammeContainer
import com.melbetix.storyouspay.structures.PaymentItemList
import java.math.BigDecimal
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class AdditionalBillItemsHelper(serviceFee: BigDecimal,
                                menuRepository: MenuRepository,
                                deskRepository: DeskRepository,
                                loyaltyProgrammeContainer: LoyaltyProgrammeContainer,
) : CoroutineScope by CoroutineProviderScope() {
    /**
     * The order of this list sets the order in which new items are appended, because flatMap keeps
     * it.
     */
    private val allServices: List<AdditionalBillItemsService> = listOf(
        ServiceFeeHelper(serviceFee, menuRepository, deskRepository),
        DaldeNorVoucherHelper(menuRepository),
        LoyaltyStampsBenefitItemHelper(loyaltyProgrammeContainer),
    )

    suspend fun updatePayData(payData: PayDataStorage, psContainer: PSContainer): PayDataStorage {
        // Only applicable services take part, so old items whose type belongs to a non-applicable
        // service are left in place.
        val applicable = allServices.filter { it.isApplicable(psContainer) }
        applicable.forEach { it.prepareData(psContainer) }

        val allTypes = applicable.map { it.menuItemType }
        // remove old service items from lists
        val orderingItems = payData.orderingItems.filter { !(it is PaymentItem && it.menuItem?.type in allTypes) }
        val billItems = payData.billItems.values.filter { !(it.menuItem?.type in allTypes) }

        // Each service receives the bill already stripped of old service items, so it does not see
        // the lines it is about to replace.
        val services = applicable.flatMap {
            it.createItems(billItems, payData)
        }

        // add new service items into lists
        payData.billItems = PaymentItemList(billItems + services.map(PaymentItem::clone))
        payData.orderingItems = (orderingItems + services.map(PaymentItem::clone)).toMutableList()
        psContainer.moveItemsToBill(services.map(PaymentItem::clone), true)
        return payData
    }

    fun updatePayDataAsync(
        payData: PayDataStorage,
        psContainer: PSContainer,
        block: (PayDataStorage) -> Unit
    ): Job = launch {
        // The update runs on the default dispatcher, then block receives the result back in this
        // scope's context, and the returned Job lets the caller cancel it.
        withContext(getProvider().default) {
            updatePayData(payData, psContainer)
        }.also(block)
    }
}

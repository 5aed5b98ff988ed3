package com.melbetix.storyouspay.viewModel

import com.melbetix.storyouspay.model.paymentSession.PSContainer
import com.melbetix.storyouspay.model.paymentSession.PayDataStorage
import com.melbetix.storyouspay.model.paymentSession.PaymentItem
import com.melbetix.storyouspay.services.containers.LoyaltyProgrammeContainer
import com.melbetix.storyouspay.structures.PaymentItemList

/**
 * Responsible for creation of [PaymentItem] used for printing benefit stamp obtained
 * by selected [PaymentItem].
 *
 * IN CASE OF CHANGE VERIFY THAT LOYALTY IS SET CORRECTLY
 */
class LoyaltyStampsBenefitItemHelper(
    private val loyaltyProgrammeContainer: LoyaltyProgrammeContainer
) : AdditionalBillItemsService {

    /**
     * Applies to every payment session.
     */
    override fun isApplicable(psContainer: PSContainer) = true

    override val menuItemType: String get() = "loyalty"

    /**
     * The benefit items are always returned. They are also stored as the pay loyalty items only
     * when payData already holds loyalty data.
     */
    override suspend fun createItems(billItems: List<PaymentItem>, payData: PayDataStorage): List<PaymentItem> =
        loyaltyProgrammeContainer.updatePayDataAndGetBenefitItems(payData, billItems).also {
            payData.payLoyaltyData?.apply {
                items = PaymentItemList(it)
            }
        }

}

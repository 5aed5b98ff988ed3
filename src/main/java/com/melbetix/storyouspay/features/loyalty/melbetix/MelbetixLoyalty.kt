/*
 * Adapts the loyalty programme container's callback API to suspend functions for the Loyalty
 * interface. validateLoyalty runs two lookups in order: first the customer by id, then a benefit
 * chosen from the stamp-applicable products among the active session's moved payment items. Either
 * lookup ending with a null result throws its own exception to the caller. applyLoyalty works on
 * the benefit the container currently holds, and it acts only when that benefit's type is STAMPS.
 * Whether loyalty is offered at all is decided by two feature flags.
 */
package com.melbetix.storyouspay.features.loyalty.melbetix

import android.content.Context
import com.melbetix.storyouspay.extensions.getDataService
import com.melbetix.storyouspay.extensions.getRepProvider
import com.melbetix.storyouspay.features.featureFlagging.FeatureFlagging
import com.melbetix.storyouspay.features.loyalty.ApplyBenefitFailedException
import com.melbetix.storyouspay.features.loyalty.BenefitNotFoundException
import com.melbetix.storyouspay.features.loyalty.CustomerNotFoundException
import com.melbetix.storyouspay.features.loyalty.Loyalty
import com.melbetix.storyouspay.model.checkout.benefits.LoyaltyBenefitType
import com.melbetix.storyouspay.model.loyalty.LoyaltyBenefit
import com.melbetix.storyouspay.model.loyalty.LoyaltyCustomer
import com.melbetix.storyouspay.repositories.ActivePSCRepository
import com.melbetix.storyouspay.services.handlers.ViewModelResponseHandler
import com.melbetix.storyouspay.utils.TimestampUtilWrapper
import java.math.BigDecimal
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine

class MelbetixLoyalty(ctx: Context): Loyalty {

    private val container = ctx.getDataService().loyaltyProgrammeContainer
    private val activePSCRepository: ActivePSCRepository = ctx.getRepProvider().activePSC

    override suspend fun isConfigured(): Boolean {
        // Either flag alone is enough: with only "loyaltyStamps" enabled this still returns true.
        return FeatureFlagging.isEnabled("loyaltyProgram") ||
                FeatureFlagging.isEnabled("loyaltyStamps")
    }

    override suspend fun validateLoyalty(id: String, price: BigDecimal): Pair<LoyaltyCustomer, LoyaltyBenefit> {
        // Suspends until the handler fires once; a null customer becomes
        // CustomerNotFoundException, so the benefit lookup below never runs.
        val customer = suspendCoroutine<LoyaltyCustomer> { cont ->
            container.onLoadLoyaltyCustomer(id, object : ViewModelResponseHandler<LoyaltyCustomer, Any>() {
                override fun onResponse(success: LoyaltyCustomer?, fail: Any?) {
                    super.onResponse(success, fail)
                    if (success == null) {
                        cont.resumeWithException(CustomerNotFoundException("Customer for loyalty $id not found"))
                    } else {
                        cont.resume(success)
                    }
                }
            })
        }
        // An active session is required, and this is checked only after the customer has loaded; a
        // missing session or missing moved items throws IllegalStateException.
        val paymentItems = activePSCRepository.getActivePSCValue()?.billMovedPaymentItems
            ?: throw IllegalStateException("No active Session.")
        // The benefit is looked up from this product count, not from the customer or the price.
        val countedProductIds = container.countStampsApplicableProducts(paymentItems)
        val benefit = suspendCoroutine<LoyaltyBenefit> { cont ->
            container.onLoadLoyaltyBenefit(countedProductIds, object: ViewModelResponseHandler<LoyaltyBenefit, Any>() {
                override fun onResponse(success: LoyaltyBenefit?, fail: Any?) {
                    super.onResponse(success, fail)
                    if (success == null) {
                        // The message names the loyalty id, not the counted products.
                        cont.resumeWithException(BenefitNotFoundException("Benefit for loyalty $id not found"))
                    } else {
                        cont.resume(success)
                    }
                }
            })
        }
        return Pair(customer, benefit)
    }

    override suspend fun applyLoyalty(id: String, price: BigDecimal) {
        // A missing benefit or any non-STAMPS type returns at once, with no apply call and no
        // error.
        if (container.benefit?.type != LoyaltyBenefitType.STAMPS) return
        // The current timestamp, as a string, serves as the bill id sent with the apply request.
        val billId = TimestampUtilWrapper.getTime().toString()
        return suspendCoroutine { cont ->
            container.onApplyLoyaltyBenefit(billId, object: ViewModelResponseHandler<LoyaltyBenefit, Void>() {
                override fun onResponse(success: LoyaltyBenefit?, fail: Void?) {
                    super.onResponse(success, fail)
                    if (success == null) {
                        cont.resumeWithException(ApplyBenefitFailedException("Benefit $id failed to apply"))
                    } else {
                        // Resumes only on a non-null benefit, so the caller continues only after
                        // the container confirms the apply.
                        cont.resume(Unit)
                    }
                }
            })
        }
    }
}

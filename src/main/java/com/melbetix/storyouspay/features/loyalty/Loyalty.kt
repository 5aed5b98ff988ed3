/*
 * Declares the loyalty provider contract and a companion factory that picks the first configured
 * provider. Invoking Loyalty(ctx) re-checks the cached instance, then tries CustomLoyalty,
 * SkiResortLoyalty and MelbetixLoyalty in turn. It stores the winner, or null, in the shared
 * instance field and returns it.
 */
package com.melbetix.storyouspay.features.loyalty

import android.content.Context
import com.melbetix.storyouspay.features.loyalty.custom.CustomLoyalty
import com.melbetix.storyouspay.features.loyalty.skiResort.SkiResortLoyalty
import com.melbetix.storyouspay.features.loyalty.melbetix.MelbetixLoyalty
import com.melbetix.storyouspay.model.loyalty.LoyaltyBenefit
import com.melbetix.storyouspay.model.loyalty.LoyaltyCustomer
import kotlinx.coroutines.coroutineScope
import timber.log.Timber
import java.math.BigDecimal

interface Loyalty {

    /**
     * fail by throwing [CustomerNotFoundException], [BenefitNotFoundException] or generic [Exception]
     */
    suspend fun validateLoyalty(id: String, price: BigDecimal): Pair<LoyaltyCustomer, LoyaltyBenefit?>

    /**
     * fail by throwing [ApplyBenefitFailedException]
     */
    suspend fun applyLoyalty(id: String, price: BigDecimal)

    /**
     * just synchronous decision making, no contacting external service
     */
    suspend fun isConfigured(): Boolean


    companion object {
        private var instance: Loyalty? = null

        private val Loyalty.className: String?
            get() = this::class.simpleName

        suspend operator fun invoke(ctx: Context) = coroutineScope {
            // first configured candidate wins; the cached instance is checked first
            val loyalty = try {
                instance?.takeIf { it.isConfigured() }
                    ?: CustomLoyalty().takeIf { it.isConfigured() }
                    ?: SkiResortLoyalty(ctx).takeIf { it.isConfigured() }
                    ?: MelbetixLoyalty(ctx).takeIf { it.isConfigured() }
            } catch (e: Throwable) {
                // Any throwable from a constructor or isConfigured yields null, which also clears
                // the cached instance below.
                null
            }
            // Logs only when the selection changes, for example when a cached provider is no
            // longer configured and a new CustomLoyalty replaces it; a still-configured cached
            // instance stays silent.
            if (instance != loyalty) {
                Timber.i("Configured loyalty: ${loyalty?.className}.")
            }
            instance = loyalty
            loyalty
        }
    }

}

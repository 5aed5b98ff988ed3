package com.melbetix.storyouspay.print

import android.content.Context
import com.melbetix.storyouspay.config.FunctionConfig
import com.melbetix.storyouspay.extensions.repProvider
import com.melbetix.storyouspay.model.Merchant
import com.melbetix.storyouspay.utils.MerchantLocaleTranslator

/**
 * The merchant of a configured place, stored and applied the way login does it
 * (LoginContainer.storeLogInData): kept in the place info, its locale set and the country's
 * functions (FunctionConfig) updated.
 */
fun configurePlace(context: Context, countryCode: String = "CZ") {
    val merchant = Merchant("m1", "Bistro s.r.o.", "Hlavna 1", "Praha", "11000", true, "12345678", "CZ12345678", countryCode, null)
    context.repProvider.placeInfo.merchant = merchant
    MerchantLocaleTranslator.setLocale(context, merchant.locale)
    FunctionConfig.updatePermissions(merchant)
}

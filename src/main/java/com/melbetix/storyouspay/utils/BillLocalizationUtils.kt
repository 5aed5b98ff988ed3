/*
 * Supplies region- and flag-dependent text for printed bills: VAT labels, whether to hide the tax
 * ID, and a final price written in EUR. Both VAT methods take their label from vatResourceId, so
 * they always agree on the regional wording.
 */
package com.melbetix.storyouspay.utils

import android.text.TextUtils
import androidx.annotation.StringRes
import com.melbetix.storyouspay.R
import com.melbetix.storyouspay.config.FunctionConfig
import com.melbetix.storyouspay.features.featureFlagging.FeatureFlagging
import com.melbetix.storyouspay.managers.PayOptions
import com.melbetix.storyouspay.print.PrintableBill
import com.melbetix.storyouspay.print.billViews.LocalizationProvider

object BillLocalizationUtils {

    @JvmStatic
    fun getVatInclTranslation(localizator: LocalizationProvider): String {
        // The regional VAT label is fetched first and passed as the format argument of
        // billsum_vat_incl, so the "incl." phrase uses the same label.
        return localizator.getString(
                R.string.billsum_vat_incl,
                localizator.getString(vatResourceId)
        )
    }

    @JvmStatic
    fun getVatTranslation(localizator: LocalizationProvider): String {
        return localizator.getString(vatResourceId)
    }

    @get:StringRes
    private val vatResourceId: Int
        get() = when {
            // The first true branch wins, so a Canary Islands setup gets its label even if
            // isLatinCountry would also be true.
            FeatureFlagging.isFromCanaryIslands() -> R.string.vatShortCutCanary
            FunctionConfig.isMelillaSpain() -> R.string.vatShortCutMelilla
            FunctionConfig.isLatinCountry() -> R.string.vatShortCutSpain
            else -> R.string.vatShortCut
        }

    /**
     * Because && binds tighter than ||, isInvoiceTemplate affects only the feature-flag check.
     */
    @JvmStatic
    fun shouldHideDic(dic: String?, isInvoiceTemplate: Boolean): Boolean {
        // Hidden when empty or null, when the flag hides it outside invoice templates, or when
        // HAS_VAT_ID is disabled.
        return TextUtils.isEmpty(dic) ||
                FeatureFlagging.shouldHideDicFromBill() && !isInvoiceTemplate ||
                !FunctionConfig.isEnabled(FunctionConfig.HAS_VAT_ID)
    }

    @JvmStatic
    fun formatEurPrice(bill: PrintableBill): String {
        // Replacing the euro sign with the text "EUR" turns "12,50 €" into "12,50 EUR".
        return bill
                .getFormattedFinalPrice(PayOptions.secondaryCurrencyWithEURDefault, true)
                .replace("€", "EUR")
    }
}

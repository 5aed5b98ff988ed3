/*
 * Answers the POS feature-switch questions by combining named feature flags with the device config
 * and the merchant data from the repository provider. Each getter reads the flags and repositories
 * again on every call, and nothing is cached here. Several answers build on others: Slovak
 * fiscalization consults the bypass and non-fiscal answers, and the bypass itself depends on the
 * device type reported by TabletInfo.
 */
package com.melbetix.storyouspay.features

import android.content.Context

import com.melbetix.storyouspay.extensions.getRepProvider
import com.melbetix.storyouspay.features.featureFlagging.FeatureFlagging
import com.melbetix.storyouspay.features.featureFlagging.FeatureFlags
import com.melbetix.storyouspay.managers.PayOptions
import com.melbetix.storyouspay.utils.TabletInfo

class DefaultFeaturesProvider(
    context: Context,
) : FeaturesProvider {
    /**
     * Both repositories are looked up once at construction, while config and merchant values are
     * read from them on every call.
     */
    private val configRepository = context.getRepProvider().deviceConfig
    private val placeInfoRepository = context.getRepProvider().placeInfo
    private val featureFlags: FeatureFlags = FeatureFlagging

    override fun isRequiredNumberOfPerson(): Boolean {
        return configRepository.isRequiredNumberOfPersons()
    }

    override val canRunOffline: Boolean
        get() = featureFlags.isEnabled("offlineMode")
                || configRepository.isMaster
                || eventModeEnabled

    override val storeSessionsToDB: Boolean
        get() = featureFlags.isEnabled("storeSessionsInDB") || useSessionsFromDB

    override val useSessionsFromDB: Boolean
        get() = featureFlags.isEnabled("useSessionsFromDB")

    override fun isSaleEnabled(): Boolean {
        return !featureFlags.isEnabled("hideSaleSectionInPos")
    }

    override fun isDeliveryEnabled(): Boolean {
        return featureFlags.isEnabled("posShouldUseNewDelivery")
    }

    override fun isRetailEnabled(): Boolean {
        return featureFlags.isEnabled("useRetailModeInPos") || featureFlags.isEnabled("useRetailModeInPosFf")
    }

    override fun isCroatianFiscalizationEnabled(): Boolean {
        // Needs the flag, a fiscal config that has an hrConfig, and a non-zero hrConfig mode; if
        // any of these is missing the result is false.
        if (!featureFlags.isEnabled("croatianFiscalization")) return false
        val fiscalConfig = configRepository.fiscalConfig ?: return false
        val hrConfig = fiscalConfig.hrConfig
        return hrConfig != null && hrConfig.mode != 0
    }

    override fun isSlovakianFiscalizationRequired(): Boolean {
        // The bypass wins over everything else; otherwise only a merchant with country code SK
        // that is not flagged non-fiscal requires it, and a null merchant gives false.
        if (canBypassRequiredSlovakianFiscalization) return false
        placeInfoRepository.merchant?.let {
            if (it.countryCode == "SK" && !isNonFiscalMerchant()) {
                return true
            }
        }

        return false
    }

    override fun isNonFiscalMerchant(): Boolean {
        return featureFlags.isEnabled("isNonFiscalMerchant")
    }

    /**
     * The == true check turns a null merchant into false. Because && binds tighter than ||, code
     * IS always shows the note, and code HR shows it only for non-VAT payers.
     */
    override fun getShowLegalNote(): Boolean {
        return placeInfoRepository.merchant?.let { merchant ->
            merchant.countryCode == "IS"
                    || merchant.countryCode == "HR" && !merchant.isVatPayer
        } == true
    }

    /**
     * Even with the flag on, the bypass is refused on devices that TabletInfo reports as PAX or
     * Sunmi.
     */
    override val canBypassRequiredSlovakianFiscalization: Boolean
        get() = if (!featureFlags.isEnabled("slovakFiscalizationBypass")) {
            false
        } else {
            !TabletInfo.isPaxDevice && !TabletInfo.isSunmiDevice
        }

    /**
     * Reads FeatureFlagging directly instead of the featureFlags field, and also requires a
     * payment method named split in PayOptions.
     */
    override fun isSplitBillEnabled(): Boolean =
        FeatureFlagging.shouldUseNewSplitBill() && PayOptions.hasPaymentMethod("split")

    override val showDaldenorFunctions: Boolean
        get() = isSlovakianFiscalizationRequired()

    override val useRequestQueue: Boolean
        get() = featureFlags.isEnabled("useRequestQueue")

    override val eventModeEnabled: Boolean
        get() = featureFlags.isEnabled("eventMode")

    /**
     * True only when the restrict flag is on, exactly one device is active and the externalPrints
     * flag is off.
     */
    override val restrictPrintsApiChecks: Boolean
        get() = featureFlags.isEnabled("restrictPrintsApiIfUnnecessary") && placeInfoRepository.activeDevicesCount == 1 && !featureFlags.isEnabled("externalPrints")
}

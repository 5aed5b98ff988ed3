/*
 * Holds the app's feature flags in memory as a singleton. A lookup checks test locks first, then
 * the configured values, then the caller's fallback. configure replaces the map, writes it to the
 * preferences object and posts the singleton through LiveData so observers read it again. init
 * loads the stored values this way and starts periodic refresh, while disableAll empties the map
 * and stops refresh. The named accessors wrap single flags, and a few combine two.
 */
package com.melbetix.storyouspay.features.featureFlagging

import android.content.Context

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.melbetix.storyouspay.sharedPreferences.FeatureFlagsSPC

/**
 * Feature flagging singleton used to access various features.
 */
object FeatureFlagging : FeatureFlags() {

    /**
     * Replaced whole by configure; until then every lookup gives its fallback.
     */
    private var flags: Map<String, Boolean> = emptyMap()

    /**
     * Entries here take precedence over configured flags.
     */
    private val lockedFlagsForTest = HashMap<String, Boolean>()

    /**
     * The value is always this same object, so an emission only signals that flags changed, and
     * observers call isEnabled again.
     */
    private val _featureFlagsLive = MutableLiveData<FeatureFlags>(this)
    /**
     * object feature flags's update live data
     */
    val featureFlagsLive: LiveData<FeatureFlags> get() = _featureFlagsLive

    override fun isEnabled(flag: String): Boolean {
        return isEnabled(flag, false)
    }

    override fun isEnabled(flag: String, fallback: Boolean): Boolean {
        // For example, locked false with configured true gives false; an unknown flag with no lock
        // gives the fallback.
        return lockedFlagsForTest[flag] ?: flags[flag] ?: fallback
    }

    /**
     * Initializes feature flags with data from SP and enables periodical refresh of flags.
     */
    fun init(context: Context, flagSpc: FeatureFlagsSPC) {
        configure(flagSpc, flagSpc.features)
        FeatureFlagsRefreshReceiver.enablePeriodicFlagsRefresh(context)
    }

    /**
     * Configures new feature flags.
     */
    fun configure(sharedPreferences: FeatureFlagsSPC, data: Map<String, Boolean>) {
        flags = data
        sharedPreferences.features = data
        // postValue lets configure run off the main thread; observers are notified later on the
        // main thread.
        _featureFlagsLive.postValue(this)
    }

    /**
     * Disables all features and stops periodical refresh of flags.
     */
    fun disableAll(context: Context) {
        // Only the in-memory map is cleared; the stored preferences keep their values, so a later
        // init restores them.
        flags = emptyMap()
        FeatureFlagsRefreshReceiver.disablePeriodicFlagsRefresh(context)
    }

    /**
     * Locks a [key] to specific value, overriding the configured flags.
     * Only for tests.
     */
    fun lockValueForTests(key: String, value: Boolean) {
        lockedFlagsForTest[key] = value
    }

    /**
     * Unlocks a [key]. It will behave as usual, using the configured value.
     */
    fun unlockValueForTests(key: String) {
        lockedFlagsForTest.remove(key)
    }

    fun unlockAllValuesForTests() {
        lockedFlagsForTest.clear()
        // espressoTest is locked again after clearing, so isEspressoTest stays true.
        lockedFlagsForTest["espressoTest"] = true
    }

    fun shouldUseExtendedLogging() = isEnabled("extendedLogging")

    fun shouldUseExtendedMemoryLogging() = isEnabled("extendedMemoryLogging")

    fun responsiveDesign() = isEnabled("responsiveDesign")

    fun shouldAllowCzechInvoice() = isEnabled("czechInvoices")

    fun shouldForceUpdate() = isEnabled("forceUpdate")

    fun isFromCanaryIslands() = isEnabled("canaryIslands")

    fun shouldOpenCashdrawer() = isEnabled("openCashDrawer")

    fun shouldDisplayBig14Layout() = isEnabled("posDisplayBig14Layout")

    fun shouldDisplayMapOfDesks() = isEnabled("mapOfTables")

    fun shouldUseNewSplitBill() = isEnabled("splitBill")

    fun shouldUseCustomerDisplay() = isEnabled("customerDisplay")

    fun shouldHideMelbetixLogo() = isEnabled("disableMelbetixLogo")

    fun canPerformInvitations() = isEnabled("canOrderInvitations")

    fun shouldDisplayBlindClosure() = isEnabled("blindClosure")

    fun shouldHideDicFromBill() = isEnabled("hideDicFromBill")

    fun shouldPrintPaymentMethod() = isEnabled("shouldPrintPaymentMethod")

    fun shouldUseMenuSets() = isEnabled("menuSet")

    fun shouldHideTipsWhenPayingCard() = isEnabled("hideTipsWithCardPayment")

    /**
     * An inverted flag, so it is true when the flag is absent.
     */
    fun shouldLoadPsInInit() = !isEnabled("doNotLoadPaymentSessionsInInit")

    fun isEspressoTest() = isEnabled("espressoTest")

    /**
     * loyaltyStamps forces additions-only use even when useMenuApiNotOnlyForAdditions is on.
     */
    fun shouldUseMenuApiOnlyForAdditions() =
        !isEnabled("useMenuApiNotOnlyForAdditions") || isEnabled("loyaltyStamps")

    /**
     * Needs useNewDailyMenu and useMenuApiNotOnlyForAdditions on and loyaltyStamps off.
     */
    fun shouldUseNewDailyMenu() = isEnabled("useNewDailyMenu") && !shouldUseMenuApiOnlyForAdditions()

    /**
     * forceCroatiaEurRate suppresses printing even when printConversionRate is on.
     */
    fun canPrintConversionRate() = isEnabled("printConversionRate") && !isEnabled("forceCroatiaEurRate")

    fun isForcedCroatiaEurRate() = isEnabled("forceCroatiaEurRate")

    fun isRebrandingEnabled() = isEnabled(FeatureFlags.REBRANDING)

    /**
     * The getter runs on every access, so it follows later configure calls.
     */
    val vatValidationDisabled: Boolean
        get() = isEnabled("vatValidityChangesDisabled")

}

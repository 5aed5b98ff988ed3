package com.melbetix.storyouspay.features

/**
 * Feature switches for the POS. In DefaultFeaturesProvider, showDaldenorFunctions follows
 * isSlovakianFiscalizationRequired, storeSessionsToDB is true whenever useSessionsFromDB is, and
 * eventModeEnabled also enables canRunOffline.
 */
interface FeaturesProvider {
    /**
     * Whether the app can work without internet connection.
     */
    val canRunOffline: Boolean

    /**
     * @return whether the number of persons at the table is required
     */
    fun isRequiredNumberOfPerson(): Boolean

    /**
     * @return Whether the sale section is shown in POS
     */
    fun isSaleEnabled(): Boolean

    /**
     * @return Whether delivery app is enabled
     */
    fun isDeliveryEnabled(): Boolean

    /**
     * @return Whether Retail UI is enabled
     */
    fun isRetailEnabled(): Boolean

    /**
     * @return Whether active session data should be stored in DB
     */
    val storeSessionsToDB: Boolean

    /**
     * @return Whether the application should work with session data stored in DB
     */
    val useSessionsFromDB: Boolean

    /**
     * @return Whether croatian fiscalization is enabled
     */
    fun isCroatianFiscalizationEnabled(): Boolean

    /**
     * @return Whether slovakian fiscalization is required
     */
    fun isSlovakianFiscalizationRequired(): Boolean

    /**
     * @return Whether is non-fiscal merchant
     */
    fun isNonFiscalMerchant(): Boolean

    /**
     * @return Whether the legal-note should be printed on the bill
     */
    fun getShowLegalNote(): Boolean

    /**
     * @return Whether the required slovakian fiscalization can be bypassed in POS
     */
    val canBypassRequiredSlovakianFiscalization: Boolean

    /**
     * @return Whether the new split bill is enabled
     */
    fun isSplitBillEnabled(): Boolean

    /**
     * Whether to show E-kasa specific functions
     */
    val showDaldenorFunctions: Boolean

    /**
     * Whether to use Application request queue
     */
    val useRequestQueue: Boolean

    /**
     * Whether to run in event mode
     */
    val eventModeEnabled: Boolean

    /**
     * Whether API checks before printing can be skipped because only one device is active
     */
    val restrictPrintsApiChecks: Boolean
}

/*
 * Defines how boolean feature flags are read by string key and holds the full set of known keys as
 * companion constants. Callers pass one of these strings to isEnabled on a concrete subclass,
 * which decides how the value is looked up; this class stores no flag state. Keys are plain
 * strings, so any lookup matches the string value, not the constant's name.
 */
package com.melbetix.storyouspay.features.featureFlagging

/**
 * Abstract with no state or constructor logic, so a subclass only has to supply both isEnabled
 * overloads.
 */
abstract class FeatureFlags {
    /**
     * A one-argument call such as isEnabled(BLIND_CLOSURE) resolves here, because Kotlin prefers
     * the candidate that needs no default values.
     */
    abstract fun isEnabled(flag: String): Boolean
    /**
     * Chosen only when a fallback is passed explicitly, e.g. isEnabled(STOCKS, true); how fallback
     * is applied is left to each subclass.
     */
    abstract fun isEnabled(flag: String, fallback: Boolean = false): Boolean

    /**
     * Each const val here is inlined into calling code at compile time, so callers hold the string
     * itself rather than a reference to this object.
     */
    companion object {
        const val ALLOW_DALDENOR_OFFLINE_CASHFLOW = "allowDaldenorOfflineCashflow"
        const val ALLOW_UNAUTHORIZED_REFUND = "allowUnauthorizedRefund"
        /**
         * The key differs from the constant name (externalPrints), so search by the string when
         * matching remote data or logs.
         */
        const val AUTOFEATURES_WITH_EXTERNAL_PRINTS = "externalPrints"
        const val BLIND_CLOSURE = "blindClosure"
        const val BYPASS_CZ_TAKEAWAY_SHUTDOWN = "bypassCzTakeawayShutdown"
        const val CANARY_ISLANDS = "canaryIslands"
        const val CZECH_INVOICES = "czechInvoices"
        const val CAN_ORDER_INVITATIONS = "canOrderInvitations"
        const val CASH_MACHINE_FOREIGN_CURRENCY = "cashMachineAllowForeignCurrency"
        /**
         * Two separate boolean keys rather than one numeric setting, since isEnabled can only
         * answer true or false; each is read on its own.
         */
        const val DELAY_FAILED_RESEND_5 = "delayFailed5Minutes"
        const val DELAY_FAILED_RESEND_10 = "delayFailed10Minutes"
        /**
         * Some keys carry a pos prefix that their constant lacks (posCheckoutAnalytics) and others
         * don't, so the prefix can't be inferred from the constant name.
         */
        const val CHECKOUT_ANALYTICS = "posCheckoutAnalytics"
        const val CLOSURE_NOTE = "closureNote"
        const val CROATIAN_FISCALIZATION = "croatianFiscalization"
        const val CR_CORRECT_INVOICE_DATE = "crCorrectInvoiceDate"
        const val CUSTOMER_DISPLAY = "customerDisplay"
        /**
         * The key shares no words with its constant name: CUSTOM_LOYALTY looks up
         * passCustomerIdToApi.
         */
        const val CUSTOM_LOYALTY = "passCustomerIdToApi"
        const val DEVICE_BOARD = "deviceBoard"
        const val DISABLE_MERCHANT_CARD_RECEIPT = "disableMerchantCardReceipt"
        const val DISCOUNT_PER_ITEM = "discountPerItem"
        const val DELETE_PRINTER = "posCanDeletePrinter"
        const val DISPLAY_14_LAYOUT = "posDisplayBig14Layout"
        const val DO_NOT_LOAD_PAYMENT_SESSIONS_IN_INIT = "doNotLoadPaymentSessionsInInit"
        const val DO_NOT_PRINT_INVOICES = "posDoNotPrintInvoices"
        const val EAN_SCANNER = "posEanScanner"
        const val DALDENOR_TERMINAL_CARD_REFUND = "daldenorCardRefundEnabled"
        const val ELO_LANGUAGE_DISABLED = "eloLanguageDisabled"
        const val EPOS_SEARCH_FROM_DB = "ePosSearchFromDb"
        const val ESPRESSO_TEST = "espressoTest"
        const val EVENT_MODE = "eventMode"
        const val EXTENDED_LOGGING = "extendedLogging"
        const val EXTENDED_MEMORY_LOGGING = "extendedMemoryLogging"
        const val FORCE_CROATIA_EUR_RATE = "forceCroatiaEurRate"
        const val FORCE_UPDATE = "forceUpdate"
        const val FREQUENT_MEMORY_STATS = "frequentMemoryStats"
        const val GENERATE_MEMORY_DUMP_ON_OOM = "generateMemoryDumpOnOom"
        const val HIDE_BILL_ADDRESS = "hideBillAddressForSpanishPlace"
        const val HIDE_COMPANY_ADDRESS = "hideCompanyAddress"
        const val HIDE_COMPANY_ID = "hideCompanyId"
        const val HIDE_DIC_FROM_BILL = "hideDicFromBill"
        const val HIDE_LOYALTY_ID = "hideLoyaltyId"
        const val HIDE_NAV_BAR = "posHideNavBar" // Hide navigation bar in POS
        const val HIDE_SALE_SECTION_IN_POS = "hideSaleSectionInPos"
        /**
         * Named HIDE but keyed as disableMelbetixLogo; renaming the constant leaves the lookup
         * unchanged, but changing the string does not.
         */
        const val HIDE_MELBETIX_LOGO = "disableMelbetixLogo"
        const val HIDE_SUM_AT_PLACE_CLOSURE = "hideSumAtPlaceClosure"
        const val HIDE_TIPS_WITH_CARD_PAY = "hideTipsWithCardPayment"
        const val INTERCOM_DISABLED = "posIntercomDisabled"
        const val INTERCOM_LAZY_LOGIN = "posIntercomLazyLogin"
        const val IS_NON_FISCAL_MERCHANT = "isNonFiscalMerchant"
        const val LOAD_BILLS_OVERVIEW_WITHOUT_PRELOAD = "loadBillsOverviewWithoutPreload"
        const val LOG_DETAILED_ENDPOINT_TRAFFIC = "logDetailedEndpointTraffic"
        const val LOG_TERMINAL_DETAILED = "posLogTerminalDetailed"
        const val LOYALTY_PROGRAMME = "loyaltyProgram"
        const val LOYALTY_SHOW_ALPHA_NUMERIC_KEYBOARD = "loyaltyAlphaNumericKeys"
        const val LOYALTY_STAMPS = "loyaltyStamps"
        const val MANUAL_PRINTER_DISCOVERY = "posManualPrinterDiscovery"
        const val MAP_OF_TABLES = "mapOfTables"
        const val MENU_SETS = "menuSet"
        const val MONITOR_FRAME_RATE = "monitorFrameRate"
        const val MOVE_TO_ROOM_PRINT_TWICE = "moveToRoomPrintTwice"
        /**
         * NEW_RETAIL_SALE and NEW_RETAIL_SALE_DEFAULT are distinct keys, and nothing here ties one
         * to the other.
         */
        const val NEW_RETAIL_SALE = "posNewRetailSale"
        const val NEW_RETAIL_SALE_DEFAULT = "posUseNewRetailByDefault"
        const val OPEN_CASH_DRAWER = "openCashDrawer"
        const val OPEN_FAST_ORDER_WHEN_NO_DESKS = "openFastOrderWhenNoDesks"
        const val OTHER_PRINTERS = "posShowOtherPrinters"
        const val PAX_ALWAYS_USE_CUTTER_PRINT = "posPaxAlwaysUsePrintWithCutter"
        const val PAX_REFUND = "paxRefund"
        const val PERIODIC_SEND_TRIGGER_DISABLED = "posPeriodicSendTriggerDisabled"
        const val PL_REPRINT_FAILED_FISCAL = "plAllowReprintFailedFiscal"
        const val POLAND_ALLOW_NONFISCAL_COPY = "polandAllowNonfiscalCopy"
        const val POSLINK_TERMINAL_DEV_URL = "poslinkTerminalDevUrl"
        const val POSLINK_ZERO_DECIMALS = "poslinkPaymentZeroDecimals"
        const val PRINT_CARD_BILL_COPY = "printCardBillCopy"
        const val PRINTER_FILL_MISSING_HWID = "posPrinterFillMissingHwId"
        const val PRINTER_REDISCOVERY = "posPrinterRediscovery" // Enable automatic printer rediscovery.
        const val PRINT_CONVERSION_RATE = "printConversionRate"
        const val PRINT_FISCAT_QR = "posPrintFiscatQr"
        const val PRINT_MENU_SET_BONS_BY_ITEMS = "printMenuSetBonsByItems"
        const val PRINT_PAY_METHOD = "shouldPrintPaymentMethod"
        const val PRINT_TRIFFT_QR = "posPrintTrifftQr"

        @JvmStatic
        protected val REBRANDING = "rebranding"
        const val REPORT_OFFLINE_SERVER_METRICS = "reportOfflineServerMetrics"
        const val REPORT_PRINT_METRICS = "reportPrintMetrics"
        const val RESPONSIVE_DESIGN = "responsiveDesign"
        const val RESTRICT_PRINTS_API_IF_UNNECESSARY = "restrictPrintsApiIfUnnecessary"
        const val SERVER_HEADER_VERIFICATION = "serverHeaderVerification"
        const val SERVER_RATE_LIMIT_DISABLED = "serverRateLimitDisabled"
        const val SHOULD_USE_NEW_DELIVERY = "posShouldUseNewDelivery"
        const val SHOW_CUSTOMER_DISPLAY_TIPS = "showCustomerDisplayTips"
        const val SHOW_DELIVERY_SETTINGS_BAR = "showDeliverySettingsBar"
        const val SHOW_DETAIL_TERMINAL_INFO = "showDetailTerminalInfo"
        const val SHOW_KIOSK = "showKiosk"
        const val SHOW_REAL_VALUE_OF_BLIND_CLOSURE = "showRealValueOfBlindClosure"
        /**
         * The constant says calculator, but the key is showTipsForCashPayment.
         */
        const val SHOW_TIPS_CALCULATOR = "showTipsForCashPayment"
        const val SHOW_TIPS_ON_MOVE_TO_ROOM_CONFIRMATION = "showTipsOnMoveToRoomConfirmation"
        const val SK_VALIDATE_XML_VAT_STATUS = "skValidateXmlVatStatus"
        const val SKIP_OFFLINE_DIALOG_WARNING = "skipOfflineDialogWarning"
        const val SKIP_USB_CLASS_VERIFY = "posSkipVerifyUsbDeviceClass"
        const val SLOVAK_FISCALIZATION_BYPASS = "slovakFiscalizationBypass"
        const val SPLIT_BILL = "splitBill"
        const val STAT_ANALYTICS_EVENTS = "posStatAnalyticsEvents" // Enabled statistical analytics events
        const val STOCKS = "stocks"
        const val STORE_INTERCOM_USER_INFO = "posStoreIntercomUserInfo"
        /**
         * STORE_SESSIONS_IN_DB and USE_SESSIONS_FROM_DB below are separate keys, and each returns
         * its own value.
         */
        const val STORE_SESSIONS_IN_DB = "storeSessionsInDB"
        const val MELBETIX_MINI = "melbetixMini"
        const val STRESS_TEST_ENABLED = "stressTestEnabled"
        const val TERMINAL_HANDLE_PRINTING = "terminalHandlesPrinting"
        const val TERMINAL_MANUAL_RESULT = "terminalManualResult"
        const val TERMINAL_REFUND_PROMPT_DIALOG = "terminalRefundPromptDialog"
        const val USER_ANALYTICS = "posUserAnalytics"
        const val USE_CHUNK_VALIDATOR = "useChunkValidator"
        const val USE_DALDENOR_INTEGRATION_ENDPOINT = "useDaldenorIntegrationEndpoint"
        const val USE_LEGACY_VAT_CALCULATION = "legacyVatCalculation"
        const val USE_MENU_API_NOT_ONLY_FOR_ADDITIONS = "useMenuApiNotOnlyForAdditions"
        const val USE_MESSAGE_API_FOR_DELIVERY = "useMessageApiForDelivery"
        const val USE_NEW_DAILY_MENU = "useNewDailyMenu"
        /**
         * The key is offlineMode, without the use prefix of the constant.
         */
        const val USE_OFFLINE_MODE = "offlineMode"
        const val USE_REQUEST_QUEUE = "useRequestQueue"
        const val USE_SESSIONS_FROM_DB = "useSessionsFromDB"
        const val USE_SCALE = "useScale"
        /**
         * The _BT and _FF variants map to different strings, useRetailModeInPos and
         * useRetailModeInPosFf, and are looked up independently.
         */
        const val USE_RETAIL_MODE_IN_POS_BT = "useRetailModeInPos"
        const val USE_RETAIL_MODE_IN_POS_FF = "useRetailModeInPosFf"
        const val VAT_VALIDITY_CHANGES_DISABLED = "vatValidityChangesDisabled"
        /**
         * Listed after the alphabetical run; position in this object has no effect on lookup.
         */
        const val OFFLINE_BILLS_OVERVIEW = "offlineBillsOverview"
    }
}

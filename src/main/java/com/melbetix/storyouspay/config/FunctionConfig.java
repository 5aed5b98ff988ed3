/*
 * Holds process-wide static tables of boolean feature switches and integer settings, both keyed by
 * the int constants below, and chooses the switches from the merchant's country code. The static
 * initializer builds both maps and applies the defaults. Either updatePermissions overload then
 * overlays country-specific switches, and the waiter and quick-order setters change single
 * switches. Callers read the results through isEnabled and getValue. The two updatePermissions
 * overloads write many of the same keys with different per-country values, so for shared keys the
 * one called last decides.
 */
package com.melbetix.storyouspay.config;

import androidx.annotation.IntDef;

import com.melbetix.storyouspay.features.featureFlagging.FeatureFlagging;
import com.melbetix.storyouspay.model.Device;
import com.melbetix.storyouspay.model.Merchant;
import com.melbetix.storyouspay.utils.InactivityInfo;
import com.melbetix.storyouspay.utils.TimestampUtilWrapper;

import java.util.concurrent.ConcurrentHashMap;

/**
 * Configuration of country-dependent permission or configuration values. Controls what features
 * are available in current context.
 */
public class FunctionConfig {

    // function constants
    public static final int PL_FISCAL = 1;

    /**
     * These keys live in sConfigValues, not sPermissions, so sharing the numbers 1 and 2 with
     * PL_FISCAL and CAN_CHANGE_ITEM_VAT causes no clash.
     */
    public static final int INACTIVITY_START_TIME = 1;
    public static final int INACTIVITY_END_TIME = 2;

    public static final int FULL_DISCOUNT = 7;

    public static final int PRINT_INVOICE = 5;
    public static final int PRINT_DIGITAL = 6;
    public static final int PRINT_GASTRO_SERVICE = 8;
    public static final int PRINT_CATERING_SERVICE = 9;

    public static final int PRINT_WAITER_NAME = 10;
    public static final int PRINT_WAITER_SURNAME = 11;
    public static final int USE_BLUETERM_TERMINAL_DIALOGS = 12;
    public static final int INVOICE_DISCOUNTS = 13;
    public static final int SHOW_BILL_PRINT_VIEW = 14;

    public static final int HAS_VAT_ID = 15;
    public static final int SHOW_BUSINESSID_AUTOCOMPLETE = 16;
    public static final int HAS_CHAR_BUSINESSID = 17;

    public static final int QUICK_ORDER_VAT_TAKEAWAY = 20;

    /**
     * Permission to change the VAT of an item
     */
    public static final int CAN_CHANGE_ITEM_VAT = 2;

    public static final int HAS_BUSINESS_ID = 19;
    public static final int SK_FISCAL = 21;
    public static final int REQUIRE_BUSINESS_ID = 22;
    public static final int REQUIRE_VAT_ID = 23;

    public static final String COUNTRY_CZ= "CZ";
    public static final String COUNTRY_ES= "ES";
    public static final String COUNTRY_ES_ML = "ES-ML";
    public static final String COUNTRY_GB= "GB";
    public static final String COUNTRY_PL= "PL";
    public static final String COUNTRY_AT= "AT";
    public static final String COUNTRY_HU= "HU";
    public static final String COUNTRY_LK= "LK";
    public static final String COUNTRY_HR= "HR";
    public static final String COUNTRY_SK= "SK";
    public static final String COUNTRY_IS= "IS";
    public static final String COUNTRY_AD= "AD";
    public static final String COUNTRY_DE = "DE";
    public static final String COUNTRY_AR = "AR";
    public static final String COUNTRY_GH = "GH";

    /**
     * Map of function IDs to their enabled state.
     */
    private static final ConcurrentHashMap<Integer, Boolean> sPermissions;
    /**
     * Map of parameter IDs to values.
     */
    private static final ConcurrentHashMap<Integer, Integer> sConfigValues;

    static {
        // The maps must exist before the reset calls below, because both resets write straight
        // into them.
        sPermissions = new ConcurrentHashMap<>();
        sConfigValues = new ConcurrentHashMap<>();
        resetPermissions();
        resetValues();
    }

    // constants of function existence
    @IntDef({PL_FISCAL, HAS_CHAR_BUSINESSID, HAS_VAT_ID, CAN_CHANGE_ITEM_VAT, FULL_DISCOUNT,
            INVOICE_DISCOUNTS, PRINT_INVOICE, SHOW_BILL_PRINT_VIEW, PRINT_DIGITAL, HAS_BUSINESS_ID, SHOW_BUSINESSID_AUTOCOMPLETE, USE_BLUETERM_TERMINAL_DIALOGS,
            PRINT_GASTRO_SERVICE, PRINT_WAITER_NAME, PRINT_WAITER_SURNAME, REQUIRE_BUSINESS_ID, REQUIRE_VAT_ID, SK_FISCAL, QUICK_ORDER_VAT_TAKEAWAY, PRINT_CATERING_SERVICE
    })
    public @interface Function {
    }

    /**
     * Reset values to default.
     */
    public static void resetValues() {
        // Only these two keys are ever given defaults, so they are the only keys getValue can read
        // before setValue adds others.
        sConfigValues.put(INACTIVITY_START_TIME, InactivityInfo.DISABLED);
        sConfigValues.put(INACTIVITY_END_TIME, 600);
    }

    /**
     * Keys not listed here, such as REQUIRE_BUSINESS_ID, REQUIRE_VAT_ID and
     * SHOW_BUSINESSID_AUTOCOMPLETE, keep whatever value they last had, or stay absent, which
     * isEnabled reads as false.
     */
    public static void resetPermissions() {
        setPermissions(true, CAN_CHANGE_ITEM_VAT, FULL_DISCOUNT);
        setPermissions(false, PL_FISCAL, SK_FISCAL, PRINT_INVOICE, PRINT_DIGITAL, PRINT_GASTRO_SERVICE,
                PRINT_WAITER_NAME, PRINT_WAITER_SURNAME, USE_BLUETERM_TERMINAL_DIALOGS,
                INVOICE_DISCOUNTS, SHOW_BILL_PRINT_VIEW, HAS_VAT_ID, HAS_BUSINESS_ID, HAS_CHAR_BUSINESSID,
                QUICK_ORDER_VAT_TAKEAWAY, PRINT_CATERING_SERVICE);
    }

    /**
     * Each put is atomic on the ConcurrentHashMap, but the loop as a whole is not. A reader on
     * another thread can see some keys already updated and others not yet.
     */
    private static void setPermissions(boolean enabled, int... permissions) {
        for (int permission : permissions) {
            sPermissions.put(permission, enabled);
        }
    }

    public static void setValue(int name, int value) {
        sConfigValues.put(name, value);
    }

    /**
     * @param which parameter name
     * @return parameter value
     */
    public static int getValue(int which) {
        // The stored Integer is unboxed, so a key that was never put returns null here and throws
        // NullPointerException instead of returning a default.
        return sConfigValues.get(which);
    }

    public static String getCountryCode() {
        return sCountryCode;
    }

    /**
     * Stays null until updatePermissions(Merchant) runs; the two-argument overload never sets it.
     */
    private static String sCountryCode;

    /**
     * Set permission values according to current country setting.
     *
     * @param merchant instance of Merchant class with valid countryCode.
     *                 If countryCode doesn't yet have explicitly set values, default one is applied.
     */
    public static void updatePermissions(Merchant merchant) {
        // A null country code makes the string switch throw NullPointerException. Any unlisted
        // code falls to the default branch.
        sCountryCode = merchant.getCountryCode();
        // Each branch sets only the keys it names and leaves the rest as they were. Calling
        // resetPermissions first gives a known base. For example, PL turns PL_FISCAL on and
        // CAN_CHANGE_ITEM_VAT off, while HAS_VAT_ID keeps its previous value.
        switch (sCountryCode) {
            case COUNTRY_ES:
            case COUNTRY_ES_ML:
            case COUNTRY_AD:
            case COUNTRY_AR:
                setPermissions(true, SHOW_BILL_PRINT_VIEW, PRINT_INVOICE, HAS_BUSINESS_ID, PRINT_DIGITAL, HAS_CHAR_BUSINESSID, REQUIRE_BUSINESS_ID);
                setPermissions(false, PRINT_GASTRO_SERVICE, PRINT_CATERING_SERVICE, REQUIRE_VAT_ID);
                break;
            case COUNTRY_CZ:
                // PRINT_INVOICE for CZ follows the feature flag at the moment of this call; it is
                // not re-read later.
                setPermissions(FeatureFlagging.INSTANCE.shouldAllowCzechInvoice()
                        , PRINT_INVOICE);
                setPermissions(true, SHOW_BILL_PRINT_VIEW, PRINT_DIGITAL, FULL_DISCOUNT, USE_BLUETERM_TERMINAL_DIALOGS,
                        INVOICE_DISCOUNTS, HAS_VAT_ID, HAS_BUSINESS_ID, SHOW_BUSINESSID_AUTOCOMPLETE, REQUIRE_BUSINESS_ID);
                setPermissions(false, PRINT_GASTRO_SERVICE, PRINT_CATERING_SERVICE, REQUIRE_VAT_ID);

                break;
            case COUNTRY_HU:
                setPermissions(true, SHOW_BILL_PRINT_VIEW, PRINT_DIGITAL, HAS_CHAR_BUSINESSID, HAS_VAT_ID, HAS_BUSINESS_ID, REQUIRE_BUSINESS_ID, REQUIRE_VAT_ID);
                setPermissions(false, PRINT_INVOICE, PRINT_GASTRO_SERVICE, PRINT_CATERING_SERVICE);
                break;
            case COUNTRY_GB:
            case COUNTRY_HR:
            case COUNTRY_IS:
                setPermissions(true,FULL_DISCOUNT, SHOW_BILL_PRINT_VIEW, PRINT_DIGITAL, INVOICE_DISCOUNTS, HAS_VAT_ID, HAS_BUSINESS_ID, REQUIRE_BUSINESS_ID);
                setPermissions(false, PRINT_GASTRO_SERVICE, PRINT_CATERING_SERVICE, REQUIRE_VAT_ID);
                break;
            case COUNTRY_PL:
                setPermissions(true, PL_FISCAL, PRINT_INVOICE, SHOW_BUSINESSID_AUTOCOMPLETE, REQUIRE_VAT_ID, PRINT_GASTRO_SERVICE, PRINT_CATERING_SERVICE);
                // PL is the only branch that switches CAN_CHANGE_ITEM_VAT off, and it overrides
                // the default of true from resetPermissions.
                setPermissions(false, CAN_CHANGE_ITEM_VAT, PRINT_DIGITAL, FULL_DISCOUNT, INVOICE_DISCOUNTS, REQUIRE_BUSINESS_ID);
                break;
            case COUNTRY_AT:
                setPermissions(true, SHOW_BILL_PRINT_VIEW, PRINT_DIGITAL, FULL_DISCOUNT, INVOICE_DISCOUNTS, HAS_VAT_ID, CAN_CHANGE_ITEM_VAT, REQUIRE_VAT_ID);
                setPermissions(false, PRINT_GASTRO_SERVICE, PRINT_CATERING_SERVICE, HAS_BUSINESS_ID, REQUIRE_BUSINESS_ID);
                break;
            case COUNTRY_SK:
                setPermissions(true, SK_FISCAL, SHOW_BILL_PRINT_VIEW, FULL_DISCOUNT, INVOICE_DISCOUNTS, HAS_VAT_ID, HAS_BUSINESS_ID, REQUIRE_BUSINESS_ID);
                setPermissions(false, PRINT_GASTRO_SERVICE, PRINT_CATERING_SERVICE, PRINT_DIGITAL, REQUIRE_VAT_ID);
                break;
            default:
                setPermissions(true, SHOW_BILL_PRINT_VIEW, FULL_DISCOUNT, PRINT_DIGITAL, CAN_CHANGE_ITEM_VAT);
                setPermissions(false, PRINT_GASTRO_SERVICE, PRINT_CATERING_SERVICE);
        }
    }

    /**
     * Unlike the one-argument overload, this one writes every key it touches on every call,
     * starting from the locals below. The device argument is not read.
     */
    public static void updatePermissions(Merchant merchant, Device device) {
        String countryCode = merchant.getCountryCode();
        // These initial values apply to any country not matched below: invoices on, every other
        // flag off. Through the negations further down, that leaves the BlueTerm dialogs and
        // invoice discounts enabled.
        boolean printInvoice = true, printGastro = false, printService = false, serviceFee = false, hasBusinessId = false, showBusinessIdAutocomplete = false, requireBusinessId = false, requireVatId = false;
        boolean showVat = false;
        switch (countryCode) {
            case COUNTRY_ES:
            case COUNTRY_ES_ML:
            case COUNTRY_AD:
            case COUNTRY_AR:
                hasBusinessId = requireBusinessId = true;
                break;
            case COUNTRY_HU:
                requireVatId = true;
                requireBusinessId = hasBusinessId = true;
                showVat = true;
                break;
            case COUNTRY_GB:
                requireBusinessId = hasBusinessId = true;
                showVat = true;
                // GB is the only branch that turns printInvoice off. Because of the && below, this
                // also forces both service-printing switches off.
                printInvoice = false;
                break;
            case COUNTRY_PL:
                requireVatId = true;
                // PL is the only branch that sets serviceFee. Through the negations further down,
                // this turns both the BlueTerm dialogs and invoice discounts off, for example PL
                // gives USE_BLUETERM_TERMINAL_DIALOGS false.
                printGastro = printService = serviceFee = true;
                showBusinessIdAutocomplete = true;
                showVat = true;
                break;
            case COUNTRY_SK:
            case COUNTRY_HR:
                requireBusinessId = hasBusinessId = true;
                showVat = true;
                break;
            case COUNTRY_IS:
            case COUNTRY_AT:
                requireVatId = true;
                printInvoice = true;
                showVat = true;
                break;
            case COUNTRY_CZ:
                requireBusinessId = hasBusinessId = true;
                showBusinessIdAutocomplete = true;
                showVat = true;
                printInvoice = FeatureFlagging.INSTANCE.shouldAllowCzechInvoice();
                break;
        }

        // The service-printing switches depend on invoice printing, so a country with printGastro
        // true but printInvoice false still ends up with PRINT_GASTRO_SERVICE false.
        sPermissions.put(PRINT_INVOICE, printInvoice);
        sPermissions.put(PRINT_GASTRO_SERVICE, printGastro && printInvoice);
        sPermissions.put(PRINT_CATERING_SERVICE, printService && printInvoice);
        sPermissions.put(USE_BLUETERM_TERMINAL_DIALOGS, !serviceFee);
        sPermissions.put(INVOICE_DISCOUNTS, !serviceFee);
        sPermissions.put(HAS_VAT_ID, showVat);
        sPermissions.put(HAS_BUSINESS_ID, hasBusinessId);
        sPermissions.put(SHOW_BUSINESSID_AUTOCOMPLETE, showBusinessIdAutocomplete);
        sPermissions.put(REQUIRE_BUSINESS_ID, requireBusinessId);
        sPermissions.put(REQUIRE_VAT_ID, requireVatId);

    }


    @SuppressWarnings("unused")
    public static void setWaiterNamePrinting(int type) {
        // 1 enables both name parts, 2 only the name, 3 only the surname, and any other value
        // disables both.
        switch (type) {
            case 1:
                sPermissions.put(PRINT_WAITER_NAME, true);
                sPermissions.put(PRINT_WAITER_SURNAME, true);
                break;
            case 2:
                sPermissions.put(PRINT_WAITER_NAME, true);
                sPermissions.put(PRINT_WAITER_SURNAME, false);
                break;
            case 3:
                sPermissions.put(PRINT_WAITER_NAME, false);
                sPermissions.put(PRINT_WAITER_SURNAME, true);
                break;
            default:
                sPermissions.put(PRINT_WAITER_NAME, false);
                sPermissions.put(PRINT_WAITER_SURNAME, false);
        }
    }

    /**
     * Only type 1 enables the switch; every other value, including 0 and negatives, disables it.
     */
    public static void setQuickOrderVat(int type) {
        sPermissions.put(QUICK_ORDER_VAT_TAKEAWAY, type == 1);
    }

    /**
     * Absent keys count as disabled, so this never throws, even for switches that no reset or
     * update has written.
     */
    public static boolean isEnabled(@Function int function) {
        Boolean enabled = sPermissions.get(function);
        return enabled != null && enabled;
    }


    public static boolean isMelillaSpain() {
        // Calling equals on the constant keeps this false, not an exception, while sCountryCode is
        // still null.
        return COUNTRY_ES_ML.equals(sCountryCode);
    }

    public static boolean isPoland() {
        // Calls equals on sCountryCode itself, so updatePermissions(Merchant) must have run first
        // or this throws NullPointerException.
        return sCountryCode.equals(FunctionConfig.COUNTRY_PL);
    }

    /**
     * Whether takeaway is allowed in the current country. Outside Czechia it always is; in Czechia
     * only before the cutoff time or when the bypass feature flag is enabled.
     *
     * @return true if takeaway is allowed.
     */
    public static boolean allowTakeaway() {
        final long startOfTakeawayFree = 1704063600000L;//1.1.2024 CET
        // The || chain stops early: for any country but CZ, including a null code, it returns true
        // without checking the flag or the clock. For CZ the flag is checked before the time.
        return !COUNTRY_CZ.equals(sCountryCode) || FeatureFlagging.INSTANCE.isEnabled("bypassCzTakeawayShutdown") ||
                TimestampUtilWrapper.getTime() < startOfTakeawayFree;
    }

    public static boolean isLatinCountry(String countryCode) {
        // Matches the same four codes as the first case group of updatePermissions(Merchant). The
        // argument must be non-null, because equals is called on it.
        return countryCode.equals(FunctionConfig.COUNTRY_ES) || countryCode.equals(FunctionConfig.COUNTRY_ES_ML) || countryCode.equals(FunctionConfig.COUNTRY_AD) || countryCode.equals(FunctionConfig.COUNTRY_AR);
    }

    public static boolean isLatinCountry() {
        // Passes the stored code through, so this throws NullPointerException until
        // updatePermissions(Merchant) has set sCountryCode.
        return isLatinCountry(sCountryCode);
    }
}

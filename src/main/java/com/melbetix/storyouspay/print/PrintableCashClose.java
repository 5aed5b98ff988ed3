/*
 * Holds the figures of a cash closing, kept as strings, string maps and lists, and converts them
 * to and from JSON. Building from JSON runs the parent constructor and then copyData through the
 * inner JSONCoordinator, which reads each key here with a fallback value. toJSON hands a fresh
 * coordinator to an ApiJSONWriter, whose fillData writes the same keys back. Both directions call
 * the parent coordinator before handling this class's keys. Most setters return this so calls can
 * be chained.
 */
package com.melbetix.storyouspay.print;

import com.google.gson.reflect.TypeToken;
import com.melbetix.commonutils.DateUtils;
import com.melbetix.storyouspay.api.GsonExtensionsKt;
import com.melbetix.storyouspay.cashflow.CategorySales;
import com.melbetix.storyouspay.model.ApiJSONParser;
import com.melbetix.storyouspay.model.ApiJSONWriter;
import com.melbetix.storyouspay.model.cashflow.CashflowTips;
import com.melbetix.storyouspay.model.cashflow.SalesBreakdown;
import com.melbetix.storyouspay.utils.MelbetixLog;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PrintableCashClose extends PrintableBill {

    /**
     * These constants are the JSON field names shared by copyData and fillData, so renaming one
     * changes both the key that is read and the key that is written.
     */
    private static final String IS_DAILY = "isDaily";
    public static final String AT_CASH_DESK = "atCashDesk";
    public static final String AT_CASH_DESK_DISCOUNTS = "atCashDeskDiscounts";
    public static final String AT_PLACE = "atPlace";
    public static final String AT_PLACE_DISCOUNTS = "atPlaceDiscounts";
    public static final String AT_CASH_DESK_BY_PAYMENT_METHOD = "atCashDeskByPaymentMethod";
    public static final String AT_PLACE_BY_PAYMENT_METHOD = "atPlaceByPaymentMethod";
    public static final String AT_PLACE_BY_WAITERS = "atPlaceByWaiters";
    public static final String AT_PLACE_BY_PRODUCTS = "atPlaceByProducts";
    public static final String AT_CASH_DESK_BY_CURRENCIES = "atCashDeskByCurrencies";
    public static final String AT_PLACE_BY_CURRENCIES = "atPlaceByCurrencies";

    private static final String CASH_FLOW = "cashFlow";
    private static final String TIPS = "tips";
    private static final String WAITER_INPUT = "waiterInput";

    private static final String CASH_FLOW_DIFFERENCE = "cashFlowDifference";
    public static final String NOTE = "note";
    private static final String SALES_BREAKDOWN = "salesBreakdown";
    private String atCashDeskDiscounts;
    private String atCashDesk;
    private String atPlaceDiscounts;
    private String atPlace;
    private String cashFlow;
    private boolean mDaily;
    private Date beginDate;
    private String beginWaiterName;
    private Map<String, String> atCashDeskByPaymentMethod;
    private Map<String, String> atPlaceByPaymentMethod;
    private Map<String, String> atPlaceByWaiters;
    private List<CategorySales> atPlaceByProducts;
    private CashflowTips tips;
    private String mWaiterInput;
    private String mCashflowDifference;
    private String note;
    private List<SalesBreakdown> salesBreakdowns;
    private Map<String, String> atPlaceByCashCurrencies;
    private Map<String, String> atCashDeskByCashCurrencies;

    /**
     * No parent constructor is named here, so the parent's no-argument constructor runs and every
     * other field starts null until its setter is called.
     */
    public PrintableCashClose(boolean daily) {
        setDaily(daily);
    }

    /**
     * After the parent constructor runs, copyData receives this class's coordinator, which fills
     * the fields declared here from the same JSON.
     */
    public PrintableCashClose(JSONObject json) {
        super(false, json, false);
        copyData(new JSONCoordinator());
    }

    public String getWaiterInput() {
        return mWaiterInput;
    }

    public PrintableCashClose setWaiterInput(String waiterInput) {
        this.mWaiterInput = waiterInput;
        return this;
    }

    public String getAtCashDesk() {
        return atCashDesk;
    }

    public PrintableCashClose setAtCashDesk(String atCashDesk) {
        this.atCashDesk = atCashDesk;
        return this;
    }

    public String getAtCashDeskDiscounts() {
        return atCashDeskDiscounts;
    }

    public PrintableCashClose setAtCashDeskDiscounts(String atCashDeskDiscounts) {
        this.atCashDeskDiscounts = atCashDeskDiscounts;
        return this;
    }

    public String getAtPlace() {
        return atPlace;
    }

    public PrintableCashClose setAtPlace(String atPlace) {
        this.atPlace = atPlace;
        return this;
    }

    public String getAtPlaceDiscounts() {
        return atPlaceDiscounts;
    }

    public PrintableCashClose setAtPlaceDiscounts(String atPlaceDiscounts) {
        this.atPlaceDiscounts = atPlaceDiscounts;
        return this;
    }

    public Map<String, String> getAtPlaceByPaymentMethod() {
        return atPlaceByPaymentMethod;
    }

    public PrintableCashClose setAtPlaceByPaymentMethod(Map<String, String> atPlaceByPaymentMethod) {
        this.atPlaceByPaymentMethod = atPlaceByPaymentMethod;
        return this;
    }

    public Map<String, String> getAtCashDeskByPaymentMethod() {
        return atCashDeskByPaymentMethod;
    }

    public PrintableCashClose setAtCashDeskByPaymentMethod(Map<String, String> atCashDeskByPaymentMethod) {
        this.atCashDeskByPaymentMethod = atCashDeskByPaymentMethod;
        return this;
    }

    public PrintableCashClose setBeginWaiterName(String beginWaiterName){
        this.beginWaiterName = beginWaiterName;
        return this;
    }

    public PrintableCashClose setBeginDate(Date beginDate) {
        this.beginDate = beginDate;
        return this;
    }

    public void setAtPlaceByWaiters(Map<String, String> atPlaceByWaiters) {
        this.atPlaceByWaiters = atPlaceByWaiters;
    }

    public Map<String, String> getAtPlaceByWaiters() {
        // A null field yields a fresh empty map, so callers can iterate safely, but entries put
        // into that returned map are not stored. Because fillData reads through this getter, an
        // unset field is still written as an empty object.
        return (atPlaceByWaiters == null) ? new HashMap<>() : atPlaceByWaiters;
    }

    public void setAtPlaceByProducts(List<CategorySales> atPlaceByProducts) {
        this.atPlaceByProducts = atPlaceByProducts;
    }

    public List<CategorySales> getAtPlaceByProducts() {
        // As with the waiters map, an unset list comes back empty, so fillData always writes an
        // array under atPlaceByProducts, for example [] when nothing was set.
        return (atPlaceByProducts == null) ? new ArrayList<>() : atPlaceByProducts;
    }

    public String getCashFlow() {
        return cashFlow;
    }

    public PrintableCashClose setCashFlow(String cashFlow) {
        this.cashFlow = cashFlow;
        return this;
    }

    public CashflowTips getTips(){
        return this.tips;
    }

    public PrintableCashClose setTips(CashflowTips tips){
        this.tips = tips;
        return this;
    }

    public boolean isDaily() {
        return mDaily;
    }

    public PrintableCashClose setDaily(boolean daily) {
        mDaily = daily;
        return this;
    }

    public String getNote() {
        return note;
    }

    public PrintableCashClose setNote(String note) {
        this.note = note;
        return this;
    }

    @Override
    public JSONObject toJSON() {
        // Uses a new writer, so each call builds a separate JSON object.
        return toJSON(new ApiJSONWriter());
    }

    @Override
    public JSONObject toJSON(ApiJSONWriter apiJSONWriter) {
        // The writer calls back into the coordinator's fillData to collect the entries, and
        // getJSON then returns the object that was built.
        apiJSONWriter.fillData(new JSONCoordinator());
        return apiJSONWriter.getJSON();
    }

    /**
     * A closure counts as blind only when waiter input is non-null; an empty string still counts
     * as blind. copyData passes null as the fallback, so JSON without a waiterInput key gives a
     * non-blind closure.
     */
    public boolean isBlindClosure() {
        return mWaiterInput != null;
    }

    public PrintableCashClose setSalesBreakdowns(List<SalesBreakdown> salesBreakdowns){
        this.salesBreakdowns = salesBreakdowns;
        return this;
    }

    public List<SalesBreakdown> getSalesBreakdowns() {
        return salesBreakdowns;
    }

    public String getCashflowDifference() {
        return mCashflowDifference;
    }

    public PrintableCashClose setCashflowDifference(String cashflowDifference) {
        mCashflowDifference = cashflowDifference;
        return this;
    }

    /**
     * @return begin time of beginDate formatted as hours and minutes, or an empty string if not set
     */
    public String formattedBeginTime(){
        if(beginDate == null){
            return "";
        }
        return DateUtils.INSTANCE.getHM().format(beginDate);
    }

    /**
     * @return begin date of beginDate formatted as day, month and year, or an empty string if not set
     */
    public String formattedBeginDate(){
        if(beginDate == null){
            return "";
        }
        return DateUtils.INSTANCE.getDMY().format(beginDate);
    }

    public String getBeginWaiterName(){
        return beginWaiterName;
    }

    public Map<String, String> getAtPlaceByCashCurrencies() {
        return atPlaceByCashCurrencies;
    }

    public void setAtPlaceByCashCurrencies(Map<String, String> atPlaceByCashCurrencies) {
        this.atPlaceByCashCurrencies = atPlaceByCashCurrencies;
    }

    public Map<String, String> getAtCashDeskByCashCurrencies() {
        return atCashDeskByCashCurrencies;
    }

    public void setAtCashDeskByCashCurrencies(Map<String, String> atCashDeskByCashCurrencies) {
        this.atCashDeskByCashCurrencies = atCashDeskByCashCurrencies;
    }

    /**
     * Being an inner class, it reads and writes the outer object's fields directly. It implements
     * both the parse and the write coordinator, so one type keeps the reading and writing of every
     * key in step.
     */
    private class JSONCoordinator extends PrintableBill.JSONCoordinator implements ApiJSONParser.ParseCoordinator,
            ApiJSONWriter.WriteCoordinator {

        @Override
        public void copyData(ApiJSONParser parser) {
            super.copyData(parser);
            // When the isDaily key is missing, the fallback is true, so a closure parsed from JSON
            // is daily unless the JSON says otherwise.
            setDaily(parser.optBoolean(true, IS_DAILY));
            setAtCashDesk(parser.optString(null, AT_CASH_DESK));
            setAtCashDeskDiscounts(parser.optString(null, AT_CASH_DESK_DISCOUNTS));
            setAtPlace(parser.optString(null, AT_PLACE));
            setAtPlaceDiscounts(parser.optString(null, AT_PLACE_DISCOUNTS));
            setCashFlow(parser.optString(null, CASH_FLOW));
            // Tips travel as a JSON string under the tips key and are decoded with Gson; fillData
            // writes them with the matching toJson call.
            setTips(GsonExtensionsKt.fromJson(parser.optString(null, TIPS), CashflowTips.class));
            // A missing array falls back to an empty JSONArray, so Gson decodes [] and the field
            // becomes an empty list rather than being left unset.
            setSalesBreakdowns(GsonExtensionsKt.fromJson(parser.optJSONArray(new JSONArray(), SALES_BREAKDOWN), new TypeToken<List<SalesBreakdown>>() {}));
            setWaiterInput(parser.optString(null, WAITER_INPUT));
            // placeId and placeName use inline keys that must match the literals in fillData.
            setPlaceId(parser.optString(null, "placeId"));
            setPlaceName(parser.optString(null, "placeName"));
            setCashflowDifference(parser.optString(null, CASH_FLOW_DIFFERENCE));
            setNote(parser.optString(null, NOTE));

            // issueDate is parsed with the same year-to-seconds formatter that fillData uses to
            // write it. If the text does not match, the error is logged and the issue date keeps
            // whatever value it had before.
            if (parser.has("issueDate")) {
                try {
                    Date date = DateUtils.INSTANCE.getYMDHMS().parse(parser.optString(null, "issueDate"));
                    setIssueDate(date);
                } catch (ParseException e) {
                    MelbetixLog.get().error(TAG + " jsonToPrintableBill", e);
                }
            }
            // The has check keeps the map null when the key is absent, so fillData then leaves the
            // key out. A key that is present yields a map, even an empty one.
            if(parser.has(AT_PLACE_BY_PAYMENT_METHOD)){
                Map<String, String> paymentMethods = new HashMap<>();
                fillMapFromParser(AT_PLACE_BY_PAYMENT_METHOD, paymentMethods, parser);
                setAtPlaceByPaymentMethod(paymentMethods);
            }
            if(parser.has(AT_CASH_DESK_BY_PAYMENT_METHOD)){
                Map<String, String> paymentMethods = new HashMap<>();
                fillMapFromParser(AT_CASH_DESK_BY_PAYMENT_METHOD, paymentMethods, parser);
                setAtCashDeskByPaymentMethod(paymentMethods);
            }
            if(parser.has(AT_PLACE_BY_WAITERS)){
                Map<String, String> waiters = new HashMap<>();
                fillMapFromParser(AT_PLACE_BY_WAITERS, waiters, parser);
                setAtPlaceByWaiters(waiters);
            }
            // This list is always assigned, and a missing key gives an empty list.
            List<CategorySales> categorySalesList = GsonExtensionsKt.fromJson(parser.optJSONArray(new JSONArray(), AT_PLACE_BY_PRODUCTS), new TypeToken<List<CategorySales>>() {});
            setAtPlaceByProducts(categorySalesList);

            // Both currency maps are assigned to the fields directly, not through setters. A
            // missing key is decoded from an empty object.
            atCashDeskByCashCurrencies = GsonExtensionsKt.fromJson(parser.optJSONObject(new JSONObject(), AT_CASH_DESK_BY_CURRENCIES), new TypeToken<Map<String, String>>() {});

            atPlaceByCashCurrencies = GsonExtensionsKt.fromJson(parser.optJSONObject(new JSONObject(), AT_PLACE_BY_CURRENCIES), new TypeToken<Map<String, String>>() {});
        }

        @Override
        public void fillData(ApiJSONWriter apiJSONWriter) {
            // The parent writes its fields first, and then this class adds its own keys.
            super.fillData(apiJSONWriter);
            // These values are handed to the writer even when they are null, unlike tips,
            // breakdowns, issue date and the currency maps, which are added only when set.
            apiJSONWriter.put(AT_CASH_DESK, getAtCashDesk())
                    .put(AT_CASH_DESK_DISCOUNTS, getAtCashDeskDiscounts())
                    .put(AT_PLACE, getAtPlace())
                    .put(AT_PLACE_DISCOUNTS, getAtPlaceDiscounts())
                    .put(CASH_FLOW, PrintableCashClose.this.getCashFlow())
                    .put("placeName", getPlaceName())
                    .put("placeId", getPlaceId())
                    .put(IS_DAILY, isDaily())
                    .put(WAITER_INPUT, getWaiterInput())
                    .put(CASH_FLOW_DIFFERENCE, getCashflowDifference())
                    .put(NOTE, getNote());
            if (tips != null) {
                apiJSONWriter.put(TIPS, GsonExtensionsKt.toJson(tips));
            }
            if (salesBreakdowns != null) {
                apiJSONWriter.put(SALES_BREAKDOWN, GsonExtensionsKt.toJSONArray(salesBreakdowns));
            }
            Date issueDate = getIssueDate();
            if (issueDate != null) {
                apiJSONWriter.put("issueDate", DateUtils.INSTANCE.getYMDHMS().format(issueDate));
            }
            // fillDataInMap skips null maps, so the two payment method keys are written only when
            // set. The waiters getter never returns null, so that key is always written.
            fillDataInMap(apiJSONWriter, AT_CASH_DESK_BY_PAYMENT_METHOD, getAtCashDeskByPaymentMethod());
            fillDataInMap(apiJSONWriter, AT_PLACE_BY_PAYMENT_METHOD, getAtPlaceByPaymentMethod());
            fillDataInMap(apiJSONWriter, AT_PLACE_BY_WAITERS, getAtPlaceByWaiters());
            JSONArray categorySalesList = GsonExtensionsKt.toJSONArray(getAtPlaceByProducts());
            apiJSONWriter.put(AT_PLACE_BY_PRODUCTS, categorySalesList);

            if(atPlaceByCashCurrencies != null) {
                JSONObject cashCurrencies = GsonExtensionsKt.toJSONObject(atPlaceByCashCurrencies);
                apiJSONWriter.put(AT_PLACE_BY_CURRENCIES, cashCurrencies);
            }

            if (atCashDeskByCashCurrencies != null) {
                JSONObject cashCurrencies = GsonExtensionsKt.toJSONObject(atCashDeskByCashCurrencies);
                apiJSONWriter.put(AT_CASH_DESK_BY_CURRENCIES, cashCurrencies);
            }
        }

        /**
         * Copies each entry into a new JSONObject. An entry whose put throws JSONException is
         * logged and skipped, and the loop carries on with the rest. With org.json, a null value
         * removes the key rather than storing it.
         */
        private void fillDataInMap(ApiJSONWriter apiJSONWriter, String key, Map<String, String> data) {
            if (data != null) {
                JSONObject paymentMethods = new JSONObject();
                for (Map.Entry<String, String> entry : data.entrySet()) {
                    try {
                        paymentMethods.put(entry.getKey(), entry.getValue());
                    } catch (JSONException e) {
                        MelbetixLog.get().error("JSON Exception", e);
                    }
                }
                apiJSONWriter.put(key, paymentMethods);
            }
        }

        /**
         * Clears the target first, so it holds only the parsed entries. If the key is absent, the
         * target is left untouched. Each value is read with optString, so a number such as 12.5
         * becomes the string "12.5".
         */
        private void fillMapFromParser(String key, Map<String, String> data, ApiJSONParser parser) {
            if(parser.has(key)) {
                data.clear();
                // The empty JSONObject fallback means a key whose value cannot be read as an
                // object yields an empty map instead of failing.
                JSONObject paymentMethods = parser.optJSONObject(new JSONObject(), key);
                for (Iterator<String> paymentMethodIterator = paymentMethods.keys(); paymentMethodIterator.hasNext(); ) {
                    String entryKey = paymentMethodIterator.next();
                    data.put(entryKey, paymentMethods.optString(entryKey));
                }
            }
        }
    }
}

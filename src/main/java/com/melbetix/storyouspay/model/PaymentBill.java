/*
 * Holds one payment bill built from a JSON object, adding prices, waiter, desk, refund state,
 * tips, terminal transaction and invoice data to PrintableBill. The JSON constructor hands the
 * object to the superclass and then runs the inner coordinator, which fills every field through
 * the public setters; the no-argument constructor leaves fields empty and only marks the bill as a
 * copy. Price getters derive values on read: rounding is subtracted from the stored final price
 * unless cents are asked for, and tips are added on top. A separately held local
 * AdditionalPrintData lets invoice data set on the device count toward isInvoice.
 */
package com.melbetix.storyouspay.model;

import com.melbetix.storyouspay.api.GsonExtensionsKt;
import com.melbetix.storyouspay.delivery.OrderProviderInfo;
import com.melbetix.storyouspay.desks.Desk;
import com.melbetix.storyouspay.model.terminal.TransactionData;
import com.melbetix.storyouspay.print.AdditionalPrintData;
import com.melbetix.storyouspay.print.PrintableBill;
import com.melbetix.storyouspay.utils.TimestampUtilWrapper;

import java.util.Date;

import org.json.JSONObject;

public class PaymentBill extends PrintableBill {

    private static final String PAYMENT_BILL_ID = "paymentBillId";
    private static final String CREATED = "created";
    private static final String FINAL_PRICE = "finalPrice";
    private static final String DISCOUNT = "discount";
    private static final String ROUNDING = "rounding";
    private static final String WAITER = "waiter";
    private static final String DESK = "desk";
    private static final String REFUNDED = "refunded";
    private static final String TIPS = "tips";
    private static final String TRANSACTION_ID = "transactionId";
    private static final String AUTH_CODE = "authCode";
    private static final String FISCALIZED = "fiscalized";
    private static final String TRANSACTION = "transaction";
    private static final String TRANSACTION_DATA = "data";
    private static final String CUSTOMER = "customer";
    private static final String REFUNDED_BILL_IDENTIFIER = "refundedBillIdentifier";
    private static final String ORDER_PROVIDER = "orderProvider";

    private String paymentBillId;
    private String created;
    private Price finalPrice;
    private Price discount;
    private Price rounding;
    private Waiter waiter;
    private Desk desk;
    private boolean refunded;
    private double tips;
    private String authCode;
    private String transactionId;
    /**
     * Server-reported fiscalization, set from the "fiscalized" key; kept apart from the local flag
     * below, which only setLocalFiscalized changes.
     */
    private boolean mFiscalized;
    private boolean mLocalFiscalized;
    private TransactionData terminalTransactionData;
    /**
     * Created eagerly so isInvoice and setLocalAdditionalData never meet null; it is a different
     * object from getData(), which parsing may replace.
     */
    private AdditionalPrintData localData = new AdditionalPrintData();
    private String refundedBillIdentifier;
    private OrderProviderInfo orderProvider;

    /**
     * Stays null until setCachedNow is called.
     */
    private Date mCachedWhen;

    public PaymentBill(JSONObject json){
        super(true, json, false);
        // Runs only after the superclass constructor, so the coordinator reads keys through the
        // parser it is handed and applies them via the setters.
        copyData(new JSONCoordinator());
    }

    public PaymentBill(){
        // Nothing else is set, so waiter and discount stay null and getWaiter or getDiscount throw
        // NullPointerException until their setters are called.
        setCopy(true);
    }

    public Date getCachedWhen() {
        return mCachedWhen;
    }

    public PaymentBill setCachedNow() {
        mCachedWhen = TimestampUtilWrapper.getDate();
        return this;
    }

    public String getPaymentBillId() {
        return paymentBillId;
    }

    public void setPaymentBillId(String paymentBillId) {
        this.paymentBillId = paymentBillId;
    }

    public String getCreated() {
        return created;
    }

    public void setCreated(String created) {
        this.created = created;
    }

    @Override
    public Price getFinalPrice() {
        return getFinalPrice(false);
    }

    public Price getFinalPrice(boolean cents) {
        // Returns the stored price untouched when cents are requested or no rounding exists;
        // otherwise removes the rounding, e.g. finalPrice 100.40 with rounding 0.40 gives 100.00.
        if (cents || rounding == null){
            return finalPrice;
        }
        else {
            // subtract converts the rounding into finalPrice's currency before taking the
            // difference.
            return finalPrice.subtract(rounding);
        }
    }

    /**
     * Returns final price without rounding, with tips added.
     */
    public Price getFinalPriceWithTips() {
        final Price finalPrice;
        finalPrice = getFinalPrice();
        // Tips become a Price in the default currency, and add converts them to the final price's
        // currency, e.g. 100.00 plus tips 5 gives 105.00.
        return finalPrice.add(new Price(getTips()));
    }

    public void setFinalPrice(Price finalPrice){
        this.finalPrice = finalPrice;
    }

    /**
     * Get original discount - that user set
     * @return original discount - not rounded
     */
    public Price getDiscountOrigin(){
        return discount;
    }

    @Override
    public double getDiscount() {
        // Throws NullPointerException when no discount was set; the JSON path always sets one, 0
        // when the key is missing.
        return discount.getValue();
    }

    /**
     * Get as already rounded String
     */
    public String getFormattedDiscount() {
        return discount.formattedPrice(); 
    }

    public void setDiscount(Price discount){
        this.discount = discount;
    }

    @Override
    public String getWaiter() {
        // The JSON path always supplies a waiter, built from an empty object when the key is
        // missing.
        return waiter.getWaiterName();
    }

    public void setWaiter(Waiter waiter) {
        this.waiter = waiter;
    }

    public Desk getDesk() {
        return desk;
    }

    public void setDesk(Desk desk) {
        this.desk = desk;
    }

    @Override
    public boolean isRefunded() {
        return refunded;
    }

    @Override
    public void setRefunded(boolean refunded) {
        this.refunded = refunded;
    }

    public double getTips() {
        return tips;
    }

    public void setTips(Double tips) {
        // Unboxing means a null argument throws NullPointerException.
        this.tips = tips;
    }

    public String getTransactionId() {
        return transactionId;
    }

    public void setTransactionId(String transactionId) {
        this.transactionId = transactionId;
    }

    public String getAuthCode() {
        return authCode;
    }

    public void setAuthCode(String authCode) {
        // The literal text "null" is ignored and the previous code kept, while a real null is
        // stored.
        if ("null".equals(authCode)) return;
        this.authCode = authCode;
    }

    public boolean isFiscalized() {
        return mFiscalized;
    }

    public boolean hasVatId() {
        // True only when both the customer and its VAT number are present.
        return getData().getCustomer() != null && getData().getCustomer().getVatNumber() != null;
    }

    public void setFiscalized(boolean fiscalized) {
        mFiscalized = fiscalized;
    }

    public void setLocalFiscalized(boolean isFiscalized) {
        mLocalFiscalized = isFiscalized;
    }

    public AdditionalPrintData getLocalData() {
        return localData;
    }

    @Override
    public boolean isInvoice() {
        // True when the superclass already reports an invoice or when a local invoice number has
        // been set through setLocalAdditionalData.
        return super.isInvoice() || localData.getInvoiceNumber() != null;
    }

    public void setLocalAdditionalData(InvoiceInfo localInvoiceInfo, FiscalSubscriber subscriber) {
        // Writes into localData only, leaving the parsed bill data unchanged.
        localData.setInvoiceInfo(localInvoiceInfo);
        localData.setCustomer(subscriber);
    }

    @Override
    public Price getRounding() {
        return rounding;
    }

    private void setTerminalTransactionData(JSONObject transaction) {
        // Only the nested "data" object of the transaction is read; a missing transaction or
        // nested object leaves the current value in place.
        if (transaction != null && transaction.optJSONObject(TRANSACTION_DATA) != null) {
            terminalTransactionData = GsonExtensionsKt.fromJson(transaction.optJSONObject(TRANSACTION_DATA), TransactionData.class);
        }
    }

    public void setTerminalTransactionData(TransactionData data) {
        terminalTransactionData = data;
    }

    public TransactionData getTerminalTransactionData() {
        return terminalTransactionData;
    }

    public void setRounding(Price rounding) {
        this.rounding = rounding;
    }

    public boolean isLocalFiscalized() {
        return mLocalFiscalized;
    }

    public String getOrderId() {
        // Null when the bill has no order provider.
        return orderProvider == null ? null : orderProvider.getOrderId();
    }

    public String getRefundedBillIdentifier(){
        return refundedBillIdentifier;
    }

    public void setRefundedBillIdentifier(String refundedBillIdentifier){
        this.refundedBillIdentifier = refundedBillIdentifier;
    }

    public OrderProviderInfo getOrderProvider() {
        return orderProvider;
    }

    public void setOrderProvider(OrderProviderInfo orderProvider) {
        this.orderProvider = orderProvider;
    }

    @Override
    public String getBillIdentifier() {
        // A stored refunded-bill identifier takes precedence over the superclass identifier.
        return (refundedBillIdentifier != null) ? refundedBillIdentifier : super.getBillIdentifier();
    }

    @Override
    public PaymentBill clone() throws CloneNotSupportedException {
        return (PaymentBill) super.clone();
    }

    /**
     * Maps the bill's JSON keys onto the setters; used only by the JSON constructor.
     */
    private class JSONCoordinator implements ApiJSONParser.ParseCoordinator {

        @Override
        public void copyData(ApiJSONParser from) {
            // Missing keys become empty values: prices 0, person count 1, waiter and desk from an
            // empty object. An absent "refunded" key counts as not refunded.
            setPaymentBillId(from.optString(null, PAYMENT_BILL_ID));
            setCreated(from.optString(null, CREATED));
            setFinalPrice(new Price(from.optDouble(0.0, FINAL_PRICE)));
            setDiscount(new Price(from.optDouble(0.0, DISCOUNT)));
            setRounding(new Price(from.optDouble(0.0, ROUNDING)));
            setPersonCount(from.optInteger(1, "personCount"));
            setWaiter(GsonExtensionsKt.fromJson(from.optJSONObject(new JSONObject(), WAITER), Waiter.class));
            setDesk(Desk.jsonToDesk(from.optJSONObject(new JSONObject(), DESK)));
            setRefunded(from.optBoolean(false, REFUNDED));
            setTips(from.optDouble(0.0, TIPS));
            setTransactionId(from.optString(null, TRANSACTION_ID));
            JSONObject transactionJSON = from.optJSONObject(null, TRANSACTION);
            // A nested transaction object wins: its authCode is used even when absent, which
            // stores null, and the top-level key is read only when no transaction object exists.
            if (transactionJSON != null) {
                setAuthCode(transactionJSON.optString(AUTH_CODE, null));
            } else if (from.has(AUTH_CODE)){
                setAuthCode(from.optString(null, AUTH_CODE)); //authCode may be stored directly in the bill instead of the transaction object
            }
            setFiscalized(from.optBoolean(false, FISCALIZED));
            // Receives null when there is no transaction object, which the private setter
            // tolerates.
            setTerminalTransactionData(transactionJSON);
            setRefundedBillIdentifier(from.optString(null, REFUNDED_BILL_IDENTIFIER));
            JSONObject orderProviderJSON = from.optJSONObject(null, ORDER_PROVIDER);
            setOrderProvider(orderProviderJSON == null ? null : GsonExtensionsKt.fromJson(orderProviderJSON, OrderProviderInfo.class));
            // Same key text as the transaction's nested data, but read from the bill root; the
            // superclass data is replaced only when this object is present.
            JSONObject localDataObject = from.optJSONObject(null, "data");
            if (localDataObject != null) setData(GsonExtensionsKt.fromJson(localDataObject, AdditionalPrintData.class));
            // invoice data
            JSONObject invoiceDataObject = from.optJSONObject(null, "invoiceData");
            if (invoiceDataObject != null) {
                JSONObject invoiceDataInfoObject = invoiceDataObject.optJSONObject("invoiceInfo");
                if (invoiceDataInfoObject != null) {
                    setInvoiceInfo(GsonExtensionsKt.fromJson(invoiceDataInfoObject, InvoiceInfo.class));
                    // Must follow setInvoiceInfo so getInvoiceInfo returns the just-parsed info;
                    // getData() has to be non-null here.
                    getData().setInvoiceNumber(getInvoiceInfo().getInvoiceNumber());
                }
                JSONObject customerInfoObject = invoiceDataObject.optJSONObject(CUSTOMER);
                if (customerInfoObject != null) {
                    // The customer is read independently, so a subscriber can be set even without
                    // invoiceInfo.
                    setFiscalSubscriber(GsonExtensionsKt.fromJson(customerInfoObject, FiscalSubscriber.class));
                }
            }
        }
    }
}

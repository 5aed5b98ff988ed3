/*
 * Represents one print job: a template, the bill data to print, and a map of per-printer print
 * states. The task can be built from a bill, from a JSON object, or as a copy of another task. The
 * map is keyed by printer id, and a null id is stored under ANY_PRINTER. addPrinter or noPrinter
 * record the outcome in the to-do list and tell the listener, so setListener must run first for
 * that report to be sent. isStarted, isTerminated and allPrintDone then read the state map, and
 * equality depends on the print id alone.
 */
package com.melbetix.storyouspay.print;

import com.melbetix.storyouspay.config.FunctionConfig;
import com.melbetix.storyouspay.features.print.printers.model.DevicePrinter;
import com.melbetix.storyouspay.model.ApiJSONParser;
import com.melbetix.storyouspay.model.PaymentBill;
import com.melbetix.storyouspay.model.paymentSession.PaymentSession;
import com.melbetix.storyouspay.print.billViews.TemplateFacade;
import com.melbetix.storyouspay.services.messages.PrintRequest;

import java.util.concurrent.ConcurrentHashMap;

import java.util.Map;
import java.util.Objects;

import org.json.JSONObject;

public class PrintTask extends ApiJSONParser {

    /**
     * Map key for a state whose printer id is null; every lookup and put in this class maps null
     * to it.
     */
    public static final String ANY_PRINTER = "any printer";

    /** unique print id */
    private String mPrintId;
    /**
     * Starts true, and the copying constructor does not carry it over, so every copy starts with
     * true again.
     */
    private boolean shouldBeSavedToDb = true;

    /** Template used for printing; can be replaced by the copying constructors.*/
    private TemplateFacade mTemplate;

    /**
     * Each constructor creates a fresh list with CREATED already marked done, so to-do progress is
     * never shared with a source task.
     */
    private final BillToDoList mToDoList;

    /**
     * ConcurrentHashMap rejects null keys, which is why null printer ids are replaced with
     * ANY_PRINTER before any get or put.
     */
    private final Map<String, PrintState> mStates = new ConcurrentHashMap<>();
    private PrintRequest mRequest;

    /** Provider of data to print.*/
    private PrintableBill mBillData;

    /**
     * For a task built from a PaymentBill, this holds the payment bill id, or the bill identifier
     * when that id is null; copies keep the value.
     */
    String mFromBillId;
    /**
     * Set only by the copying constructor, to the source task's print id; the copy's own mPrintId
     * stays null until setPrintId is called.
     */
    String mFromPrintId;
    private TaskListener mListener;

    private PaymentSession mPaymentSession;
    private boolean mPrintForbidden;
    boolean mIsCopy;
    private boolean mUseBillPreviewAsFullBill;

    public PrintTask(TemplateFacade template, PrintableBill billData) {
        mTemplate = template;
        mBillData = billData;
        mPrintForbidden = false;
        mToDoList = new BillToDoList().done(BillToDoList.ToDo.CREATED);
    }

    /**
     * super(json) runs first so the coordinator can read from this parser; copyData then fills in
     * the print id, the copy flag and the bill data.
     */
    public PrintTask(TemplateFacade template, JSONObject json) {
        super(json);
        mTemplate = template;
        mPrintForbidden = false;
        mToDoList = new BillToDoList().done(BillToDoList.ToDo.CREATED);
        copyData(new JSONCoordinator());
    }

    public PrintTask(PrintTask print, TemplateFacade template) {
        this(print);
        mTemplate = template;
    }

    public PrintTask(TemplateFacade template, PaymentBill bill) {
        this(template, (PrintableBill) bill);
        mFromBillId = bill.getPaymentBillId() == null ? bill.getBillIdentifier() : bill.getPaymentBillId();
    }


    /**
     * The explicit isCopy replaces the flag that was copied from the source task.
     */
    public PrintTask(PrintTask print, TemplateFacade template, boolean isCopy) {
        this(print, template);
        mIsCopy = isCopy;
    }

    /**
     * Copies the template, bill data, session and flags, but not the states, request, listener or
     * print id, so a copy starts with no printers.
     */
    public PrintTask(PrintTask print) {
        mTemplate = print.getTemplate();
        mBillData = print.getBillData();
        mFromPrintId = print.mPrintId;
        mFromBillId = print.mFromBillId;
        mUseBillPreviewAsFullBill = print.mUseBillPreviewAsFullBill;
        mPaymentSession = print.mPaymentSession;
        mPrintForbidden = false;
        mIsCopy = print.mIsCopy;
        mToDoList = new BillToDoList().done(BillToDoList.ToDo.CREATED);
    }

    /**
     * Also registers the task with the listener, so the listener knows it before any addPrinter or
     * noPrinter report arrives.
     */
    public PrintTask setListener(TaskListener listener) {
        mListener = listener;
        if (listener != null)
            listener.registerTask(this);
        return this;
    }

    public boolean shouldUseBillPreviewAsFullBill() {
        return mUseBillPreviewAsFullBill;
    }

    public void setUseBillPreviewAsFullBill(boolean useForFiscalBill) {
        mUseBillPreviewAsFullBill = useForFiscalBill;
    }

    public PrintTask isPrintForbidden(boolean forbidden) {
        mPrintForbidden = forbidden;
        return this;
    }

    public boolean isPrintForbidden() {
        return mPrintForbidden;
    }

    public void setRequest(PrintRequest request) {
        mRequest = request;
    }

    public PrintRequest getRequest() {
        return mRequest;
    }

    public PrintableBill getBillData() {
        return mBillData;
    }

    public TemplateFacade getTemplate() {
        return mTemplate;
    }

    public BillToDoList getToDoList() {
        return mToDoList;
    }

    public void setPrintStateAndUpdateTryCount(String devicePrinterId, @PrintState.PrintStateCode int state) {
        // A state must already be registered under this id, or this throws. A null id is
        // mapped to ANY_PRINTER, as in addState.
        PrintState printState = mStates.get(devicePrinterId != null ? devicePrinterId : ANY_PRINTER);
        printState.mState = state;
        // Each call adds one try, and allPrintDone depends on this count through canTryAgain.
        printState.tryCount++;
    }

    public void setFailedStateForPrinterId(String devicePrinterId, @PrintState.PrintStateCode int state) {
        PrintState printState = mStates.get(devicePrinterId != null ? devicePrinterId : ANY_PRINTER);
        // An unknown id is ignored here, while setPrintStateAndUpdateTryCount throws for one.
        if (printState != null) {
            printState.mState = state;
            printState.tryCount = 3;
        }
    }

    /**
     * Returns the live map, so a caller's changes go straight into this task's states.
     */
    public Map<String, PrintState> getStates() {
        return mStates;
    }

    public void addState(String devicePrinterId, PrintState state) {
        // A second state under the same id replaces the first.
        mStates.put(devicePrinterId != null ? devicePrinterId : ANY_PRINTER, state);
    }

    public void setPrintId(String printId) {
        mPrintId = printId;
    }

    public String getPrintId() {
        return mPrintId;
    }

    public PrintTask setPaymentSession(PaymentSession paymentSession) {
        mPaymentSession = paymentSession;
        return this;
    }

    public PaymentSession getPaymentSession() {
        return mPaymentSession;
    }

    public void setShouldBeSavedInDB(boolean shouldBeSavedInDb) {
        this.shouldBeSavedToDb = shouldBeSavedInDb;
    }

    public boolean shouldBeSavedInDb() {
        return shouldBeSavedToDb;
    }

    @Override
    public String toString() {
        return String.format("{printId:%s,type:%d,mState:%s,toDoList:%s}", mPrintId,
                mTemplate.getTemplateType(), mStates, mToDoList);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        PrintTask print = (PrintTask) o;

        // Equal only when both have the same non-null print id; two distinct tasks that both have
        // a null id are never equal.
        return !(mPrintId == null || !mPrintId.equals(print.mPrintId));
    }

    @Override
    public int hashCode() {
        return mPrintId != null ? mPrintId.hashCode() : 0;
    }

    // DEVICE PRINTER methods

    /**
     * Adds a devicePrinter to print State map.
     * @param devicePrinter printer device to send the print to. If its id is null, send to any printer.
     */
    public PrintTask addPrinter(DevicePrinter devicePrinter) {
        PrintState printerState = new PrintState(devicePrinter);
        // A forbidden print still gets a state, set to 202, and its report below says the print
        // did not start.
        if (mPrintForbidden)
            printerState.mState = 202;
        // A printer with a null id is stored under ANY_PRINTER, as described for addState.
        addState(devicePrinter.getPrinterId(), printerState);

        getToDoList().done(BillToDoList.ToDo.FOUND_PRINTER_DEVICE);

        if (mListener != null) {
            PrintReport report = new PrintReport(this).setPrinterId(devicePrinter.getPrinterId()).printStarted(!mPrintForbidden);
            mListener.onPrintStarted(report, mBillData.getItems());
        }
        return this;
    }

    public PrintTask noPrinter() {
        getToDoList().done(BillToDoList.ToDo.NO_PRINTER_DEVICE);
        if (mListener != null) {
            // With no device found, the report takes its printer id from the bill's target
            // printer.
            PrintReport report = new PrintReport(this).setPrinterId(getBillData().getTargetDevicePrinterId()).printStarted(false);
            mListener.onPrintStarted(report, mBillData.getItems());
        }
        return this;
    }

    public void onFinishPrintStarting() {
        if (mListener != null)
            mListener.notifyFinishPrintStarting();
    }

    public boolean isStarted() {
        // Returns false as soon as any state is 100; an empty map returns true.
        for (PrintState state : this.mStates.values()) {
            if (state.getState() == 100)
                return false;
        }
        return true;
    }

    public boolean isTerminated() {
        // True only when every state is 201; an empty map also returns true.
        for (PrintState state : this.mStates.values()) {
            if (state.getState() != 201) {
                return false;
            }
        }
        return true;
    }

    /**
     * @return true if no more printing tries are left.
     */
    public boolean allPrintDone() {
        // False while any state can still be retried; with no states this returns true.
        for (PrintState state : mStates.values()) {
            if (state.canTryAgain()) {
                return false;
            }
        }
        return true;
    }

    public void cancel(DevicePrinter affectedPrinter) {
        for (PrintState state : mStates.values()) {
            // A null printer terminates every state; otherwise only states whose printer id equals
            // this printer's id are terminated.
            if (affectedPrinter == null || Objects.equals(affectedPrinter.getPrinterId(), state.getPrinterId())) {
                state.terminate();
            }
        }
    }

    public boolean isCopy() {
        // Counts as a copy if the task was flagged as one or the bill data reports itself as a
        // copy.
        return mIsCopy || mBillData.isCopy();
    }

    public String getCountryCode() {
        return FunctionConfig.getCountryCode();
    }

    public boolean isFiscal() {
        return mTemplate.isTemplateType(TemplateFacade.TEMPLATE_FISCAL_BILL);
    }

    public String getPrintInfo() {
        return getBillData().getPrintInfo(getTemplate().getTemplateType());
    }

    public boolean mustBeFiscalized() {
        // Fiscalization is required unless the template's type is one of the types that do not
        // need it.
        return !getTemplate().isTemplateType(TemplateFacade.TEMPLATES_FISCALIZATION_NOT_REQUIRED);
    }


    /**
     * Writes directly into the enclosing task's fields, and is only used from the JSON
     * constructor.
     */
    private class JSONCoordinator implements ParseCoordinator {
        @Override
        public void copyData(ApiJSONParser parser) {
            mPrintId = parser.optString(null, "printId");
            // Read before the bill so the copy flag can be passed to PrintableBill.
            mIsCopy = parser.optBoolean(false, "isCopy");
            // The bill data is taken from "bill" if present, otherwise from "message", otherwise
            // from the whole JSON object.
            if (parser.has("bill")) {
                mBillData = new PrintableBill(mIsCopy, parser.optJSONObject(null, "bill"));
            } else if (parser.has("message")) {
                mBillData = new PrintableBill(mIsCopy, parser.optJSONObject(null, "message"));
            } else {
                mBillData = new PrintableBill(mIsCopy, parser.getJSON());
            }
        }
    }

}

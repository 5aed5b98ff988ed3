/*
 * Pairs one print task with the printer it went to and whether printing began; the printer id and
 * started flag are set through chained setters, and every other value is read through the task on
 * each call.
 */
package com.melbetix.storyouspay.print;

import com.melbetix.storyouspay.model.FiscalSubscriber;
import com.melbetix.storyouspay.model.InvoiceInfo;

/**
 * What the server is told when a print task starts (or cannot start) on a printer.
 */
public class PrintReport {

    private final PrintTask mPrintTask;
    private String mPrinterId;
    private boolean mPrintStarted;

    /**
     * Most getters dereference the task, so a null task makes them throw NullPointerException.
     */
    public PrintReport(PrintTask printTask) {
        mPrintTask = printTask;
    }

    /**
     * Both setters return this, so a report is built as new
     * PrintReport(task).setPrinterId(id).printStarted(true).
     */
    public PrintReport setPrinterId(String printerId) {
        mPrinterId = printerId;
        return this;
    }

    public PrintReport printStarted(boolean started) {
        mPrintStarted = started;
        return this;
    }

    public PrintTask getPrintTask() {
        return mPrintTask;
    }

    public PrintableBill getPrintableBill() {
        return mPrintTask.getBillData();
    }

    @com.melbetix.storyouspay.print.billViews.TemplateFacade.TemplateType
    public int getPrintType() {
        return mPrintTask.getTemplate().getTemplateType();
    }

    public String getPrintId() {
        return mPrintTask.getPrintId();
    }

    public String getFromPrintId() {
        return mPrintTask.mFromPrintId;
    }

    public String getFromBillId() {
        return mPrintTask.mFromBillId;
    }

    /**
     * Null until setPrinterId is called; isPrintStarted likewise stays false by default.
     */
    public String getPrinterId() {
        return mPrinterId;
    }

    public boolean isPrintStarted() {
        return mPrintStarted;
    }

    public boolean isPrintForbidden() {
        return mPrintTask.isPrintForbidden();
    }

    public FiscalSubscriber getFiscalSubscriber() {
        return getPrintableBill().getFiscalSubscriber();
    }

    public String getInvoiceNumber() {
        return getPrintableBill().getData().getInvoiceNumber();
    }

    public InvoiceInfo getInvoiceInfo() {
        return getPrintableBill().getInvoiceInfo();
    }
}

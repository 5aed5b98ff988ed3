/*
 * Holds the state of the dialog where a fiscal subscriber and invoice details are entered, and
 * supplies default values for its fields. It is created either with explicitly passed previous
 * values or with a payment bill, and each getter falls back from the explicit value to the bill's
 * local data and then to the bill's server data. getDefaultDates builds issue, VAT and payment
 * dates, taking the issue date from the bill's creation time and pushing payment out 14 days for
 * bank payments. setLoading notifies observers, while setType stores the print type silently.
 */
package com.melbetix.storyouspay.viewModel;

import com.melbetix.commonutils.DateUtilsKt;
import com.melbetix.storyouspay.fragments.dialogs.InputFiscalSubscriberDialogFragment;
import com.melbetix.storyouspay.model.FiscalSubscriber;
import com.melbetix.storyouspay.model.InvoiceInfo;
import com.melbetix.storyouspay.model.PaymentBill;
import com.melbetix.storyouspay.model.paymentSession.PayDataStorage;
import com.melbetix.storyouspay.utils.MelbetixLog;
import com.melbetix.viewmodel.ViewModelObserver;

import java.text.ParseException;
import java.util.Calendar;
import java.util.Date;

public class InputFiscalSubscriberDialogModel extends BaseViewModel<InputFiscalSubscriberDialogFragment> {
    private boolean isLoading;
    /**
     * Fixed per instance by whichever constructor ran; the dialog cannot switch between fiscal and
     * non-fiscal mode afterwards.
     */
    private final boolean isFiscal;
    /**
     * Stays null when the first constructor is used, which makes every bill fallback below return
     * null.
     */
    private PaymentBill paymentBill = null;
    private PayDataStorage.PrintType printType;
    private FiscalSubscriber previousSubscriber;
    private InvoiceInfo previousInvoiceInfo;

    /**
     * Explicit previous values win over any bill data; this constructor leaves paymentBill null,
     * so the getters return exactly these values, or null.
     */
    public InputFiscalSubscriberDialogModel(BaseViewModel<? extends ViewModelObserver> parent, boolean isFiscal, FiscalSubscriber previousSubscriber, InvoiceInfo previousInvoiceInfo) {
        super(parent);
        this.isFiscal = isFiscal;

        this.previousSubscriber = previousSubscriber;
        this.previousInvoiceInfo = previousInvoiceInfo;
    }

    /**
     * Package-private bill-based constructor; the previous values stay null, so the getters read
     * everything from the bill.
     */
    InputFiscalSubscriberDialogModel(BaseViewModel<? extends ViewModelObserver> parent, boolean isFiscal, PaymentBill bill) {
        super(parent);
        this.isFiscal = isFiscal;
        this.paymentBill = bill;
    }


    /**
     * Unlike the other setters, this one triggers notifyDataSetChange so the observing fragment
     * can redraw its loading state.
     */
    public void setLoading(boolean loading) {
        this.isLoading = loading;
        notifyDataSetChange();
    }

    public boolean isLoading() {
        return isLoading;
    }

    public PayDataStorage.PrintType getPrintType() {
        return printType;
    }

    /**
     * Does not notify observers; the value is only read later through getPrintType.
     */
    public void setType(PayDataStorage.PrintType type) {
        this.printType = type;
    }

    public boolean isFiscal() {
        return this.isFiscal;
    }

    public PaymentBill getPaymentBill() {
        return paymentBill;
    }

    /**
     * Resolution order: explicit subscriber, then the bill's local customer, then the bill's data
     * customer. A local customer of null falls through to the data customer, which may itself be
     * null.
     */
    public FiscalSubscriber getPreviousSubscriber() {
        if (previousSubscriber != null) {
            return previousSubscriber;
        } else if (getPaymentBill() != null) {
            FiscalSubscriber customer = getPaymentBill().getLocalData().getCustomer();
            if (customer != null) {
                return customer;
            } else {
                return getPaymentBill().getData().getCustomer();
            }
        }
        return null;
    }

    /**
     * Same three-step fallback as getPreviousSubscriber, applied to the invoice info.
     */
    public InvoiceInfo getPreviousInvoiceInfo() {
        if (previousInvoiceInfo != null) {
            return previousInvoiceInfo;
        } else if (getPaymentBill() != null) {
            InvoiceInfo invoiceInfo = getPaymentBill().getLocalData().getInvoiceInfo();
            if (invoiceInfo != null) {
                return invoiceInfo;
            } else {
                return getPaymentBill().getData().getInvoiceInfo();
            }
        }
        return null;
    }

    /**
     * The explicit source here is the subscriber's own invoice number, not previousInvoiceInfo; a
     * subscriber without one falls through to the bill's local and then data invoice number.
     */
    public String getInvoiceNumber() {
        if (previousSubscriber != null && previousSubscriber.getInvoiceNumber() != null) {
            return previousSubscriber.getInvoiceNumber();
        } else if (getPaymentBill() != null) {
            String invoiceNumber = getPaymentBill().getLocalData().getInvoiceNumber();
            if (invoiceNumber != null) {
                return invoiceNumber;
            } else {
                return getPaymentBill().getData().getInvoiceNumber();
            }
        }
        return null;
    }

    /**
     * Issue and VAT dates start as the current time; the payment date stays null when there is no
     * bill.
     */
    public InvoiceDates getDefaultDates() {
        Calendar issueDate = Calendar.getInstance();
        Calendar paymentDate = null;
        Calendar vatDate = Calendar.getInstance();
        if (getPaymentBill() != null) {
            try {
                // If the creation time cannot be parsed, issueDate keeps the current time after
                // logging; a null result leaves it unchanged as well.
                Date date = DateUtilsKt.parseYMDHMSDate(getPaymentBill().getCreated());
                if (date != null) {
                    issueDate.setTime(date);
                }
            } catch (ParseException e) {
                MelbetixLog.get().error("Payment bill date parsing error");
            }
            // Cloning keeps the 14-day shift below from moving issueDate, since Calendar.add
            // mutates the instance it is called on.
            paymentDate = (Calendar) issueDate.clone();
            if (getPaymentBill().getPaymentMethod().isType("bank")) {
                // Calendar.add rolls over months: an issue date on day 20 of a 30-day month gives
                // a payment date on day 4 of the next month.
                paymentDate.add(Calendar.DATE, 14);
            }
        }
        return new InvoiceDates(issueDate, vatDate, paymentDate);
    }

    public static class InvoiceDates {
        public final Calendar issueDate;
        public final Calendar vatDate;
        public final Calendar paymentDate;

        InvoiceDates(Calendar issueDate, Calendar vatDate, Calendar paymentDate) {
            this.issueDate = issueDate;
            this.vatDate = vatDate;
            this.paymentDate = paymentDate;
        }
    }
}

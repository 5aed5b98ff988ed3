/*
 * Builds the Novitus fiscal invoice command. After the facade update and an optional drawer kick,
 * getDataFromBill fills the inherited item arrays. subscriberData is then reallocated and filled
 * by getSubData only when a fiscal subscriber exists, otherwise all its slots stay null. A bank
 * account is passed only for bank-type payments. NonFiscalInvoiceTemplate reuses subscriberData
 * and getSubData with the same slot layout.
 */
package com.melbetix.storyouspay.print.billViews.novitus;

import android.content.Context;
import android.text.format.DateFormat;

import com.melbetix.storyouspay.model.FiscalSubscriber;
import com.melbetix.storyouspay.model.TranslationsKt;
import com.melbetix.storyouspay.model.externalDevice.printer.drivers.PrinterDriver;
import com.melbetix.storyouspay.print.PrintableBill;
import com.melbetix.storyouspay.print.billViews.TemplateFacade;
import com.melbetix.storyouspay.print.printCommands.NovitusData;
import com.melbetix.storyouspay.utils.MerchantLocaleTranslator;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class InvoiceTemplate extends BillTemplate {
    /**
     * Fixed slots: 0 bill identifier, 1 VAT number, 2 name, 3 address, 4 post code, 5 issue date,
     * 6 payment method title, 7 city, 8 invoice number, 9 payment date. Consumers read by index,
     * so the layout must not shift.
     */
    protected String[] subscriberData;

    public InvoiceTemplate(Context context, TemplateFacade facade) {
        super(context, facade);
    }

    /**
     * Requires subscriberData to be allocated with at least 10 entries and the bill to have a
     * non-null fiscal subscriber; getData guarantees both before calling.
     */
    protected void getSubData(PrintableBill b) {
        final FiscalSubscriber subscriber = b.getFiscalSubscriber();
        final String paymentMethodTitle = TranslationsKt.titleTranslation(b.getPaymentMethod(),
                MerchantLocaleTranslator.INSTANCE.getStringResProvider());

        subscriberData[0] = b.getBillIdentifier();
        subscriberData[1] = subscriber.getVatNumber();
        subscriberData[2] = subscriber.getName();
        subscriberData[3] = subscriber.getAddress();
        // The city is written out of statement order; only the slot index matters to readers of
        // the array.
        subscriberData[7] = subscriber.getCity();
        subscriberData[4] = subscriber.getPostCode();
        subscriberData[5] = DateFormat.format("yyyy-MM-dd", b.getIssueDate()).toString();
        subscriberData[6] = paymentMethodTitle;
        subscriberData[8] = b.getData().getInvoiceNumber();
        subscriberData[9] = getPaymentDate(b);
    }

    /**
     * Without invoice info, returns today plus seven days as yyyy-MM-dd. Otherwise returns the
     * stored payment date with every ". " replaced by "-", so a stored "yyyy. MM. dd" value
     * becomes "yyyy-MM-dd". A null stored date stays null.
     */
    private String getPaymentDate(PrintableBill bill) {
        String paymentDate;
        if (bill.getInvoiceInfo() == null) {// defaults to seven days from now
            Calendar cal = Calendar.getInstance();
            cal.add(Calendar.DAY_OF_MONTH, 7);
            paymentDate = DateFormat.format("yyyy-MM-dd", cal.getTime()).toString();
        } else {
            paymentDate = bill.getInvoiceInfo().getPaymentDate();
        }
        return paymentDate == null ? null : paymentDate.replace(". ", "-");
    }

    @Override
    public NovitusData[] getData(PrintableBill b, PrinterDriver driver) {
        List<NovitusData> data = new ArrayList<>();
        b = TemplateFacade.updateFiscalPLSpecificThings(b);

        if (b.shouldKickDrawer()) {
            data.add(NovitusData.createKickDrawerCommand());
        }

        if (!b.isOnlyKickDrawer()) {
            getDataFromBill(b);

            // A fresh array per call keeps an earlier subscriber's details from carrying over to a
            // bill without one.
            subscriberData = new String[10];
            if (b.getFiscalSubscriber() != null) {
                getSubData(b);
            }
            String bankAccount = null;
            // Both conditions must hold; for any other payment method, or a missing account, the
            // command gets null.
            if (b.getPaymentMethod().isType("bank")
                    && b.getBankAccount() != null) {
                bankAccount = b.getBankAccount();
            }
            data.add(NovitusData.createInvoiceCommand(
                    this.productNames,
                    this.vatObjects,
                    this.prices,
                    this.amounts,
                    this.discount,
                    this.subscriberData,
                    b.getFinalPrice(),
                    bankAccount));
        }

        return data.toArray(new NovitusData[data.size()]);
    }
}

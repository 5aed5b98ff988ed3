/*
 * Builds a Posnet fiscal invoice on top of BillFiscalTemplate. It fills the inherited item arrays
 * through getDataFromBill, packs buyer and document data into a nine-slot array, and adds a
 * bank-account line for bank payments. The output is an optional drawer kick, followed by one
 * invoice command unless the bill only kicks the drawer.
 */
package com.melbetix.storyouspay.print.billViews.posnet;

import android.content.Context;
import android.text.format.DateFormat;

import com.melbetix.storyouspay.R;
import com.melbetix.storyouspay.model.FiscalSubscriber;
import com.melbetix.storyouspay.model.TranslationsKt;
import com.melbetix.storyouspay.print.PrintableBill;
import com.melbetix.storyouspay.print.billViews.TemplateFacade;
import com.melbetix.storyouspay.print.printCommands.PosnetData;
import com.melbetix.storyouspay.utils.MerchantLocaleTranslator;

import java.util.ArrayList;

public class InvoiceTemplate extends BillFiscalTemplate {
    public InvoiceTemplate(Context context, TemplateFacade templateFacade) {
        super(context, templateFacade);
    }

    /**
     * Returns nine nulls when the bill has no fiscal subscriber, so the array always has the same
     * length.
     */
    protected String[] createdSubscriberData(PrintableBill bill) {
        final String[] subscriberData = new String[9];
        if (bill.getFiscalSubscriber() != null) {
            getSubData(bill, subscriberData);
        }
        return subscriberData;
    }

    /**
     * Slot positions are fixed: 0 bill id, 1 VAT number, 2 name, 3 address, 4 post code, 5 issue
     * date, 6 payment method, 7 city, 8 invoice number. The city sits at 7, not next to the
     * address.
     */
    protected void getSubData(PrintableBill bill, String[] subscriberData) {
        FiscalSubscriber fiscalSubscriber = bill.getFiscalSubscriber();
        final String paymentMethodName = TranslationsKt.titleTranslation(bill.getPaymentMethod(), MerchantLocaleTranslator.INSTANCE.getStringResProvider());

        subscriberData[0] = bill.getBillIdentifier();
        subscriberData[1] = fiscalSubscriber.getVatNumber();
        subscriberData[2] = fiscalSubscriber.getName();
        subscriberData[3] = fiscalSubscriber.getAddress();
        subscriberData[7] = fiscalSubscriber.getCity();
        subscriberData[4] = fiscalSubscriber.getPostCode();
        // Formats the issue date as a four-digit year, a two-digit month and a two-digit day,
        // joined by hyphens.
        subscriberData[5] = DateFormat.format("yyyy-MM-dd", bill.getIssueDate()).toString();
        subscriberData[6] = paymentMethodName;
        subscriberData[8] = bill.getData().getInvoiceNumber();
    }

    @Override
    public PosnetData[] getData(PrintableBill billOriginal) {
        final PrintableBill bill = TemplateFacade.updateFiscalPLSpecificThings(billOriginal);

        // Runs before the drawer check, so the item arrays are filled even for drawer-only bills.
        getDataFromBill(bill);
        ArrayList<PosnetData> posData = new ArrayList<>();
        if (bill.shouldKickDrawer()) {
            posData.add(PosnetData.createOpenDrawer());
        }
        if (!bill.isOnlyKickDrawer()) {
            String[] subscriberData = createdSubscriberData(bill);

            String bankAccount = null;
            // A bank-account line appears only for bank payments. When the bill has no account, a
            // row of dots takes its place.
            if (bill.getPaymentMethod().isType("bank")) {
                if (bill.getBankAccount() != null) {
                    bankAccount = getString(R.string.bank_account, bill.getBankAccount());
                } else {
                    bankAccount = getString(R.string.bank_account, "..........................................");
                }
            }
            PosnetData data = PosnetData.createPrintInvoiceCommand(productNames,
                    vatRates,
                    prices,
                    amounts,
                    discount,
                    subscriberData,
                    bankAccount);
            posData.add(data);
        }

        return posData.toArray(new PosnetData[posData.size()]);
    }
}

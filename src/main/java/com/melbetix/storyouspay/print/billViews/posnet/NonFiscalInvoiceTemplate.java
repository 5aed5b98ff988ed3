/*
 * Renders an invoice as plain text lines instead of a fiscal invoice command. It reuses the
 * inherited item arrays and subscriber data and rebuilds prices and quantities as unscaled
 * doubles. PrintUtils lays the lines out 38 characters wide, and the same lines are sent twice:
 * first without the invoice number, then with it.
 */
package com.melbetix.storyouspay.print.billViews.posnet;

import android.content.Context;

import com.melbetix.storyouspay.R;
import com.melbetix.storyouspay.print.PrintUtils;
import com.melbetix.storyouspay.print.PrintableBill;
import com.melbetix.storyouspay.print.PrintableBillItem;
import com.melbetix.storyouspay.print.billViews.TemplateFacade;
import com.melbetix.storyouspay.print.printCommands.PosnetData;

import java.util.ArrayList;

public class NonFiscalInvoiceTemplate extends InvoiceTemplate {
    public NonFiscalInvoiceTemplate(Context context, TemplateFacade templateFacade) {
        super(context, templateFacade);
    }

    @Override
    public PosnetData[] getData(PrintableBill billOriginal) {
        final PrintableBill bill = TemplateFacade.updateFiscalPLSpecificThings(billOriginal);

        getDataFromBill(bill);
        ArrayList<PosnetData> posData = new ArrayList<>();
        if (bill.shouldKickDrawer()) {
            posData.add(PosnetData.createOpenDrawer());
        }

        if (!bill.isOnlyKickDrawer()) {
            String[] subscriberData = createdSubscriberData(bill);

            // These locals hide the inherited int price and quantity fields. They are sized from
            // vatRates, which getDataFromBill made one per item, so the loop below fills every
            // slot.
            double[] prices = new double[vatRates.length];
            double[] amounts = new double[vatRates.length];

            int index = 0;
            for (PrintableBillItem item : bill.getItems()) {
                // Uses getValue without scaling, unlike the hundredths held in the inherited
                // prices field.
                prices[index] = item.getPrice().getValue();
                amounts[index] = item.getQuantity();
                index++;
            }

            String bankAccount = null;
            if (bill.getPaymentMethod().isType("bank")) {
                if (bill.getBankAccount() != null) {
                    bankAccount = getString(R.string.bank_account, bill.getBankAccount());
                } else {
                    bankAccount = getString(R.string.bank_account, "..........................................");
                }
            }
            // Passes the VAT objects rather than the 0 to 6 letter indices. The width of 38
            // matches BillTemplate, and the copy flag, discount and invoice info come straight
            // from the bill.
            ArrayList<String> lines = PrintUtils.getNonFiscalInvoiceLines(getTemplateFacade(),
                    productNames,
                    vatObjects,
                    prices,
                    amounts,
                    bill.getMerchant(),
                    subscriberData,
                    bill.getFinalPrice(),
                    getContext(),
                    38,
                    bill.isCopy(),
                    bill.getDiscount(),
                    bankAccount,
                    bill.getInvoiceInfo());

            // This command carries a null invoice number and the next one carries the bill's
            // invoice number; both print the same lines.
            PosnetData data = PosnetData.createNonFiscalInvoiceCommand(lines, null);
            posData.add(data);

            data = PosnetData.createNonFiscalInvoiceCommand(lines, bill.getData().getInvoiceNumber());
            posData.add(data);
        }

        return posData.toArray(new PosnetData[posData.size()]);
    }
}

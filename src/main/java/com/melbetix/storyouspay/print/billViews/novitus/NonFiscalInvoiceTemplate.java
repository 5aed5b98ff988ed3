/*
 * Produces an invoice as free-format text rather than a fiscal invoice command. It follows the
 * parent's steps (facade update, optional drawer kick, item arrays, subscriber slots), then
 * formats a bank-account line for bank-type payments. PrintUtils.getNonFiscalInvoiceLines renders
 * everything at the driver's free-format width, and the same lines are queued as two non-fiscal
 * invoice commands.
 */
package com.melbetix.storyouspay.print.billViews.novitus;

import android.content.Context;

import com.melbetix.storyouspay.R;
import com.melbetix.storyouspay.model.externalDevice.printer.drivers.PrinterDriver;
import com.melbetix.storyouspay.print.PrintUtils;
import com.melbetix.storyouspay.print.PrintableBill;
import com.melbetix.storyouspay.print.billViews.TemplateFacade;
import com.melbetix.storyouspay.print.printCommands.NovitusData;

import java.util.ArrayList;
import java.util.List;

public class NonFiscalInvoiceTemplate extends InvoiceTemplate {
    public NonFiscalInvoiceTemplate(Context context, TemplateFacade facade) {
        super(context, facade);
    }

    @Override
    public NovitusData[] getData(PrintableBill b, PrinterDriver driver) {

        b = TemplateFacade.updateFiscalPLSpecificThings(b);

        List<NovitusData> data = new ArrayList<>();

        if (b.shouldKickDrawer()) {
            data.add(NovitusData.createKickDrawerCommand());
        }

        if (!b.isOnlyKickDrawer()) {
            getDataFromBill(b);

            subscriberData = new String[10];
            if (b.getFiscalSubscriber() != null) {
                getSubData(b);
            }

            String bankAccount = null;
            // Every bank-type payment gets a bank account line. When no account is stored, a
            // dotted placeholder fills the resource's argument instead.
            if (b.getPaymentMethod().isType("bank")) {
                if (b.getBankAccount() != null) {
                    bankAccount = getString(R.string.bank_account, b.getBankAccount());
                } else {
                    bankAccount = getString(R.string.bank_account, "..........................................");
                }
            }

            // The discount comes straight from the bill here, not from the discount field
            // getDataFromBill set.
            final ArrayList<String> linesData = PrintUtils.getNonFiscalInvoiceLines(
                    getTemplateFacade(),
                    this.productNames,
                    this.vatObjects,
                    this.prices,
                    this.amounts,
                    b.getMerchant(),
                    this.subscriberData,
                    b.getFinalPrice(),
                    getContext(),
                    driver.getNovitusFreeFormatLength(),
                    b.isCopy(),
                    b.getDiscount(),
                    bankAccount,
                    b.getInvoiceInfo());

            // Both commands receive the same linesData list object.
            data.add(NovitusData.createNonFiscalInvoiceCommand(linesData));

            // Printed twice
            data.add(NovitusData.createNonFiscalInvoiceCommand(linesData));
        }

        return data.toArray(new NovitusData[data.size()]);
    }
}

/*
 * Builds the UPOS commands for a cash close printout. A daily close yields only the
 * close-fiscal-day command. Otherwise one fixed block lists cash desk income by payment method,
 * then overall income when its method list differs from the cash desk list, then the cash desk
 * state. addMethods prints maps from method code to formatted amount, with the reserved *total*
 * key printed last.
 */
package com.melbetix.storyouspay.print.billViews.upos;

import android.content.Context;
import android.text.TextUtils;

import com.melbetix.storyouspay.R;
import com.melbetix.storyouspay.managers.PayOptions;
import com.melbetix.storyouspay.model.PaymentMethod;
import com.melbetix.storyouspay.model.Price;
import com.melbetix.storyouspay.model.TranslationsKt;
import com.melbetix.storyouspay.model.externalDevice.printer.drivers.PrinterDriver;
import com.melbetix.storyouspay.print.PrintableBill;
import com.melbetix.storyouspay.print.PrintableCashClose;
import com.melbetix.storyouspay.print.UPOSCommandBuilder;
import com.melbetix.storyouspay.print.billViews.TemplateFacade;
import com.melbetix.storyouspay.print.printCommands.UPOSData;
import com.melbetix.storyouspay.utils.MerchantLocaleTranslator;

import java.util.Map;

public class ClosingTemplate extends Template {



    public ClosingTemplate(Context context, TemplateFacade templateFacade) {
        super(context, templateFacade);
    }

    @Override
    public void fillData(UPOSCommandBuilder result, PrintableBill bill, PrinterDriver driver) {
        // The caller must pass a PrintableCashClose; any other bill type throws ClassCastException
        // here.
        PrintableCashClose closing = (PrintableCashClose) bill;

        if (closing.isDaily()) {
            result.append(UPOSData.createCloseFiscalDayCommand());
            return;
        }

        UPOSData upos17Data = UPOSData.createFixedBlockCommand();
        upos17Data.addChildCommand(UPOSData.createFixedItemCommand(80, 1, ""));
        addTitle(upos17Data, getString(R.string.income_at_cash_desk));

        // An empty per-method map falls back to the single amount string, or to a formatted zero
        // when that string is null or empty.
        if (closing.getAtCashDeskByPaymentMethod().size() > 0) {
            addMethods(upos17Data, closing.getAtCashDeskByPaymentMethod());
        } else {
            addText(upos17Data, TextUtils.isEmpty(closing.getAtCashDesk()) ? Price.getZero().formattedPrice() : closing.getAtCashDesk());
        }

        // The overall section prints only when compareMethodLists returns false, so matching
        // figures appear once.
        if (!PaymentMethod.compareMethodLists(closing.getAtCashDeskByPaymentMethod(), closing.getAtPlaceByPaymentMethod())) {
            addText(upos17Data, " ");

            addTitle(upos17Data, getString(R.string.overall_income));
            if (closing.getAtPlaceByPaymentMethod().size() > 0) {
                addMethods(upos17Data, closing.getAtPlaceByPaymentMethod());
            } else {
                addText(upos17Data, TextUtils.isEmpty(closing.getAtPlace()) ? Price.getZero().formattedPrice() : closing.getAtPlace());
            }
        }

        addText(upos17Data, " ");
        addTitle(upos17Data, getString(R.string.state_of_cash_desk));
        addText(upos17Data, closing.getCashFlow());

        upos17Data.addChildCommand(UPOSData.createFixedItemCommand(80, 17, ""));
        result.append(upos17Data);
    }


    /**
     * Title lines differ from addText lines only in the second number passed to
     * createFixedItemCommand, 18 instead of 17.
     */
    private UPOSData addTitle(UPOSData parent, String  title) {
        parent.addChildCommand(UPOSData.createFixedItemCommand(80, 18, title));
        return parent;
    }

    private UPOSData addText(UPOSData parent, String  title) {
        parent.addChildCommand(UPOSData.createFixedItemCommand(80, 17, title));
        return parent;
    }

    /**
     * Prints one translated line per method with a non-empty amount, skipping the *total* entry,
     * then the total line last if that key was present. Lines follow the map's iteration order.
     * Example: {cash: 10.00, card: "", *total*: 10.00} prints the cash title with ": 10.00", skips
     * card, then prints the total label with ": 10.00".
     */
    private void addMethods(UPOSData parent, Map<String, String> methods) {
        String totalBalance = null;
        for (Map.Entry<String,String> item : methods.entrySet()) {
            if ("*total*".equals(item.getKey())) {
                totalBalance = item.getValue();
            }
            if (!"".equals(item.getValue()) && !"*total*".equals(item.getKey())) {
                String title = TranslationsKt.titleTranslation(
                        PayOptions.getMethodByCode(item.getKey()),
                        MerchantLocaleTranslator.INSTANCE.getStringResProvider());
                addText(parent, title + ": " + item.getValue());
            }
        }
        if (totalBalance != null) {
            addText(parent, getString(R.string.cashflow_total) + ": " + totalBalance);
        }
    }

}

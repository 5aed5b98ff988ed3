package com.melbetix.storyouspay.print.billViews.novitus;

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
import com.melbetix.storyouspay.print.billViews.TemplateFacade;
import com.melbetix.storyouspay.print.printCommands.NovitusData;
import com.melbetix.storyouspay.utils.MerchantLocaleTranslator;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ClosingTemplate extends Template {

    public ClosingTemplate(Context context, TemplateFacade facade) {
        super(context, facade);

    }

    @Override
    public NovitusData[] getData(PrintableBill b, PrinterDriver driver) {
        PrintableCashClose pc = (PrintableCashClose) b;

        if (pc.isDaily()) {
            return new NovitusData[]{NovitusData.createDailyCloseCommand()};
        }

        List<String> data = new ArrayList<>();

        data.add("\u0001" + getString(R.string.income_at_cash_desk));

        if (pc.getAtCashDeskByPaymentMethod().size() > 0) {
            addMethods(data, pc.getAtCashDeskByPaymentMethod());
        } else {
            data.add(TextUtils.isEmpty(pc.getAtCashDesk()) ? Price.getZero().formattedPrice() : pc.getAtCashDesk());
        }

        boolean shouldPrintOverall = !PaymentMethod.compareMethodLists(pc.getAtCashDeskByPaymentMethod(), pc.getAtPlaceByPaymentMethod());

        if (shouldPrintOverall) {
            data.add(" ");
            data.add("\u0001" + getString(R.string.overall_income));

            if (pc.getAtPlaceByPaymentMethod().size() > 0) {
                addMethods(data, pc.getAtPlaceByPaymentMethod());
            } else {
                data.add(TextUtils.isEmpty(pc.getAtPlace()) ? Price.getZero().formattedPrice() : pc.getAtPlace());
            }
        }

        data.add(" ");
        data.add("\u0001" + getString(R.string.state_of_cash_desk));
        data.add(pc.getCashFlow());

        return new NovitusData[]{NovitusData.createShiftCloseCommand(data)};
    }

    private void addMethods(List<String> target, Map<String, String> methods) {
        String totalValue = null;
        // The "*total*" entry is added to the end of the cashflow.
        for (Map.Entry<String, String> entry : methods.entrySet()) {
            if ("*total*".equals(entry.getKey()))
                totalValue = entry.getValue();
            if (!"".equals(entry.getValue()) && !"*total*".equals(entry.getKey())) {
                PaymentMethod method = PayOptions.getMethodByCode(entry.getKey());
                target.add(TranslationsKt.titleTranslation(method, MerchantLocaleTranslator.INSTANCE.getStringResProvider()) +
                        ": " + entry.getValue());
            }
        }
        if (totalValue != null)
            target.add(getString(R.string.cashflow_total) + ": " + totalValue);
    }
}

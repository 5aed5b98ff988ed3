package com.melbetix.storyouspay.print.billViews.posnet;

import android.content.Context;
import android.text.TextUtils;

import com.melbetix.storyouspay.R;
import com.melbetix.storyouspay.managers.PayOptions;
import com.melbetix.storyouspay.model.PaymentMethod;
import com.melbetix.storyouspay.model.Price;
import com.melbetix.storyouspay.model.TranslationsKt;
import com.melbetix.storyouspay.print.PrintableBill;
import com.melbetix.storyouspay.print.PrintableCashClose;
import com.melbetix.storyouspay.print.billViews.TemplateFacade;
import com.melbetix.storyouspay.print.printCommands.PosnetData;
import com.melbetix.storyouspay.utils.MerchantLocaleTranslator;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ClosingTemplate extends Template {
    public ClosingTemplate(Context context, TemplateFacade templateFacade) {
        super(context, templateFacade);
    }

    @Override
    public PosnetData[] getData(PrintableBill bill) {
        final PrintableCashClose closing = (PrintableCashClose) bill;

        if (closing.isDaily()) {
            return new PosnetData[]{PosnetData.createDailyReportCommand()};
        }

        List<String> printableData = new ArrayList<>();
        printableData.add("\u0001" + getString(R.string.income_at_cash_desk));
        if (closing.getAtCashDeskByPaymentMethod().size() > 0) {
            addMethods(printableData, closing.getAtCashDeskByPaymentMethod());
        } else {
            printableData.add(TextUtils.isEmpty(closing.getAtCashDesk()) ? Price.getZero().formattedPrice() : closing.getAtCashDesk());
        }

        // overall income is printed only when it differs from the cash desk income
        if (!PaymentMethod.compareMethodLists(closing.getAtCashDeskByPaymentMethod(), closing.getAtPlaceByPaymentMethod())) {

            printableData.add(" ");
            printableData.add("\u0001" + getString(R.string.overall_income));
            if (closing.getAtPlaceByPaymentMethod().size() > 0) {
                addMethods(printableData, closing.getAtPlaceByPaymentMethod());
            } else {
                printableData.add(TextUtils.isEmpty(closing.getAtPlace()) ? Price.getZero().formattedPrice() : closing.getAtPlace());
            }
        }

        printableData.add(" ");
        printableData.add("\u0001" + getString(R.string.state_of_cash_desk));
        printableData.add(closing.getCashFlow());

        return new PosnetData[]{PosnetData.createShiftReportCommand(printableData)};
    }

    private void addMethods(List<String> printableData, Map<String, String> methods) {
        String total = null;
        for (Map.Entry<String, String> entry : methods.entrySet()) {
            if ("*total*".equals(entry.getKey())) {
                total = entry.getValue();
            }
            if (!"".equals(entry.getValue()) && !"*total*".equals(entry.getKey())) {
                printableData.add(TranslationsKt.titleTranslation(PayOptions.getMethodByCode(entry.getKey()), MerchantLocaleTranslator.INSTANCE.getStringResProvider())
                        + ": " + entry.getValue());
            }
        }
        if (total != null) {
            printableData.add(getString(R.string.cashflow_total) + ": "
                    + total);
        }
    }
}

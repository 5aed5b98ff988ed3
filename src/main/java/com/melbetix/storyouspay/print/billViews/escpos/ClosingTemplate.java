/*
 * Builds the ESC/POS command stream for a cash-close receipt, except for daily closes, which yield
 * null. getData casts the bill to PrintableCashClose and appends sections to one
 * EscPosCommandBuilder in a fixed order. That order is an optional title, a header, cash-desk
 * income, overall income, cash-desk state, tips, per-waiter totals, sales breakdowns and
 * per-product sales, then a terminal ticket or the logo. Each private helper appends one section
 * to that shared builder. The built bytes are returned as a single EscPosData element.
 */
package com.melbetix.storyouspay.print.billViews.escpos;

import android.content.Context;
import android.text.TextUtils;

import com.melbetix.storyouspay.R;
import com.melbetix.storyouspay.cashflow.CategorySales;
import com.melbetix.storyouspay.managers.PayOptions;
import com.melbetix.storyouspay.model.TranslationsKt;
import com.melbetix.storyouspay.model.cashflow.CashflowTips;
import com.melbetix.storyouspay.model.cashflow.SalesBreakdown;
import com.melbetix.storyouspay.model.externalDevice.printer.drivers.PrinterDriver;
import com.melbetix.storyouspay.model.externalDevice.printer.escpos.EscPosCommandBuilder;
import com.melbetix.storyouspay.print.PrintUtils;
import com.melbetix.storyouspay.print.PrintableBill;
import com.melbetix.storyouspay.print.PrintableCashClose;
import com.melbetix.storyouspay.print.billViews.TemplateFacade;
import com.melbetix.storyouspay.print.billViews.TerminalTicketFormatter;
import com.melbetix.storyouspay.print.billViews.bitmap.CashFlowLine;
import com.melbetix.storyouspay.print.billViews.bitmap.CashFlowLineKt;
import com.melbetix.storyouspay.print.printCommands.EscPosData;
import com.melbetix.storyouspay.utils.MerchantLocaleTranslator;

import java.math.BigDecimal;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import kotlin.text.MatchResult;
import kotlin.text.Regex;

public class ClosingTemplate extends Template {

    public ClosingTemplate(Context context, TemplateFacade templateFacade) {
        super(context, templateFacade);
    }

    @Override
    public EscPosData[] getData(PrintableBill bill, PrinterDriver printer) {
        // Precondition: bill must be a PrintableCashClose, otherwise the cast throws
        // ClassCastException.
        PrintableCashClose cashClose = (PrintableCashClose) bill;
        // Callers must handle a null result here, not an empty array.
        if (cashClose.isDaily()) {
            return null;
        }
        EscPosCommandBuilder builder = new EscPosCommandBuilder();

        // The title and the blank line after it are printed only for a non-empty custom title.
        // Locale.ROOT keeps the upper-casing independent of the device locale.
        if (!TextUtils.isEmpty(bill.getCustomTitle())) {
            builder.addLine(1, 2, bill.getCustomTitle().toUpperCase(Locale.ROOT));
            builder.addLine(1, 2, "");
        }

        builder.addLine(1, 1, bill.getPlaceName());
        builder.addLine(1, 1, cashClose.getNote());

        builder.addLine(7, 1, cashClose.formattedDate(), cashClose.getWaiter(), cashClose.formattedTime());

        builder.addLine(1, 1, "");

        // Blind closures omit cash-desk income. Otherwise the per-method map is preferred, and the
        // single getAtCashDesk value is the fallback when that map is null or empty.
        if (!cashClose.isBlindClosure()) {
            if (cashClose.getAtCashDeskByPaymentMethod() != null && cashClose.getAtCashDeskByPaymentMethod().size() > 0) {
                builder.addLine(1, 1, getString(R.string.income_at_cash_desk));
                addMethodList(builder, cashClose.getAtCashDeskByPaymentMethod());
            } else {
                if (cashClose.getAtCashDesk() != null) {
                    builder.addLine(1, 1, getString(R.string.income_at_cash_desk));
                    builder.addLine(1, 2, cashClose.getAtCashDesk());
                }
            }
        }

        // Same choice as above for overall income: per-method map first, single value second, and
        // the whole section is skipped when PrintUtils says to hide it.
        if (!PrintUtils.shouldHideSumAtPlace(cashClose)) {
            builder.addLine(1, 1, "");
            if (cashClose.getAtPlaceByPaymentMethod() != null && cashClose.getAtPlaceByPaymentMethod().size() > 0) {
                builder.addLine(1, 1, getString(R.string.overall_income));
                addMethodList(builder, cashClose.getAtPlaceByPaymentMethod());
            } else {
                if (cashClose.getAtPlace() != null) {
                    builder.addLine(1, 1, getString(R.string.overall_income));
                    builder.addLine(1, 2, cashClose.getAtPlace());
                }
            }
        }

        if (cashClose.getCashFlow() != null && !cashClose.isBlindClosure()) {
            builder.addLine(1, 1, "");
            builder.addLine(1, 1, getString(R.string.state_of_cash_desk));
            builder.addLine(1, 2, cashClose.isBlindClosure() ? cashClose.getWaiterInput() : cashClose.getCashFlow());
        }
        if (cashClose.getTips() != null) {
            addTips(builder, cashClose.getTips());
        }

        // getAtPlaceByWaiters and getAtPlaceByProducts are dereferenced without a null check, so
        // they must return non-null collections.
        if (!cashClose.getAtPlaceByWaiters().isEmpty()) {
            addCashflowByWaiters(builder, cashClose.getAtPlaceByWaiters());
        }

        if (cashClose.getSalesBreakdowns() != null) {
            addSalesBreakdowns(builder, cashClose.getSalesBreakdowns());
        }

        if (!cashClose.getAtPlaceByProducts().isEmpty()) {
            addSalesByProduct(builder, cashClose.getAtPlaceByProducts());
        }

        builder.addLine(6, 1);

        // With a terminal ticket, addTerminalTicket prints the ticket and then the logo itself.
        // Without one, the logo is printed here, followed by a blank centre line whose first
        // argument is 1 on Cashino printers and 2 otherwise.
        if (bill.getTerminalTicket() != null) {
            addTerminalTicket(builder, printer, bill.getTerminalTicket());
        } else {
            printMelbetixLogo(builder, printer);
            builder.addCenterLine(isCashino(printer) ? 1 : 2, "");
        }

        builder.addCommand(3);

        return new EscPosData[]{EscPosData.createClosingTemplate(builder.build())};
    }

    /**
     * Prints up to two subsections, each skipped when its map is empty. Payment-method keys are
     * translated through PayOptions and the merchant locale, while external-service keys are
     * printed as stored.
     */
    private void addTips(EscPosCommandBuilder builder, CashflowTips tips) {
        if (tips.getByPaymentMethod().size() != 0) {
            builder.addLine(1, 1, "");
            builder.addCenterLine(getString(R.string.cashflow_tips_at_place_payment_methods));
            for (Map.Entry<String, BigDecimal> entry : tips.getByPaymentMethod().entrySet()) {
                builder.addLine(4, 1, TranslationsKt.titleTranslation(PayOptions.getMethodByCode(entry.getKey()), MerchantLocaleTranslator.INSTANCE.getStringResProvider()), entry.getValue().toString());
            }
        }

        if (tips.getByExternalServices().size() != 0) {
            builder.addLine(1, 1, "");
            builder.addCenterLine(getString(R.string.cashflow_tips_at_place_external_services));
            for (Map.Entry<String, BigDecimal> entry : tips.getByExternalServices().entrySet()) {
                builder.addLine(4, 1, entry.getKey(), entry.getValue().toString());
            }
        }
    }

    /**
     * An empty list adds nothing, not even the heading.
     */
    private void addSalesBreakdowns(EscPosCommandBuilder builder, List<? extends SalesBreakdown> salesBreakdowns) {
        if (salesBreakdowns.size() == 0) {
            return;
        }
        builder.addLine(1, 1, "");
        builder.addCenterLine(1, getString(R.string.sales_breakdown));
        for (CashFlowLine line : CashFlowLineKt.toCashFlowLines(salesBreakdowns)) {
            builder.addLine(4, 1, false, line.name, line.value);
        }
    }

    /**
     * An empty list adds nothing.
     */
    private void addSalesByProduct(EscPosCommandBuilder builder, List<? extends CategorySales> atPlaceByProducts) {
        if (atPlaceByProducts.size() == 0) {
            return;
        }
        builder.addLine(1, 1, "");
        builder.addCenterLine(1, getString(R.string.close_products));
        for (CashFlowLine line : CashFlowLineKt.toCashFlowLinesProducts(atPlaceByProducts)) {
            // Bold lines print their name bare and other lines get a "- " prefix, so a bold "X"
            // followed by a plain "Y" prints as "X" then "- Y".
            builder.addLine(4, 1, false, (line.isBold ? "" : "- ") + line.name, line.value);
        }
    }

    private void addCashflowByWaiters(EscPosCommandBuilder builder, Map<String, String> cashflowByWaiters) {
        builder.addLine(1, 1, "");
        String title = getString(R.string.cashflow_by_waiters);
        // Split a trailing "(...)" part of the title onto its own line
        MatchResult matchResult = new Regex("^(.+)(\\(.+\\))$").find(title, 0);
        // The greedy first group backtracks to the last "(" that can close at the end. For "A (b)
        // (c)" this gives group 1 "A (b) " and group 2 "(c)". The group list counts the whole
        // match, hence 3. A title with no trailing "(...)" gets no match and is printed on one
        // line.
        if (matchResult != null && matchResult.getGroups().size() == 3) {
            List<String> groups = matchResult.getGroupValues();
            builder.addCenterLine(1, groups.get(1));
            builder.addCenterLine(1, groups.get(2));
        } else {
            builder.addCenterLine(1, getString(R.string.cashflow_by_waiters));
        }
        // One name/value line per waiter, in the map's iteration order.
        for (Map.Entry<String, String> entry : cashflowByWaiters.entrySet()) {
            builder.addLine(4, 1, entry.getKey(), entry.getValue());
        }
    }

    /**
     * formatSizeThenText returns a flat array alternating a size string and its text. The loop
     * steps by two, so an odd-length array throws ArrayIndexOutOfBoundsException and a non-numeric
     * size throws NumberFormatException. The ticket is framed by blank centre lines around the
     * logo.
     */
    private void addTerminalTicket(EscPosCommandBuilder builder, PrinterDriver printer, String ticket) {
        builder.addLine(6, 1);
        TerminalTicketFormatter formatter = new TerminalTicketFormatter();
        String[] formattedFields = formatter.setTicket(ticket).formatSizeThenText();
        for (int i = 0; i < formattedFields.length; i += 2) {
            builder.addLine(1, convertEscPosFontSize(Integer.parseInt(formattedFields[i])), formattedFields[i + 1]);
        }
        builder.addCenterLine(isCashino(printer) ? 1 : 2, "");
        printMelbetixLogo(builder, printer);
        builder.addCenterLine(isCashino(printer) ? 1 : 2, "");
    }

    /**
     * Every input, including 0, currently maps to 1, which is passed to addLine in the position
     * that receives the converted size.
     */
    private int convertEscPosFontSize(int sunmiTicketFontSize) {
        switch (sunmiTicketFontSize) {
            case 0:
            default:
                return 1;
        }
    }

    /**
     * A "*total*" entry is pulled out and printed last, after all method lines, with 2 in place of
     * 1 as the second argument. Entries with an empty value are skipped. For example,
     * {"cash":"100","card":"","*total*":"100"} prints the translated cash line and then the total
     * line, while card is omitted. Without a "*total*" key, no total line is printed.
     */
    private void addMethodList(EscPosCommandBuilder builder, Map<String, String> payments) {
        String total = null;
        for (Map.Entry<String, String> entry : payments.entrySet()) {
            if ("*total*".equals(entry.getKey())) {
                total = entry.getValue();
            }
            if ("".equals(entry.getValue()) || "*total*".equals(entry.getKey())) {
                continue;
            }
            builder.addLine(4, 1, false, TranslationsKt.titleTranslation(PayOptions.getMethodByCode(entry.getKey()), MerchantLocaleTranslator.INSTANCE.getStringResProvider()), entry.getValue());
        }
        if (total != null) {
            builder.addLine(4, 2, false, getString(R.string.cashflow_total), total);
        }
    }

}

/*
 * Builds the UPOS command sequence for a fiscal receipt. fillData first normalises the bill
 * through TemplateFacade and opens the drawer if asked. It then appends optional fixed blocks for
 * the order number and delivery details, a cash-and-cashier command, and one fiscal receipt
 * command. That command's children are the items, an optional discount, the total and the footer
 * lines from createUPOSFooter. getVatInfo maps a letter found in each item's VAT name to the
 * number the fiscal item command takes.
 */
package com.melbetix.storyouspay.print.billViews.upos;

import android.content.Context;

import com.melbetix.storyouspay.R;
import com.melbetix.storyouspay.features.featureFlagging.FeatureFlagging;
import com.melbetix.storyouspay.managers.PayOptions;
import com.melbetix.storyouspay.model.NewCurrency;
import com.melbetix.storyouspay.model.Price;
import com.melbetix.storyouspay.model.TranslationsKt;
import com.melbetix.storyouspay.model.externalDevice.printer.drivers.PrinterDriver;
import com.melbetix.storyouspay.model.paymentSession.NoteLine;
import com.melbetix.storyouspay.print.PrintUtils;
import com.melbetix.storyouspay.print.PrintableBill;
import com.melbetix.storyouspay.print.PrintableBillItem;
import com.melbetix.storyouspay.print.UPOSCommandBuilder;
import com.melbetix.storyouspay.print.billViews.TemplateFacade;
import com.melbetix.storyouspay.print.printCommands.UPOSData;
import com.melbetix.storyouspay.utils.MerchantLocaleTranslator;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class BillFiscalTemplate extends BillTemplate {

    public BillFiscalTemplate(Context context, TemplateFacade templateFacade) {
        super(context, templateFacade);
    }

    @Override
    public void fillData(UPOSCommandBuilder result, PrintableBill bill, PrinterDriver printerDriver) {
        // Reassigns the parameter so every later read uses the bill returned by
        // updateFiscalPLSpecificThings, not the caller's object.
        bill = TemplateFacade.updateFiscalPLSpecificThings(bill);

        if (bill.shouldKickDrawer()) {
            result.append(UPOSData.createOpenDrawer());
        }

        // The drawer command is appended before this check, so a drawer-only bill yields that
        // command, if requested, and nothing else.
        if (bill.isOnlyKickDrawer()) {
            return ;
        }

        if (bill.getBonIdentification() != null) {
            // The order number becomes ascii-art rows at width 48, each row one fixed item after a
            // leading empty item.
            List<String> asciiArt = PrintUtils.convertNumberToAsciiArt(bill.getBonIdentification(), 48);

            UPOSData upos17Data = UPOSData.createFixedBlockCommand();
            upos17Data.addChildCommand(UPOSData.createFixedItemCommand(80, 1, ""));
            for (String part : asciiArt) {
                upos17Data.addChildCommand(UPOSData.createFixedItemCommand(80, 17, part));
            }
            result.append(upos17Data);
        }

        if (bill.getDeliveryInfo() != null) {
            UPOSData upos17Data = UPOSData.createFixedBlockCommand();
            upos17Data.addChildCommand(UPOSData.createFixedItemCommand(80, 1, ""));

            upos17Data.addChildCommand(UPOSData.createFixedItemCommand(80, 17, getString(R.string.customer_detail_header)));

            for (NoteLine l : bill.getDeliveryInfo().getInfoLines())
                upos17Data.addChildCommand(UPOSData.createFixedItemCommand(80, 17, l.getText()));
            result.append(upos17Data);
        }

        UPOSData upos17Data = UPOSData.createCashAndCashierCommand(bill.getWaiter());
        result.append(upos17Data);

        // fiscalSum is built alongside the item commands: each line total is added and the
        // discount subtracted, and the total command gets this sum next to the bill's rounded
        // final price. Example: items 2 x 3.00 and 1 x 4.00 with a 1.00 discount give 6.00 + 4.00
        // - 1.00 = 9.00.
        UPOSData upos3d = UPOSData.createFiscalReceiptCommand();
        Price fiscalSum = Price.getZero();
        for (PrintableBillItem item : bill.getItems()) {
            Price totalPrice = item.getPrice().getTotalPrice(item.getQuantity());
            // The unit price is the same price object's total for quantity 1.0.
            Price unitPrice = item.getPrice().getTotalPrice(1.0);
            upos3d.addChildCommand(UPOSData.createFiscalItemCommand(
                    item.getTitle(), totalPrice, item.getQuantity(),
                    getVatInfo(item.getVat().getName()), unitPrice, ""));
            fiscalSum = fiscalSum.add(totalPrice);
        }
        if (bill.hasDiscount()) {
            Price discountPrice = new Price(bill.getDiscount());
            upos3d.addChildCommand(UPOSData.createDiscountCommand(
                    getContext().getString(R.string.discount_without_colon),
                    discountPrice));
            fiscalSum = fiscalSum.subtract(discountPrice);
        }
        upos3d.addChildCommand(UPOSData.createFiscalTotalCommand(
                fiscalSum,
                new Price(bill.getFinalPrice().getRoundValue()),
                TranslationsKt.titleTranslation(
                        bill.getPaymentMethod(),
                        MerchantLocaleTranslator.INSTANCE.getStringResProvider()
                )
        ));
        // Footer lines are added as children of the same receipt command, ahead of its append to
        // result.
        createUPOSFooter(upos3d, bill);
        result.append(upos3d);
    }

    /**
     * Adds footer lines in fixed order: final price in the secondary currency, order number,
     * waiter, bill identifier, a blank line, custom text, the bank account for bank payments, the
     * logo text unless the feature flag hides it, and a closing blank line.
     */
    private void createUPOSFooter(UPOSData upos17Data, PrintableBill bill ) {
        // A null secondary currency means no converted total line is printed.
        NewCurrency cp = PayOptions.getSecondaryCurrencyWithEURDefault();

        if (cp != null) {
            upos17Data.addChildCommand(UPOSData.createAddFooterLineFreeText(
                    bill.getFormattedFinalPrice(cp, true), UPOSData.Align.Right, UPOSData.Size.Wide)
            );
        }

        if (bill.getBonIdentification() != null) {
            upos17Data.addChildCommand(UPOSData.createAddFooterLineFreeText("",
                    UPOSData.Align.Left, UPOSData.Size.Normal));
            upos17Data.addChildCommand(UPOSData.createAddFooterLineFreeText(String
                            .format(getString(R.string.order_number), bill.getBonIdentification()),
                    UPOSData.Align.Left, UPOSData.Size.Wide));
        }

        if (bill.getWaiter() != null) {
            upos17Data.addChildCommand(UPOSData.createAddFooterLineFreeText(String
                            .format(getString(R.string.waiter), bill.getWaiter()),
                    UPOSData.Align.Left, UPOSData.Size.Normal));
        }

        upos17Data.addChildCommand(UPOSData.createAddFooterLineBillIdentifier(bill.getBillIdentifier()));

        upos17Data.addChildCommand(UPOSData.createAddFooterLineFreeText(""));

        String customText = bill.getCustomText();
        if (customText != null && customText.length() > 0) {
            // Custom text is cut to its first 40 characters; a 55-character text prints only
            // characters 0 to 39.
            if (customText.length() > 40)
                customText = customText.substring(0, 40);
            upos17Data.addChildCommand(UPOSData.createAddFooterLineFreeText(customText,
                    UPOSData.Align.Center, UPOSData.Size.Normal));
        }

        if (bill.getPaymentMethod().isType("bank")) {
            if (bill.getBankAccount() != null) {
                // The formatted account line is split by splitLongString with length 40, and each
                // piece becomes its own footer line.
                List<String> accountNo = PrintUtils.splitLongString(
                        getString(R.string.bank_account, bill.getBankAccount()), 40);
                for (String accPart : accountNo) {
                    upos17Data.addChildCommand(UPOSData.createAddFooterLineFreeText(accPart));
                }
            } else {
                // Without an account number, the same resource is formatted with a fixed row of
                // dots.
                upos17Data.addChildCommand(UPOSData.createAddFooterLineFreeText(getString(R.string.bank_account,
                        "..........................................")));
            }
        }

        if (  ! FeatureFlagging.INSTANCE.shouldHideMelbetixLogo()) {
            upos17Data.addChildCommand(UPOSData.createAddFooterLineFreeText(
                    getString(R.string.melbetix_logo_2_text_print),
                    UPOSData.Align.Center, UPOSData.Size.WideAndHigh));
        }


        upos17Data.addChildCommand(UPOSData.createAddFooterLineFreeText(""));

    }

    /**
     * Finds the first standalone capital letter A to G in the VAT name and maps it: A gives 0, B
     * gives 1, C gives 2, D and F both give 3, and G gives 6. A name with no such letter gives 0,
     * while E, which the pattern matches but no case lists, gives -1. Example: "VAT B 8%" finds B
     * and returns 1.
     */
    private int getVatInfo(String vatName){
        // The word boundaries stop letters inside words from matching, so "Base" gives no match
        // but "Rate C" matches C.
        Matcher matcher = Pattern.compile("\\b[A-G]\\b").matcher(vatName);
        if(!matcher.find()){
            return 0;
        }

        switch(matcher.group(0)){
            case "A":
                return 0;
            case "B":
                return 1;
            case "C":
                return 2;
            case "D":
            case "F":
                return 3;
            case "G":
                return 6;
        }

        return -1;
    }
}

/*
 * Turns a bill into Posnet fiscal receipt commands. getDataFromBill flattens the items into
 * parallel arrays held in package-private fields, plus a scaled discount, and getData feeds those
 * fields into one print-bill command. Invoice subclasses read the same fields, so they must call
 * getDataFromBill first, and each call replaces the previous contents. Commands come in this
 * order: an optional drawer kick, an optional order number, optional delivery details, then the
 * receipt.
 */
package com.melbetix.storyouspay.print.billViews.posnet;

import android.content.Context;
import android.text.TextUtils;

import com.melbetix.storyouspay.R;
import com.melbetix.storyouspay.managers.PayOptions;
import com.melbetix.storyouspay.model.NewCurrency;
import com.melbetix.storyouspay.model.TranslationsKt;
import com.melbetix.storyouspay.model.Vat;
import com.melbetix.storyouspay.model.paymentSession.NoteLine;
import com.melbetix.storyouspay.print.PrintableBill;
import com.melbetix.storyouspay.print.PrintableBillItem;
import com.melbetix.storyouspay.print.billViews.TemplateFacade;
import com.melbetix.storyouspay.print.printCommands.PosnetData;
import com.melbetix.storyouspay.utils.MerchantLocaleTranslator;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class BillFiscalTemplate extends BillTemplate {

    /**
     * Parallel arrays: index i in each one refers to the i-th bill item, and all of them are sized
     * to the item count on every fill.
     */
    String[] productNames;
    int[] vatRates;
    Vat[] vatObjects;
    int[] prices;
    double[] amounts;
    int discount;

    public BillFiscalTemplate(Context context, TemplateFacade templateFacade) {
        super(context, templateFacade);
    }

    /**
     * Allocates every array anew on each call. An empty item list gives zero-length arrays, and no
     * values from an earlier bill remain.
     */
    void getDataFromBill(PrintableBill bill) {
        int cItem = 0;

        int itemsCount = bill.getItems().size();
        productNames = new String[itemsCount];
        vatRates = new int[itemsCount];
        vatObjects = new Vat[itemsCount];
        prices = new int[itemsCount];
        amounts = new double[itemsCount];

        for (PrintableBillItem item : bill.getItems()) {
            productNames[cItem] = item.getTitle();
            amounts[cItem] = item.getQuantity();

            // Scales the origin price by 100 and truncates it: 12.345 becomes 1234.5 and then
            // 1234, so fractions below a hundredth are dropped, not rounded.
            prices[cItem] = item.getPrice().getOriginValue().multiply(BigDecimal.TEN).multiply(BigDecimal.TEN).intValue();
            vatObjects[cItem] = item.getVat();
            // An item without a VAT gets index 0, the same value as rate A.
            if (item.getVat() != null) {
                vatRates[cItem] = getVatNumber(item.getVat().getName());
            } else {
                vatRates[cItem] = 0;
            }
            cItem++;
        }

        discount = 0;
        if (bill.hasDiscount()) {
            // The discount is scaled by 100 and rounded half up: 2.5 gives 250, and 0.125 gives
            // 12.5 and then 13.
            discount = (int) Math.round(bill.getDiscount() * 100.0);
        }

    }

    @Override
    public PosnetData[] getData(final PrintableBill billOriginal) {

        ArrayList<PosnetData> posData = new ArrayList<>();

        // The bill first passes through the facade's Polish fiscal adjustment. Everything below
        // reads the returned bill, not the original.
        final PrintableBill bill = TemplateFacade.updateFiscalPLSpecificThings(billOriginal);

        if (bill.shouldKickDrawer()) {
            posData.add(PosnetData.createOpenDrawer());
        }

        // A drawer-only bill yields at most the open-drawer command and skips all item processing.
        if (!bill.isOnlyKickDrawer()) {
            getDataFromBill(bill);

            final String bonIdentification;
            final NewCurrency secondaryCurrencyEurDefault = PayOptions.getSecondaryCurrencyWithEURDefault();
            // Stays null, so the secondary-price argument is null whenever no secondary currency
            // is configured.
            final String secondaryPrice = null;

            if (!TextUtils.isEmpty(bill.getBonIdentification())) {
                bonIdentification = bill.getBonIdentification();
                posData.add(PosnetData.createNumberPrint(bonIdentification));
            } else {
                bonIdentification = null;
            }
            if (bill.getDeliveryInfo() != null) {
                ArrayList<String> details = new ArrayList<>();
                details.add(getString(R.string.customer_detail_header));
                // The customer-detail header line comes first, followed by the delivery info lines
                // in their given order.
                for (NoteLine line : bill.getDeliveryInfo().getInfoLines()) {
                    details.add(line.getText());
                }
                posData.add(PosnetData.createDeliveryInfoPrint(details));
            }

            String paymentTypeName = TranslationsKt.titleTranslation(bill.getPaymentMethod(), MerchantLocaleTranslator.INSTANCE.getStringResProvider());
            PosnetData data = PosnetData.createPrintBillCommand(bill.getBillIdentifier(),
                    bill.getFinalPrice(),
                    productNames,
                    vatRates,
                    prices,
                    amounts,
                    discount,
                    bill.getCustomText(),
                    secondaryCurrencyEurDefault != null ? bill.getFormattedFinalPrice(secondaryCurrencyEurDefault, true) : secondaryPrice,
                    bill.getWaiter(),
                    paymentTypeName,
                    bonIdentification);

            posData.add(data);
        }
        return posData.toArray(new PosnetData[posData.size()]);
    }

    /**
     * Maps the first standalone letter A to G in the VAT name to 0 to 6: "VAT B 8%" gives 1, and
     * "VAT G" gives 6. A name with no such letter, such as "Standard", returns 0, which cannot be
     * told apart from rate A. Lowercase letters don't match, and neither do letters inside words:
     * "BIG" has no boundary after its B.
     */
    private int getVatNumber(String vatName) {
        // find first standalone A-G character in the VAT name

        int vatNumber = 0;
        Matcher m = Pattern.compile("\\b[A-G]\\b").matcher(vatName);

        if (!m.find())
            return vatNumber;

        switch (m.group(0)) {
            case "A":
                vatNumber = 0;
                break;

            case "B":
                vatNumber = 1;
                break;

            case "C":
                vatNumber = 2;
                break;

            case "D":
                vatNumber = 3;
                break;

            case "E":
                vatNumber = 4;
                break;

            case "F":
                vatNumber = 5;
                break;

            case "G":
                vatNumber = 6;
                break;

            default:
                vatNumber = 0;
                break;
        }
        return vatNumber;
    }
}

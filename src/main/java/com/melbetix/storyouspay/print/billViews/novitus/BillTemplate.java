/*
 * Turns a PrintableBill into Novitus printer commands. The result holds an optional drawer-kick
 * command, followed by one bill-preview command unless the bill only kicks the drawer. getData
 * lays out each item with createItemLines at the driver's free-format width. It then right-aligns
 * the primary total, an optional secondary-currency total with its conversion rate, and the
 * discount, and adds the waiter, the order number and the customer VAT number. getDataFromBill
 * copies item data into the protected parallel arrays and the discount field, which getData does
 * not read.
 */
package com.melbetix.storyouspay.print.billViews.novitus;

import android.content.Context;

import com.melbetix.storyouspay.R;
import com.melbetix.storyouspay.features.featureFlagging.FeatureFlagging;
import com.melbetix.storyouspay.managers.PayOptions;
import com.melbetix.storyouspay.model.NewCurrency;
import com.melbetix.storyouspay.model.Vat;
import com.melbetix.storyouspay.model.externalDevice.printer.drivers.PrinterDriver;
import com.melbetix.storyouspay.print.PrintableBill;
import com.melbetix.storyouspay.print.PrintableBillItem;
import com.melbetix.storyouspay.print.billViews.TemplateFacade;
import com.melbetix.storyouspay.print.printCommands.NovitusData;
import com.melbetix.storyouspay.utils.FormatUtilsKt;

import java.util.ArrayList;
import java.util.List;

public class BillTemplate extends Template {
    /**
     * Parallel arrays indexed by item position, each sized to the item count by getDataFromBill.
     */
    protected String[] productNames;
    protected Vat[] vatObjects;
    protected double[] prices;
    protected double[] amounts;
    protected double discount;

    public BillTemplate(Context context, TemplateFacade facade) {
        super(context, facade);
    }

    /**
     * Reallocates every array on each call, so nothing from an earlier bill remains, and resets
     * discount to 0 when the bill has none.
     */
    protected void getDataFromBill(PrintableBill b) {
        int i = 0;
        productNames = new String[b.getItems().size()];
        vatObjects = new Vat[b.getItems().size()];
        prices = new double[b.getItems().size()];
        amounts = new double[b.getItems().size()];

        for (PrintableBillItem item : b.getItems()) {
            productNames[i] = item.getTitle();
            amounts[i] = item.getQuantity();
            prices[i] = item.getPrice().getValue();
            vatObjects[i] = item.getVat();
            i++;
        }
        discount = 0d;
        if (b.hasDiscount()) {
            discount = b.getDiscount();
        }
    }

    @Override
    public NovitusData[] getData(PrintableBill b, PrinterDriver driver) {
        List<NovitusData> data = new ArrayList<>();

        // When requested, the drawer command is the first element of the returned array.
        if (b.shouldKickDrawer()) {
            data.add(NovitusData.createKickDrawerCommand());
        }
        if (!b.isOnlyKickDrawer()) {
            List<String> lines = new ArrayList<>();
            int width = driver.getNovitusFreeFormatLength();

            for (PrintableBillItem item : b.getItems()) {
                String count = String.format("%s * %s", item.formattedCount(), item.formattedPrice(true));
                lines.addAll(createItemLines(width, item.getTitle(), count));
            }

            // This is creating total print in two lines. First is primary currency, second secondary with conversion rate
            String billSum = getString(R.string.billsum);
            // The label stays on the left and the total is right-aligned in the remaining columns:
            // with width 40 and a 5-character label the pattern is label plus "%35s", giving 40
            // characters.
            final String primaryFinalPrice = String.format(billSum + "%" + (width - (billSum == null ? 0 : billSum.length())) + "s", b.getFormattedFinalPrice());

            NewCurrency currency = PayOptions.getSecondaryCurrencyWithEURDefault();
            String secondaryFinalPrice = null;
            String conversionRate = null;
            // Without a secondary currency, both the secondary total and the conversion rate stay
            // null and are passed on as null.
            if (currency != null) {
                secondaryFinalPrice = String.format("%" + width
                        + "s", b.getFormattedFinalPrice(currency, true));

                if (FeatureFlagging.INSTANCE.canPrintConversionRate()) {
                    String rate = FormatUtilsKt.createConversionRateString(currency, b.getFinalPrice().getCurrency());
                    conversionRate = String.format("%" + width + "s", rate);
                }
            }

            String discount = null;
            if (b.hasDiscount()) {
                String discountTitle = getString(R.string.discount);
                // Uses the same label-left, value-right layout as the total; the leading space
                // keeps the value apart from the label when it fills its column.
                discount = String.format(discountTitle + "%" + (width - discountTitle.length()) + "s", " " + b.formattedDiscount());
            }
            String waiter = b.getWaiter() == null ? null : String.format(getString(R.string.waiter), b.getWaiter());
            String billIdentifier = b.getBonIdentification() == null ? null : getString(R.string.order_number, b.getBonIdentification());
            List<String> taxNumbers = new ArrayList<>();
            // A customer VAT line is added only for a subscriber with only a NIP; otherwise an
            // empty array is passed.
            if (b.getFiscalSubscriber() != null && b.getFiscalSubscriber().hasOnlyNip()) {
                taxNumbers.add(getString(R.string.customer_vat, b.getFiscalSubscriber().getVatNumber()));
            }
            data.add(NovitusData.createBillPreviewCommand(
                    lines.toArray(new String[0]),
                    discount,
                    waiter,
                    b.getBillIdentifier(),
                    primaryFinalPrice,
                    secondaryFinalPrice,
                    billIdentifier,
                    taxNumbers.toArray(new String[0]),
                    conversionRate));
        }
        return data.toArray(new NovitusData[data.size()]);
    }

    /**
     * Uses one line only when name plus count is strictly shorter than width: width 40, "Coffee"
     * and "2 * 3.00" give "Coffee" followed by the count right-aligned in 34 columns. Otherwise,
     * including an exact fit, the name is cut into chunks of width - 3 characters and the count
     * gets its own right-aligned line. For example, width 20 and a 25-character name give chunks
     * of 17 and 8 characters, then the count line.
     */
    public List<String> createItemLines(int width, String name, String count) {
        List<String> lines = new ArrayList<>();
        if (name.length() + count.length() < width) {
            lines.add(String.format("%s%" + (width - name.length()) + "s", name, count));
        } else {
            int i = 0;
            int portion = width - 3;
            while (i < name.length()) {
                lines.add(name.substring(i, Math.min(i + portion, name.length())));
                i += portion;
            }
            lines.add(String.format("%" + (width - count.length()) + "s", count));
        }
        return lines;
    }
}

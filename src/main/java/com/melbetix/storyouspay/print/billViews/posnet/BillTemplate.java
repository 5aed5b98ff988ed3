package com.melbetix.storyouspay.print.billViews.posnet;

import android.content.Context;
import android.text.TextUtils;

import com.melbetix.storyouspay.R;
import com.melbetix.storyouspay.features.featureFlagging.FeatureFlagging;
import com.melbetix.storyouspay.managers.PayOptions;
import com.melbetix.storyouspay.model.NewCurrency;
import com.melbetix.storyouspay.print.PrintableBill;
import com.melbetix.storyouspay.print.PrintableBillItem;
import com.melbetix.storyouspay.print.billViews.TemplateFacade;
import com.melbetix.storyouspay.print.printCommands.PosnetData;
import com.melbetix.storyouspay.utils.FormatUtilsKt;

import java.util.ArrayList;

public class BillTemplate extends Template {

    public BillTemplate(Context context, TemplateFacade templateFacade) {
        super(context, templateFacade);
    }

    @Override
    public PosnetData[] getData(PrintableBill bill) {
        ArrayList<PosnetData> posData = new ArrayList<>();

        if (bill.shouldKickDrawer()) {
            posData.add(PosnetData.createOpenDrawer());
        }

        if (!bill.isOnlyKickDrawer()) {

            int itemsCount = bill.getItems().size();
            String[] names = new String[itemsCount];
            String[] amountsWithPrices = new String[itemsCount];
            int cItem = 0;
            for (PrintableBillItem item : bill.getItems()) {
                names[cItem] = item.getTitle();
                // For example, count "2" and price "3.50" give "2 * 3.50".
                amountsWithPrices[cItem] = String.format("%s * %s", item.formattedCount(), item.formattedPrice(true));
                cItem++;
            }
            final char sign = ' ';
            final int lineWidth = 38;
            final String billSum = getString(R.string.billsum);
            // The label sits on the left and the value is right-aligned in the remaining width.
            // With a 5-character label the pattern becomes the label plus "%33s", which pads the
            // price so the line is 38 characters long. A longer value overruns the width rather
            // than being cut.
            final String price = String.format(billSum + "%" + (lineWidth - (billSum == null ? 0 : billSum.length())) + "s", bill.getFormattedFinalPrice());
            final String converstionRate;
            final String billSumSecondCurrency;
            final NewCurrency secondCurrency = PayOptions.getSecondaryCurrencyWithEURDefault();
            if (secondCurrency != null) {
                // The secondary-currency total stands alone, right-aligned across the full 38
                // characters.
                billSumSecondCurrency = String.format("%" + lineWidth + "s", bill.getFormattedFinalPrice(secondCurrency, true));
                // The conversion-rate line exists only when a secondary currency is set and the
                // feature flag allows it; otherwise it stays null.
                if (FeatureFlagging.INSTANCE.canPrintConversionRate()) {
                    converstionRate = String.format("%" + lineWidth + "s", FormatUtilsKt.createConversionRateString(secondCurrency, bill.getFinalPrice().getCurrency()));
                } else {
                    converstionRate = null;
                }
            } else {
                converstionRate = null;
                billSumSecondCurrency = null;
            }
            final String discount;
            if (bill.hasDiscount()) {
                String discountInfo = getString(R.string.discount);
                // The space sign is put before the formatted discount before alignment. At least
                // one space therefore separates the label from the value, even when the value
                // fills the width.
                discount = String.format(discountInfo + "%" + (lineWidth - discountInfo.length()) + "s", sign + bill.formattedDiscount());
            } else {
                discount = null;
            }
            final String order;
            if (!TextUtils.isEmpty(bill.getBonIdentification())) {
                final String identification = bill.getBonIdentification();
                order = getString(R.string.order_number, identification);
            } else {
                order = null;
            }

            // The totals array may hold null as its second element when no secondary currency is
            // set. The discount, order and conversion-rate arguments may also be null.
            PosnetData billData = PosnetData.createBillPreviewCommand(names, amountsWithPrices,
                    new String[]{price, billSumSecondCurrency},
                    bill.getWaiter(),
                    bill.getTableIdentifier(),
                    discount,
                    order,
                    converstionRate);
            posData.add(billData);
        }
        return posData.toArray(new PosnetData[posData.size()]);
    }
}

/*
 * Builds the printer data for one order ticket from a bill: item titles, counts and notes go into
 * parallel arrays, and an optional order number and delivery details are added. Everything is
 * packed into a single print command returned in a one-element array.
 */
package com.melbetix.storyouspay.print.billViews.posnet;

import android.content.Context;
import android.text.TextUtils;

import com.melbetix.storyouspay.R;
import com.melbetix.storyouspay.model.paymentSession.NoteLine;
import com.melbetix.storyouspay.print.PrintableBill;
import com.melbetix.storyouspay.print.PrintableBillItem;
import com.melbetix.storyouspay.print.billViews.TemplateFacade;
import com.melbetix.storyouspay.print.printCommands.PosnetData;

import java.util.ArrayList;

public class BonTemplate extends Template {
    public BonTemplate(Context context, TemplateFacade templateFacade) {
        super(context, templateFacade);
    }

    @Override
    public PosnetData[] getData(PrintableBill bill) {
        int itemsCount = bill.getItems().size();
        String[] names = new String[itemsCount];
        String[] amounts = new String[itemsCount];
        String[] notes = new String[itemsCount];

        // Index i in names, amounts and notes always refers to the same bill item, in the bill's
        // item order.
        int cItem = 0;
        for (PrintableBillItem item : bill.getItems()) {
            names[cItem] = item.getTitle();
            // Items that are not printable units get an "x" after their count: a formatted count
            // of "2" becomes "2x", while unit items keep the bare count.
            String suffix = item.isPrintableUnit() ? "" : "x";
            amounts[cItem] = String.format("%s%s", item.formattedCount(), suffix);
            notes[cItem] = item.getNote();
            cItem++;
        }

        final String order;
        // An identification that is null or empty leaves the order line null.
        if (!TextUtils.isEmpty(bill.getBonIdentification())) {
            final String identification = bill.getBonIdentification();
            order = getString(R.string.order_number, identification);
        } else {
            order = null;
        }

        String[] details = null;
        // Without delivery info, details stays null; otherwise the header string comes first, then
        // each info line in order.
        if (bill.getDeliveryInfo() != null) {
            ArrayList<String> detailsList = new ArrayList<>();
            detailsList.add(getString(R.string.customer_detail_header));
            for (NoteLine line : bill.getDeliveryInfo().getInfoLines()) {
                detailsList.add(line.getText());
            }
            details = detailsList.toArray(new String[0]);
        }


        PosnetData data = PosnetData.createPrintBonCommand(bill.getWaiter(),
                bill.getTableIdentifier(),
                bill.getPaymentSessionTitle(),
                names,
                amounts,
                notes,
                false, null,
                this instanceof BonCancelTemplate,
                order,
                details);
        return new PosnetData[]{data};
    }


}

/*
 * Builds the UPOS commands for a bill preview: an optional open-drawer command, a cash-and-cashier
 * command for the waiter, then one fixed block holding the order number, a line per item, an
 * optional discount and the final sum. Two display-text commands with the sum label and final
 * price close the sequence.
 */
package com.melbetix.storyouspay.print.billViews.upos;

import android.content.Context;
import android.text.TextUtils;

import com.melbetix.storyouspay.R;
import com.melbetix.storyouspay.model.externalDevice.printer.drivers.PrinterDriver;
import com.melbetix.storyouspay.print.PrintableBill;
import com.melbetix.storyouspay.print.PrintableBillItem;
import com.melbetix.storyouspay.print.UPOSCommandBuilder;
import com.melbetix.storyouspay.print.billViews.TemplateFacade;
import com.melbetix.storyouspay.print.printCommands.UPOSData;

public class BillPreviewTemplate extends Template {
    public BillPreviewTemplate(Context context, TemplateFacade templateFacade) {
        super(context, templateFacade);
    }

    @Override
    public void fillData(UPOSCommandBuilder result, PrintableBill bill, PrinterDriver driver) {
        // The drawer command is appended before the early return, so a bill that only needs a
        // drawer kick still gets it, and result then holds just that one command.
        if (bill.shouldKickDrawer()) {
            result.append(UPOSData.createOpenDrawer());
        }
// Finish if we only need to open drawer
        if (bill.isOnlyKickDrawer()) {
            return;
        }

        UPOSData upos17Data = UPOSData.createCashAndCashierCommand(bill.getWaiter());
        result.append(upos17Data);

        UPOSData upos18Data = UPOSData.createFixedBlockCommand();
        upos18Data.addChildCommand(UPOSData.createFixedItemCommand(80, 1, ""));

        // TextUtils.isEmpty treats null and empty alike, so either one skips both the order-number
        // line and the empty item after it.
        if (!TextUtils.isEmpty(bill.getBonIdentification())) {
            upos18Data.addChildCommand(UPOSData.createFixedItemCommand(80, 18,
                    getString(R.string.order_number, bill.getBonIdentification())
            ));
            upos18Data.addChildCommand(UPOSData.createFixedItemCommand(80, 17, ""));
        }

        for (PrintableBillItem item : bill.getItems()) {
            // Each item becomes one line, e.g. title Cola gives "Cola : <count> * <price>", using
            // the item's own count and price formatting.
            upos18Data.addChildCommand(UPOSData.createFixedItemCommand(80, 38, String.format("%s : %s * %s", item.getTitle(), item.formattedCount(), item.formattedPrice(true))));
        }
        upos18Data.addChildCommand(UPOSData.createFixedItemCommand(80, 3, ""));

        if (bill.hasDiscount()) {
            upos18Data.addChildCommand(UPOSData.createFixedItemCommand(80, 17, String.format("%s %s", getString(R.string.discount), bill.formattedDiscount())));
        }
        upos18Data.addChildCommand(UPOSData.createFixedItemCommand(80, 34,String.format("sum: %s", bill.getFormattedFinalPrice())));
        result.append(upos18Data);
        // Indices 0 and 1 get the bill-sum label and the same final price already printed in the
        // block.
        result.append(UPOSData.createSetDisplayText(0, getString(R.string.billsum)));
        result.append(UPOSData.createSetDisplayText(1, bill.getFormattedFinalPrice()));
    }
}

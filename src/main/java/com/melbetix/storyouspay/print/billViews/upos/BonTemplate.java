/*
 * Builds the UPOS commands for an order bon: a cash-and-cashier command, then a single fixed
 * block. The block holds header lines, an extra heading when the facade reports the cancel
 * template, and one line per item plus its note. It ends with an optional delivery section.
 * getSeparatorString draws the dashed lines used for separator items and the delivery header,
 * padded to 48 characters.
 */
package com.melbetix.storyouspay.print.billViews.upos;

import android.content.Context;
import android.text.TextUtils;

import com.melbetix.storyouspay.R;
import com.melbetix.storyouspay.model.externalDevice.printer.drivers.PrinterDriver;
import com.melbetix.storyouspay.model.paymentSession.NoteLine;
import com.melbetix.storyouspay.print.PrintableBill;
import com.melbetix.storyouspay.print.PrintableBillItem;
import com.melbetix.storyouspay.print.UPOSCommandBuilder;
import com.melbetix.storyouspay.print.billViews.TemplateFacade;
import com.melbetix.storyouspay.print.printCommands.UPOSData;

import java.util.Arrays;

public class BonTemplate extends Template {
    public BonTemplate(Context context, TemplateFacade templateFacade) {
        super(context, templateFacade);
    }

    @Override
    public void fillData(UPOSCommandBuilder result, PrintableBill bill, PrinterDriver printerDriver) {
        UPOSData upos17Data = UPOSData.createCashAndCashierCommand(bill.getWaiter());
        result.append(upos17Data);

        UPOSData upos18Data = UPOSData.createFixedBlockCommand()
                .addChildCommand(UPOSData.createFixedItemCommand(80, 1, ""));
        if (!TextUtils.isEmpty(bill.getBonIdentification())) {
            upos18Data.addChildCommand(UPOSData.createFixedItemCommand(80, 18,
                    getString(R.string.order_number, bill.getBonIdentification())));
        }
        upos18Data.addChildCommand(UPOSData.createFixedItemCommand(80, 18,
                        getString(R.string.table, bill.getFormattedTableIdentifier())))
                .addChildCommand(UPOSData.createFixedItemCommand(80, 17, bill.getPaymentSessionTitle() == null ? "" : bill.getPaymentSessionTitle()))
                .addChildCommand(UPOSData.createFixedItemCommand(80, 17,
                        String.format(getString(R.string.bill_upos_data_date_time), bill.formattedDate(), bill.formattedTime()))
                )
                .addChildCommand(UPOSData.createFixedItemCommand(
                        80, 17, getString(R.string.waiter, bill.getWaiter())))
                .addChildCommand(UPOSData.createFixedItemCommand(80, 3, ""));


        // cancellation bon gets an extra heading
        if (getTemplateFacade().isTemplateType(TemplateFacade.TEMPLATE_CANCEL)) {
            // The cancel check reads the facade, not the bill, so the same bill prints as a normal
            // or a cancellation bon. The empty item after the heading separates it from the items.
            upos18Data.addChildCommand(UPOSData.createFixedItemCommand(80, 18, getString(R.string.cancel_bill)));
            upos18Data.addChildCommand(UPOSData.createFixedItemCommand(80, 17, ""));
        }

        for (PrintableBillItem item : bill.getItems()) {
            // Separator items print only a dashed line labelled with their note; their count and
            // title are not printed.
            if (item.isSeparator()) {
                upos18Data.addChildCommand(UPOSData.createFixedItemCommand(80, 17, getSeparatorString(item.getNote(), 48)));
            } else {
                // The count is followed by "x" unless the unit is printable, e.g. count 2 and
                // title Soup give "2x Soup".
                upos18Data.addChildCommand(UPOSData.createFixedItemCommand(80, 17,
                        String.format("%s%s %s",
                                item.formattedCount(), item.isPrintableUnit() ? "" : "x", item.getTitle())));

                // A note gets its own line only when it is neither null nor empty.
                if (item.getNote() != null && !item.getNote().isEmpty()) {
                    upos18Data.addChildCommand(UPOSData.createFixedItemCommand(80, 38,
                            item.getNote()));
                }
            }
        }

        // The delivery section is a blank line, a dashed header and then one line per info line's
        // text.
        if (bill.getDeliveryInfo() != null) {
            String title = getSeparatorString(getString(R.string.customer_detail_header), 48);

            upos18Data.addChildCommand(UPOSData.createFixedItemCommand(80, 17, ""));
            upos18Data.addChildCommand(UPOSData.createFixedItemCommand(80, 17, title));
            for (NoteLine l : bill.getDeliveryInfo().getInfoLines())
                upos18Data.addChildCommand(UPOSData.createFixedItemCommand(80, 17, l.getText()));
        }

        result.append(upos18Data);
    }

    /**
     * Without a label, returns maxLen dashes. Otherwise it builds "--- label " and pads it with
     * dashes to maxLen. For example, "Main" gives 9 characters plus 39 dashes, 48 in total. A
     * label long enough that lenDiff is not positive gets no padding and no truncation, so the
     * result can be longer than maxLen.
     */
    private String getSeparatorString(String label, int maxLen) {
        char [] ar = new char [maxLen];
        Arrays.fill(ar, '-');
        String res = new String(ar);
        if (label != null && label.length() > 0) {
            res = String.format("--- %s ", label);
            int lenDiff = maxLen - res.length();
            if (lenDiff > 0) {
                char[] extraDashes = new char[lenDiff];
                Arrays.fill(extraDashes, '-');
                res += new String(extraDashes);
            }
        }
        return res;
    }
}

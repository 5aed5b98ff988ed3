/*
 * Builds the text of an order ticket and wraps it in a single Novitus bon command. The header
 * holds the order number, the session title, a STORNO banner when the object is a
 * BonCancelTemplate, the waiter and the table, closed by a dashed rule. Items follow, with
 * separator items drawn as centered rules carrying their note, then optional delivery lines under
 * their own header. centeredSeparatorLine pads text with a fill character to the driver's
 * free-format width.
 */
package com.melbetix.storyouspay.print.billViews.novitus;

import android.content.Context;
import android.text.TextUtils;

import com.melbetix.storyouspay.R;
import com.melbetix.storyouspay.model.externalDevice.printer.drivers.PrinterDriver;
import com.melbetix.storyouspay.model.paymentSession.NoteLine;
import com.melbetix.storyouspay.print.PrintableBill;
import com.melbetix.storyouspay.print.PrintableBillItem;
import com.melbetix.storyouspay.print.billViews.TemplateFacade;
import com.melbetix.storyouspay.print.printCommands.NovitusData;

import java.util.ArrayList;
import java.util.List;

public class BonTemplate extends Template {

    public BonTemplate(Context context, TemplateFacade facade) {
        super(context, facade);
    }

    @Override
    public NovitusData[] getData(PrintableBill bill, PrinterDriver driver) {
        List<String> lines = new ArrayList<>();

        if (!TextUtils.isEmpty(bill.getBonIdentification())) {
            lines.add(String.format(getString(R.string.order_number), bill.getBonIdentification()));
        }

        lines.add(bill.getPaymentSessionTitle());

        if (this instanceof BonCancelTemplate) {
            lines.add(centeredSeparatorLine("STORNO", '*', driver.getNovitusFreeFormatLength()));
        }

        if (bill.getWaiter() != null) {
            lines.add(String.format(getString(R.string.waiter), bill.getWaiter()));
        }
        if (bill.getTableIdentifier() != null) {
            lines.add(String.format(getString(R.string.table), bill.getTableIdentifier()));
        }

        lines.add(centeredSeparatorLine("", '-', driver.getNovitusFreeFormatLength()));

        for (PrintableBillItem item : bill.getItems()) {
            if (item.isSeparator()) {
                lines.add(centeredSeparatorLine(item.getNote() == null ? "" : item.getNote(), '-', driver.getNovitusFreeFormatLength()));
            } else {
                // An "x" is appended directly after the formatted count for items whose unit is
                // not printable.
                lines.add(String.format("%s %s%s", item.getTitle(), item.formattedCount(), item.isPrintableUnit() ? "" : "x"));

                if (item.getNote() != null) {
                    lines.add(getString(R.string.note) + ":" + item.getNote());
                    // The blank line separates the note from the next item.
                    lines.add("");
                }
            }
        }

        if (bill.getDeliveryInfo() != null) {
            lines.add(centeredSeparatorLine(getString(R.string.customer_detail_header), '-', driver.getNovitusFreeFormatLength()));

            for (NoteLine line : bill.getDeliveryInfo().getInfoLines()) {
                lines.add(line.getText());
            }
        }


        return new NovitusData[]{NovitusData.createBonCommand(lines)};
    }

    /**
     * Puts (length - text length) / 2 fill characters on each side, using integer division: length
     * 40 with "STORNO" gives 17 + 6 + 17 = 40, but an odd difference such as 40 and a 5-character
     * text gives 39. If the text is longer than length, sideWidth is negative, so both loops are
     * skipped and the text is returned unpadded.
     */
    private String centeredSeparatorLine(String text, char separator, int length) {
        int sideWidth = (length - text.length()) / 2;
        StringBuilder stringBuilder = new StringBuilder();
        for (int i = 0; i < sideWidth; i++) {
            stringBuilder.append(separator);
        }
        stringBuilder.append(text);
        for (int i = 0; i < sideWidth; i++) {
            stringBuilder.append(separator);
        }
        return stringBuilder.toString();
    }
}

/*
 * Builds one ESC/POS message job from a bill. A terminal ticket, when present, is printed as
 * size/text pairs followed by the padded Melbetix logo. Otherwise the custom title and custom text
 * are printed with spacer lines. Both paths end with command 3 and are wrapped by
 * EscPosData.createMessageCommand.
 */
package com.melbetix.storyouspay.print.billViews.escpos;

import android.content.Context;

import com.melbetix.storyouspay.model.externalDevice.printer.drivers.PrinterDriver;
import com.melbetix.storyouspay.model.externalDevice.printer.escpos.EscPosCommandBuilder;
import com.melbetix.storyouspay.print.PrintableBill;
import com.melbetix.storyouspay.print.billViews.TemplateFacade;
import com.melbetix.storyouspay.print.billViews.TerminalTicketFormatter;
import com.melbetix.storyouspay.print.printCommands.EscPosData;

public class MessageTemplate extends Template {

    public MessageTemplate(Context context, TemplateFacade templateFacade) {
        super(context, templateFacade);
    }

    @Override
    public EscPosData[] getData(PrintableBill bill, PrinterDriver printer) {
        EscPosCommandBuilder builder = new EscPosCommandBuilder();

        if (bill.getTerminalTicket() != null) {
            TerminalTicketFormatter formatter = new TerminalTicketFormatter();
            String[] formattedFields = formatter.setTicket(bill.getTerminalTicket()).formatSizeThenText();
            // Pairs are read as size then text, so the array must have even length with integers
            // at even indexes.
            for (int i = 0; i < formattedFields.length; i += 2) {
                builder.addLine(1, convertEscPosFontSize(Integer.parseInt(formattedFields[i])), formattedFields[i + 1]);
            }
            builder.addCenterLine(isCashino(printer) ? 1 : 2, "");
            printMelbetixLogo(builder, printer);
            builder.addCenterLine(isCashino(printer) ? 1 : 2, "");
        } else {
            // Without a ticket, no logo is printed.
            builder.addLine(1, 1, bill.getCustomTitle());
            builder.addLine(6, 1);
            builder.addLine(2, 2, bill.getCustomText());
            builder.addLine(6, 3);
        }

        builder.addCommand(3);

        return new EscPosData[]{EscPosData.createMessageCommand(builder.build())};
    }

    /**
     * Every size, 0 or otherwise, maps to 1.
     */
    private int convertEscPosFontSize(int sunmiTicketFontSize) {
        switch (sunmiTicketFontSize) {
            case 0:
            default:
                return 1;
        }
    }
}

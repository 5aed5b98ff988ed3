/*
 * Prints either a payment terminal ticket or a free-text message. When the bill carries a terminal
 * ticket, TerminalTicketFormatter output is reduced to its text lines and sent as a non-fiscal
 * invoice command; otherwise the bill's custom text goes out as a single message command.
 */
package com.melbetix.storyouspay.print.billViews.novitus;

import android.content.Context;

import com.melbetix.storyouspay.model.externalDevice.printer.drivers.PrinterDriver;
import com.melbetix.storyouspay.print.PrintableBill;
import com.melbetix.storyouspay.print.billViews.TemplateFacade;
import com.melbetix.storyouspay.print.billViews.TerminalTicketFormatter;
import com.melbetix.storyouspay.print.printCommands.NovitusData;

import java.util.ArrayList;

public class MessageTemplate extends Template {
    public MessageTemplate(Context context, TemplateFacade facade) {
        super(context, facade);

    }

    @Override
    public NovitusData[] getData(PrintableBill bill, PrinterDriver driver) {
        if (bill.getTerminalTicket() != null) {
            ArrayList<String> lines = new ArrayList<>();
            // formatSizeThenText returns size/text pairs, so the loop takes only odd indices. For
            // example, six entries yield the texts at 1, 3 and 5; the loop assumes an even length.
            String[] formattedLines = new TerminalTicketFormatter().setTicket(bill.getTerminalTicket()).formatSizeThenText();

            for (int i = 0; i < formattedLines.length; i += 2) {
                lines.add(formattedLines[i + 1]);
            }
            // An empty line is appended after the ticket text.
            lines.add("");
            return new NovitusData[]{NovitusData.createNonFiscalInvoiceCommand(lines)};
        } else {
            return new NovitusData[]{NovitusData.createMessageCommand(bill.getCustomText())};
        }
    }
}

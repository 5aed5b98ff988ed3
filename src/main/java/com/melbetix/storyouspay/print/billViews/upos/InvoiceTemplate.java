/*
 * Adds an invoice header ahead of a fiscal receipt. The bill first passes through
 * TemplateFacade.updateFiscalPLSpecificThings. If it has a fiscal subscriber and is not only a
 * drawer kick, it gets a receipt type command and then a JposInvoiceInfo command carrying the
 * invoice number, client lines and VAT number. The parent BillFiscalTemplate then appends the
 * receipt body in every case, so any invoice commands always come before it.
 */
package com.melbetix.storyouspay.print.billViews.upos;

import android.content.Context;

import com.melbetix.storyouspay.model.externalDevice.printer.drivers.PrinterDriver;
import com.melbetix.storyouspay.print.PrintUtils;
import com.melbetix.storyouspay.print.PrintableBill;
import com.melbetix.storyouspay.print.UPOSCommandBuilder;
import com.melbetix.storyouspay.print.billViews.TemplateFacade;
import com.melbetix.storyouspay.print.printCommands.UPOSData;

import pl.com.landetia.jpos.utils.JposInvoiceInfo;

public class InvoiceTemplate extends BillFiscalTemplate {

   public InvoiceTemplate(Context context, TemplateFacade templateFacade) {
      super(context, templateFacade);
   }

   @Override
   public void fillData(UPOSCommandBuilder commandBuilder, PrintableBill bill, PrinterDriver printerSettings) {
      // The updated bill replaces the parameter, so both the header below and the super call work
      // on it.
      bill = TemplateFacade.updateFiscalPLSpecificThings(bill);
      if (bill.getFiscalSubscriber() != null && !bill.isOnlyKickDrawer()) {
         UPOSData data = UPOSData.createSetFiscalReceiptTypeCommand(6);
         commandBuilder.append(data);
         JposInvoiceInfo invoiceInfo = new JposInvoiceInfo();
         invoiceInfo.setInvoiceNr(bill.getData().getInvoiceNumber());
         // client name takes at most 3 lines
         int maxIt = 0;
         for (String name : PrintUtils.splitLongString(bill.getFiscalSubscriber().getName(), 60)) {
            invoiceInfo.addClientInfo(name);
            // The pre-increment counts pieces already added, so a name split into four pieces
            // keeps only the first three.
            if (++maxIt == 3) {
               break;
            }
         }
         invoiceInfo.addClientInfo(bill.getFiscalSubscriber().getAddress());
         invoiceInfo.addClientInfo(bill.getFiscalSubscriber().getCity());
         invoiceInfo.addClientInfo(bill.getFiscalSubscriber().getPostCode());
         invoiceInfo.setClientNipNr(bill.getFiscalSubscriber().getVatNumber());
         commandBuilder.append(UPOSData.createInvoiceCommand(invoiceInfo));
      }
      super.fillData(commandBuilder, bill, printerSettings);
   }
}

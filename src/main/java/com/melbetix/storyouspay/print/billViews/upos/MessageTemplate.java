/*
 * Prints a free-form message: a cash-and-cashier command for the bill's waiter, then one fixed
 * block holding the custom title and custom text between two empty items.
 */
package com.melbetix.storyouspay.print.billViews.upos;

import android.content.Context;

import com.melbetix.storyouspay.model.externalDevice.printer.drivers.PrinterDriver;
import com.melbetix.storyouspay.print.PrintableBill;
import com.melbetix.storyouspay.print.UPOSCommandBuilder;
import com.melbetix.storyouspay.print.billViews.TemplateFacade;
import com.melbetix.storyouspay.print.printCommands.UPOSData;

public class MessageTemplate extends Template {
   public MessageTemplate(Context context, TemplateFacade templateFacade) {
      super(context, templateFacade);
   }

   @Override
   public void fillData(UPOSCommandBuilder commandBuilder, PrintableBill bill, PrinterDriver printerSettings) {
      commandBuilder.append(UPOSData.createCashAndCashierCommand(bill.getWaiter()));

      // Children go out in the order added: an empty item, the title, the text, then another empty
      // item, each built with the same first argument.
      UPOSData titleBlock = UPOSData.createFixedBlockCommand();
      titleBlock.addChildCommand(UPOSData.createFixedItemCommand(80, 1, ""))
              .addChildCommand(UPOSData.createFixedItemCommand(80, 18, bill.getCustomTitle()))
              .addChildCommand(UPOSData.createFixedItemCommand(80, 17, bill.getCustomText()))
              .addChildCommand(UPOSData.createFixedItemCommand(80, 17, ""));
      commandBuilder.append(titleBlock);
   }
}

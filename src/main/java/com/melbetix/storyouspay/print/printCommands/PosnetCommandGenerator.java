/*
 * Produces the POSNET print command for a bill: TemplateFacade.createPOSNETData builds the
 * PosnetData array, which is passed to a PrintCommand; the generator keeps no state.
 */
package com.melbetix.storyouspay.print.printCommands;

import com.melbetix.storyouspay.model.externalDevice.printer.drivers.PrinterDriver;
import com.melbetix.storyouspay.print.PrintableBill;
import com.melbetix.storyouspay.print.billViews.TemplateFacade;

public class PosnetCommandGenerator implements CommandGenerator<PosnetData[]> {

   @Override
   public PrintCommand<PosnetData[]> createCommand(PrinterDriver printerSettings, TemplateFacade templateFacade, PrintableBill bill) {
      return new PrintCommand<PosnetData[]>(templateFacade.createPOSNETData(bill, printerSettings));
   }
}

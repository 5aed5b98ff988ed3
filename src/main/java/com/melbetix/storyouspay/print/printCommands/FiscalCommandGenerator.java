/*
 * Produces the UPOS print command for a bill by asking TemplateFacade.createUPOSData for the
 * command array and passing it to a PrintCommand; the generator itself holds no state.
 */
package com.melbetix.storyouspay.print.printCommands;

import com.melbetix.storyouspay.model.externalDevice.printer.drivers.PrinterDriver;
import com.melbetix.storyouspay.print.PrintableBill;
import com.melbetix.storyouspay.print.billViews.TemplateFacade;

public class FiscalCommandGenerator implements CommandGenerator<UPOSData[]> {

   @Override
   public PrintCommand<UPOSData[]> createCommand(PrinterDriver printerSettings, TemplateFacade templateFacade, PrintableBill bill) {
      return new PrintCommand<UPOSData[]>(templateFacade.createUPOSData(bill, printerSettings));
   }
}

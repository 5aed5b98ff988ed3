/*
 * Produces the Novitus print command for a bill: TemplateFacade.createNovitusData builds the
 * NovitusData array, which is passed to a PrintCommand; the generator keeps no state.
 */
package com.melbetix.storyouspay.print.printCommands;

import com.melbetix.storyouspay.model.externalDevice.printer.drivers.PrinterDriver;
import com.melbetix.storyouspay.print.PrintableBill;
import com.melbetix.storyouspay.print.billViews.TemplateFacade;

public class NovitusCommandGenerator implements CommandGenerator<NovitusData[]> {

   @Override
   public PrintCommand<NovitusData[]> createCommand(PrinterDriver printerSettings, TemplateFacade templateFacade, PrintableBill bill) {
      return new PrintCommand<NovitusData[]>(templateFacade.createNovitusData(bill, printerSettings));
   }
}

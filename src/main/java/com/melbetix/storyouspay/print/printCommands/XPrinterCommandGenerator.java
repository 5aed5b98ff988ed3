/*
 * Builds an ordered list of XPrinter commands for one printable bill and returns it as an array
 * inside a PrintCommand. The drawer kick comes first when requested. Unless only the kick is
 * wanted, printer initialization and character-mode bytes follow, then one template block, and a
 * second block for a copy. Each block is the template print, two line feeds and a cut.
 */
package com.melbetix.storyouspay.print.printCommands;

import com.melbetix.storyouspay.model.externalDevice.printer.drivers.PrinterDriver;
import com.melbetix.storyouspay.print.PrintableBill;
import com.melbetix.storyouspay.print.billViews.TemplateFacade;

import java.util.ArrayList;
import java.util.List;

import net.posprinter.utils.DataForSendToPrinterPos80;

public class XPrinterCommandGenerator implements CommandGenerator<XPrinterData[]> {
    @Override
    public PrintCommand<XPrinterData[]> createCommand(PrinterDriver driver, TemplateFacade template, PrintableBill printableBill) {
        List<XPrinterData> result = new ArrayList<>();

        // The kick is added even when printing is skipped, so an only-kick bill yields a single
        // command.
        if (printableBill.shouldKickDrawer()) {
            result.add(XPrinterData.createKickDrawerCommand());
        }
        if (!printableBill.isOnlyKickDrawer()) {
            // The initialization and character-mode commands are sent once, before any template
            // block, and are not repeated for the copy.
            result.add(XPrinterData.createDirectIOCommandByte(DataForSendToPrinterPos80.initializePrinter()));
            result.add(XPrinterData.createDirectIOCommandByte(DataForSendToPrinterPos80.CancelChineseCharModel()));

            addPrintTemplateCommands(result, template, printableBill);

            if (printableBill.shouldPrintCopy()) {
                addPrintTemplateCommands(result, template, printableBill);
            }
        }
        // A correctly sized array lets toArray fill it directly.
        XPrinterData[] cmd = result.toArray(new XPrinterData[result.size()]);
        return new PrintCommand<XPrinterData[]>(cmd);
    }

    private void addPrintTemplateCommands(List<XPrinterData> result, TemplateFacade template, PrintableBill printableBill) {
        // The two feeds come before the cut, so the cut falls below the printed template.
        result.add(XPrinterData.createPrintTemplateCommand(template, printableBill));
        result.add(XPrinterData.createFeedLineCommand());
        result.add(XPrinterData.createFeedLineCommand());
        result.add(XPrinterData.createCutCommand());
    }
}

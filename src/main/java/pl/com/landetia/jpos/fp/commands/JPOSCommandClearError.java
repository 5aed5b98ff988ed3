/*
 * ClearError command that only logs the call, resets the service's result code to success and its
 * extended code to zero, and returns no event.
 */
package pl.com.landetia.jpos.fp.commands;

import jpos.JposConst;
import jpos.events.JposEvent;

import pl.com.landetia.jpos.fp.FiscalPrinterService;

public class JPOSCommandClearError extends JPOSCommand {

    // ClearError()
    @Override
    public JposEvent execute(FiscalPrinterService fp) {
        FiscalPrinterService.logger.infoExecutingMethod("ClearError");
        fp.setResultCode(JposConst.JPOS_SUCCESS);
        fp.setResultCodeExtended(0);
        return null;
    }

}

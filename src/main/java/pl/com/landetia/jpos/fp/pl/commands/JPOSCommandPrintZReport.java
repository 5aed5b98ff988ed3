/*
 * Prints the Z report: execute requires monitor state, switches the state to report, sends the
 * single 'B' command, and goes back to monitor state with an OutputCompleteEvent once the printer
 * accepts it.
 */
package pl.com.landetia.jpos.fp.pl.commands;

import jpos.FiscalPrinterConst;
import jpos.JposConst;
import jpos.events.ErrorEvent;
import jpos.events.JposEvent;
import jpos.events.OutputCompleteEvent;

import pl.com.landetia.jpos.fp.FiscalPrinterService;
import pl.com.landetia.jpos.fp.Mfbo;
import pl.com.landetia.jpos.fp.commands.JPOSCommand;

public class JPOSCommandPrintZReport extends JPOSCommand {

    public JPOSCommandPrintZReport() {
        worksInAsync = true;
    }

    public JposEvent execute(FiscalPrinterService fpService) {
        FiscalPrinterService.logger.infoExecutingMethod("PrintZReport");

        // Sprawdzenie stanu dla drukowania raportow

        int printerState = fpService.getPrinterStateExt();
        // A negative state is reported as JPOS_E_NOHARDWARE; any state other than monitor is a
        // wrong-state error.
        if (printerState<0) {
            return new ErrorEvent(fpService, JposConst.JPOS_E_NOHARDWARE,0,0,0);
        } else if (printerState != FiscalPrinterConst.FPTR_PS_MONITOR) {
            FiscalPrinterService.logger.errorWrongState("PrintZReport", printerState);
            return new ErrorEvent(fpService,
                    JposConst.JPOS_E_EXTENDED, FiscalPrinterConst.JPOS_EFPTR_WRONG_STATE ,0,0);
        } else {
            // The state is set to report before sending, and an error return below leaves it at
            // report rather than restoring monitor.
            fpService.setPrinterState(FiscalPrinterConst.FPTR_PS_REPORT);
        }

        byte[] commandBuffer = new byte[] { Mfbo.ESC, Mfbo.MFB, 'B', Mfbo.ESC, Mfbo.MFE };

        JposEvent ev = fpService.getDriver().getMfbo().callWithEvent(fpService, commandBuffer);
        if (ev!=null) {
            return ev;
        }

        fpService.setPrinterState(FiscalPrinterConst.FPTR_PS_MONITOR);
        return new OutputCompleteEvent(fpService, fpService.getDriver().nextValueOutputId());
    }
}

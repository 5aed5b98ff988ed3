/*
 * Enters fixed-output mode in the service state only, after checking that the printer is in
 * monitor state and that the slip station was not requested. Nothing is sent to the printer here,
 * and PrintFixedOutput and EndFixedOutput rely on the state set here.
 */
package pl.com.landetia.jpos.fp.pl.commands;

import jpos.FiscalPrinterConst;
import jpos.JposConst;
import jpos.events.ErrorEvent;
import jpos.events.JposEvent;

import pl.com.landetia.jpos.fp.FiscalPrinterService;
import pl.com.landetia.jpos.fp.commands.JPOSCommand;
import pl.com.landetia.jpos.utils.SOLogger;

public class JPOSCommandBeginFixedOutput extends JPOSCommand {

    /**
     * This is the only constructor argument kept. fontType is not stored.
     */
    private int station;

    public JPOSCommandBeginFixedOutput(int station, int fontType) {
        super();
        this.station = station;
    }

    @Override
    public JposEvent execute(FiscalPrinterService service) {
        SOLogger logger = FiscalPrinterService.logger;
        logger.infoExecutingMethod("BeginFixedOutput");
        int stateExt = service.getPrinterStateExt();
        if (stateExt < 0)
            return new ErrorEvent(service, JposConst.JPOS_E_NOHARDWARE, 0, 0, 0);
        // printer must be in monitor state
        if (stateExt != FiscalPrinterConst.FPTR_PS_MONITOR) {
            logger.errorWrongState("BeginFixedOutput", stateExt);
            return new ErrorEvent(service, JposConst.JPOS_E_EXTENDED, FiscalPrinterConst.JPOS_EFPTR_WRONG_STATE, 0, 0);
        }

        // The state check runs first, so a printer in the wrong state reports WRONG_STATE even for
        // a slip request.
        if (station == FiscalPrinterConst.FPTR_S_SLIP) {
            return new ErrorEvent(service, JposConst.JPOS_E_ILLEGAL, 0, 0, 0);
        }

        service.grahpicsOnNonFiscalReceipt = -1;
        service.setPrinterState(FiscalPrinterConst.FPTR_PS_FIXED_OUTPUT);

        return null;
    }

}

/*
 * Leaves fixed-output mode. The service state must be FIXED_OUTPUT, and the printer is then asked
 * whether it is really in that mode. The close frame is sent only if the printer answers 1, and
 * any other non-negative answer skips the send. In both cases the service returns to monitor
 * state.
 */
package pl.com.landetia.jpos.fp.pl.commands;

import jpos.FiscalPrinterConst;
import jpos.JposConst;
import jpos.events.ErrorEvent;
import jpos.events.JposEvent;

import pl.com.landetia.jpos.fp.FiscalPrinterService;
import pl.com.landetia.jpos.fp.Mfbo;
import pl.com.landetia.jpos.fp.commands.JPOSCommand;
import pl.com.landetia.jpos.utils.SOLogger;

public class JPOSCommandEndFixedOutput extends JPOSCommand {

    @Override
    public JposEvent execute(FiscalPrinterService service) {

        SOLogger logger = FiscalPrinterService.logger;
        logger.infoExecutingMethod("EndFixedOutput");
        int stateExt = service.getPrinterStateExt();
        if (stateExt < 0) {
            return new ErrorEvent(service, JposConst.JPOS_E_NOHARDWARE, 0, 0, 0);
        }
        // printer must be in fixed output state
        if (stateExt != FiscalPrinterConst.FPTR_PS_FIXED_OUTPUT) {
            logger.errorWrongState("EndFixedOutput", stateExt);
            return new ErrorEvent(service, JposConst.JPOS_E_EXTENDED, FiscalPrinterConst.JPOS_EFPTR_WRONG_STATE, 0, 0);
        }

        // The service state and the printer's own mode are checked separately, so a service that
        // thinks it is in fixed output still works when the printer already left it.
        stateExt = service.getDriver().getMfbo().isInFixedOutputMode();
        if (stateExt < 0) {
            return new ErrorEvent(service, JposConst.JPOS_E_NOHARDWARE, 0, 0, 0);
        }

        // Any non-negative value other than 1 skips the close frame but still resets the state
        // below.
        if (stateExt == 1) {
            byte[] buffer = {Mfbo.ESC, Mfbo.MFB, 0x4e, Mfbo.ESC, Mfbo.MFE};
            service.getDriver().getMfbo().checkPaper = true;
            JposEvent evt = service.getDriver().getMfbo().callWithEvent(service, buffer);
            // On a failed send the service stays in FIXED_OUTPUT, so the call can be repeated.
            if (evt != null) {
                return evt;
            }
        }
        service.setPrinterState(FiscalPrinterConst.FPTR_PS_MONITOR);

        return null;
    }

}

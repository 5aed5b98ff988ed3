package pl.com.landetia.jpos.fp.pl.commands;

import jpos.FiscalPrinterConst;
import jpos.JposConst;
import jpos.events.ErrorEvent;
import jpos.events.JposEvent;

import pl.com.landetia.jpos.fp.FiscalPrinterService;
import pl.com.landetia.jpos.fp.Mfbo;
import pl.com.landetia.jpos.fp.commands.JPOSCommand;
import pl.com.landetia.jpos.utils.Conversion;
import pl.com.landetia.jpos.utils.SOLogger;

public class JPOSCommandPrintFixedOutput extends JPOSCommand {

    private int documentType;
    private int lineNumber;
    private String data;

    public JPOSCommandPrintFixedOutput(int documentType, int lineNumber, String data) {
        super();
        this.documentType = documentType;
        this.lineNumber = lineNumber;
        this.data = data;
        // The arguments are logged when the command is built, before any validation in execute.
        FiscalPrinterService.logger.debug("PrintFixedOutput(" + this.documentType + ", " + this.lineNumber + ", "
                + this.data + ")");
    }

    @Override
    public JposEvent execute(FiscalPrinterService service) throws Exception {

        SOLogger logger = FiscalPrinterService.logger;
        logger.infoExecutingMethod("PrintFixedOutput");

        int stateExt = service.getPrinterStateExt();
        if (stateExt < 0) {
            return new ErrorEvent(service, JposConst.JPOS_E_NOHARDWARE, 0, 0, 0);
        }
        // printer must be in fixed output state
        if (stateExt != FiscalPrinterConst.FPTR_PS_FIXED_OUTPUT) {
            logger.errorWrongState("PrintFixedOutput", stateExt);
            return new ErrorEvent(service, JposConst.JPOS_E_EXTENDED, FiscalPrinterConst.JPOS_EFPTR_WRONG_STATE, 0, 0);
        }
        // The accepted range is -1 to 255: -1 omits the line number, and 0–255 fits in the single
        // byte sent below.
        if (lineNumber < -1 || lineNumber > 0xff) {
            logger.errorWrongParameter("PrintFixedOutput", "lineNumber", "invalid");
            return new ErrorEvent(service, JposConst.JPOS_E_ILLEGAL, 0, 0, 0);
        }
        JposEvent evt;
        if (lineNumber == 1 && service.canPrintGraphics) {
            int pt = service.defaultGrahpicsOnNonFiscalReceipt;
            if (pt != -1 || service.grahpicsOnNonFiscalReceipt != -1) {
                if (service.grahpicsOnNonFiscalReceipt != -1)
                    pt = service.grahpicsOnNonFiscalReceipt;
                else if (pt == -1)
                    pt = 0;
                int res = service.getDriver().getMfbo().setGraphicsOnNonFiscalReceipt(pt);
                if (res < 0) {
                    return new ErrorEvent(service, JposConst.JPOS_E_NOHARDWARE, 0, 0, 0);
                }
            }
        }
        byte[] pom = {Mfbo.ESC, Mfbo.MFB, 0x5a};
        byte[] byteArray = new byte[pom.length];
        System.arraycopy(pom, 0, byteArray, 0, pom.length);
        // The cast keeps only the low 8 bits of documentType, so 0x105 is sent the same as 0x05.
        byteArray = Conversion.joinBytes(byteArray, Conversion.byteToHex((byte) documentType), Mfbo.CHARSET);

        // line number -1 means it is not sent
        if (lineNumber > -1)
            byteArray = Conversion.joinBytes(byteArray, Conversion.byteToHex((byte) lineNumber), Mfbo.CHARSET);

        // The data string is appended as is after the type and line number, with no separator in
        // between.
        byteArray = Conversion.joinBytes(byteArray, data, Mfbo.CHARSET);

        pom = new byte[]{Mfbo.ESC, Mfbo.MFE};
        byteArray = Conversion.joinBytes(byteArray, pom);

        evt = service.getDriver().getMfbo().callWithEvent(service, byteArray);
        if (evt != null)
            return evt;

        return null;
    }

    @Override
    public boolean isBusy(boolean b) {
        // The flag is returned unchanged, so busy status is left entirely to the caller's value.
        return b;
    }

}

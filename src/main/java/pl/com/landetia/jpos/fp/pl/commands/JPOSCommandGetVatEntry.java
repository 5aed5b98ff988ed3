/*
 * Reads the printer's full VAT table, stores all seven rates in the service's vatTable, and copies
 * the one selected by vatID into the caller's array.
 */
package pl.com.landetia.jpos.fp.pl.commands;

import jpos.JposConst;
import jpos.events.ErrorEvent;
import jpos.events.JposEvent;

import pl.com.landetia.jpos.fp.FiscalPrinterService;
import pl.com.landetia.jpos.fp.Mfbo;
import pl.com.landetia.jpos.fp.commands.JPOSCommand;
import pl.com.landetia.jpos.utils.SOLogger;

public class JPOSCommandGetVatEntry extends JPOSCommand {

    private int vatID;
    /**
     * This is an output array, and only element 0 is written, after a successful read.
     */
    private int[] vatRate;

    public JPOSCommandGetVatEntry(int vatID, int optArgs, int[] vatRate) {
        super();
        this.vatID = vatID;
        this.vatRate = vatRate;
    }

    @Override
    public JposEvent execute(FiscalPrinterService service) {
        SOLogger logger = FiscalPrinterService.logger;
        logger.infoExecutingMethod("GetVatEntry");
        // The vatID check runs before the capability check, so a bad ID reports ILLEGAL even when
        // there is no VAT table.
        if (!FiscalPrinterService.isVATIDValid(vatID, service.getNumVatRates())) {
            logger.errorWrongParameter("GetVatEntry", "vatID", "invalid");
            return new ErrorEvent(service, JposConst.JPOS_E_ILLEGAL, 0, 0, 0);
        }
        if (!service.getCapHasVatTable()) {
            logger.error("CapSetVatTable = false");
            return new ErrorEvent(service, JposConst.JPOS_E_ILLEGAL, 0, 0, 0);
        }
        byte[] buffer = {Mfbo.ESC, Mfbo.MFB, 0x4c, 0x4e, Mfbo.ESC, Mfbo.MFE};
        byte[] response = new byte[30];
        // numBytes gives the buffer size on input and holds the count received after the call.
        int[] numBytes = {30};

        JposEvent evt = service.getDriver().getMfbo().callWithEvent(service, buffer, response, numBytes);
        if (evt != null)
            return evt;
        // At least 29 bytes are needed because the last slice below ends before index 29.
        if (numBytes[0] < 29) {
            logger.error("VAT entry returned by FP is too short");
            return new ErrorEvent(service, JposConst.JPOS_E_FAILURE, 0, 0, 0);
        }
        String respone = new String(response);
        String strVAT;
        // seven 4-character rates; "====" marks an unsupported rate, "????" an unset one
        for (int i = 0; i < 7; ++i) {
            // Slices skip the first byte. For example, i=0 reads characters 1–4 and i=6 reads
            // 25–28. A numeric slice such as "2300" is stored as 2300, while non-numeric text
            // other than the two markers makes parseInt throw.
            strVAT = respone.substring(i * 4 + 1, i * 4 + 5);
            FiscalPrinterService.logger.debug("strVAT: " + strVAT);
            if (strVAT.compareTo("====") == 0)
                service.vatTable[i] = -2;
            else if (strVAT.compareTo("????") == 0)
                service.vatTable[i] = -1;
            else
                service.vatTable[i] = Integer.parseInt(strVAT);
        }

        // Every call rewrites all seven entries, so vatTable always reflects the most recent read.
        vatRate[0] = service.vatTable[vatID];
        return null;
    }

}

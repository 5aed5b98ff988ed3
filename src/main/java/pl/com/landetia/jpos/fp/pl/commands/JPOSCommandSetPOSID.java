/*
 * Sends the POS id and the cashier id to the printer in one 'J' command after both pass the
 * service's static checks, with the cashier id checked first. Success returns null instead of an
 * OutputCompleteEvent.
 */
package pl.com.landetia.jpos.fp.pl.commands;

import jpos.JposConst;
import jpos.events.ErrorEvent;
import jpos.events.JposEvent;

import pl.com.landetia.jpos.fp.FiscalPrinterService;
import pl.com.landetia.jpos.fp.Mfbo;
import pl.com.landetia.jpos.fp.commands.JPOSCommand;
import pl.com.landetia.jpos.utils.Conversion;
import pl.com.landetia.utils.StringHelper;

public class JPOSCommandSetPOSID extends JPOSCommand {
    private String posID;
    private String cashierID;

    public JPOSCommandSetPOSID(String _posID, String _cashierID) {
        posID = _posID;
        cashierID = _cashierID;
    }

    @Override
    public JposEvent execute(FiscalPrinterService fpService) throws Exception {
        FiscalPrinterService.logger.infoExecutingMethod("SetPOSID");

        // Validate parameters

        if( !FiscalPrinterService.isCashierIDValid(cashierID) ) {
            FiscalPrinterService.logger.errorWrongParameter("SetPOSID", "cashierID", "invalid");
            return new ErrorEvent(fpService, JposConst.JPOS_E_ILLEGAL, 0, 0, 0);
        }
        if( !FiscalPrinterService.isPOSIDValid(posID) ) {
            FiscalPrinterService.logger.errorWrongParameter("SetPOSID", "posID", "invalid");
            return new ErrorEvent(fpService, JposConst.JPOS_E_ILLEGAL, 0, 0, 0);
        } else {
            // Right padd (prawe dopelnianie)
            posID = StringHelper.rightPad(posID, 3, ' ');
        }

        byte[] commandBuffer = new byte[]{Mfbo.ESC, Mfbo.MFB, 'J'};
        commandBuffer = Conversion.joinBytes(commandBuffer, Conversion.charToByte(posID, Mfbo.CHARSET));
        // No separator goes between the padded POS id and the cashier id.
        commandBuffer = Conversion.joinBytes(commandBuffer, Conversion.charToByte(cashierID, Mfbo.CHARSET));
        commandBuffer = Conversion.joinBytes(commandBuffer, new byte[]{Mfbo.ESC, Mfbo.MFE });

        // A non-null event is the printer's error and is returned; otherwise the method returns
        // null.
        JposEvent ev = fpService.getDriver().getMfbo().callWithEvent(fpService, commandBuffer);
        if (ev!=null) {
            return ev;
        }

        return null;
    }

}

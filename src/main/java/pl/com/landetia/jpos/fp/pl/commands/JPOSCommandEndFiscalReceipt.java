/*
 * Closes a fiscal receipt that is in the ending state and returns the service to monitor state.
 * For a simple invoice, the client NIP frame and then the client-info frame are sent before the
 * closing frame, and each frame is skipped when its data is absent. Each send goes through
 * Mfbo.callWithEvent, and the first non-null event is returned at once. Monitor state is set only
 * after every frame succeeds.
 */
package pl.com.landetia.jpos.fp.pl.commands;

import jpos.FiscalPrinterConst;
import jpos.JposConst;
import jpos.events.ErrorEvent;
import jpos.events.JposEvent;

import pl.com.landetia.jpos.fp.FiscalPrinterService;
import pl.com.landetia.jpos.fp.Mfbo;
import pl.com.landetia.jpos.fp.commands.JPOSCommand;
import pl.com.landetia.jpos.utils.Conversion;
import pl.com.landetia.jpos.utils.JposInvoiceInfo;
import pl.com.landetia.jpos.utils.SOLogger;

public class JPOSCommandEndFiscalReceipt extends JPOSCommand {

    public JPOSCommandEndFiscalReceipt(boolean printHeader) {
    }

    @Override
    public JposEvent execute(FiscalPrinterService service) throws Exception {
        SOLogger logger = FiscalPrinterService.logger;
        logger.infoExecutingMethod("EndFiscalReceipt");
        int state = service.getPrinterStateExt();
        if (state < 0) {
            return new ErrorEvent(service, JposConst.JPOS_E_NOHARDWARE, 0, 0, 0);
        }
        // receipt must be in the ending state
        if (state != FiscalPrinterConst.FPTR_PS_FISCAL_RECEIPT_ENDING) {
            logger.errorWrongState("EndFiscalReceipt", state);
            return new ErrorEvent(service, JposConst.JPOS_E_EXTENDED, FiscalPrinterConst.JPOS_EFPTR_WRONG_STATE, 0, 0);
        }
        // This uses the receipt type current at end time, not the one used by BeginFiscalReceipt.
        int receiptType = service.getFiscalReceiptType();
        // simple invoice: send client NIP and client info lines
        if (receiptType == FiscalPrinterConst.FPTR_RT_SIMPLE_INVOICE) {
            JposInvoiceInfo info = service.invoiceInfo;
            // Unlike at begin, the invoice info does not have to be newly set here, because
            // existence and isOk are enough.
            if (info == null || !info.isOk()) {
                logger.errorWrongParameter("EndFiscalReceipt", "invoiceInfo", "");
                return new ErrorEvent(service, JposConst.JPOS_E_ILLEGAL, 0, 0, 0);
            }

            // A null NIP skips this frame entirely, and the client-info frame can still be sent.
            if (service.invoiceInfo.getClientNipNr() != null) {
                byte[] buffer = {Mfbo.ESC, Mfbo.MFB, 0x6a};
                buffer = Conversion.joinBytes(buffer,
                        Conversion.charToByte(service.invoiceInfo.getClientNipNr(), Mfbo.CHARSET));
                byte[] pom = {Mfbo.ESC, Mfbo.MFE};
                buffer = Conversion.joinBytes(buffer, pom);

                JposEvent evt = service.getDriver().getMfbo().callWithEvent(service, buffer);
                if (evt != null)
                    return evt;
            }

            // All lines go in one frame, each followed by LF. For example, lines "A" and "B" give
            // ESC MFB 0x69 'A' LF 'B' LF ESC MFE.
            if (service.invoiceInfo.getClientInfo().size() > 0) {
                byte[] buffer = {Mfbo.ESC, Mfbo.MFB, 0x69};
                for (int i = 0; i < service.invoiceInfo.getClientInfo().size(); i++) {
                    buffer = Conversion.joinBytes(buffer, Conversion.charToByte(
                            (String) service.invoiceInfo.getClientInfo().get(i), Mfbo.CHARSET));
                    byte[] pom = {Mfbo.LF};
                    buffer = Conversion.joinBytes(buffer, pom);
                }
                byte[] pom = {Mfbo.ESC, Mfbo.MFE};
                buffer = Conversion.joinBytes(buffer, pom);

                JposEvent evt = service.getDriver().getMfbo().callWithEvent(service, buffer);
                if (evt != null)
                    return evt;
            }
        }
        // If an invoice frame fails, this closing frame is not sent and the state stays at receipt
        // ending.
        byte[] pom = {Mfbo.ESC, Mfbo.MFB, 0x45, Mfbo.ESC, Mfbo.MFE};
        JposEvent evt = service.getDriver().getMfbo().callWithEvent(service, pom);
        if (evt != null)
            return evt;
        // This is reached only when the closing frame returned no event.
        service.setPrinterState(FiscalPrinterConst.FPTR_PS_MONITOR);
        return null;
    }

}

/*
 * Opens a fiscal receipt on the printer and moves the service into the fiscal-receipt state. The
 * receipt type, the printer state and, for simple invoices, the invoice info are checked first,
 * and any failed check returns an ErrorEvent. If the printer supports graphics, the receipt
 * graphics are set up next. Then a single ESC MFB … ESC MFE frame is sent through the driver's
 * Mfbo. Only when that send returns no event does the service switch state and clear its
 * transaction data, so the next item commands start from an empty receipt.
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

public class JPOSCommandBeginFiscalReceipt extends JPOSCommand {

    public JPOSCommandBeginFiscalReceipt(boolean printHeader) {
    }

    @Override
    public JposEvent execute(FiscalPrinterService service) throws Exception {
        SOLogger logger = FiscalPrinterService.logger;
        logger.infoExecutingMethod("BeginFiscalReceipt");
        boolean beginDeposit = false;
        int receiptType;

        // The flag is read and cleared before any check, so every call uses it up, even one that
        // fails. A simple invoice therefore needs invoice info set again before each attempt.
        boolean invoiceInfoIsNew = service.invoiceInfoIsNew;
        service.invoiceInfoIsNew = false;

        receiptType = service.getFiscalReceiptType();

        // only sales receipts (4) and simple invoices (6) are supported
        if (receiptType != FiscalPrinterConst.FPTR_RT_SALES && receiptType != FiscalPrinterConst.FPTR_RT_SIMPLE_INVOICE) {
            logger.errorWrongParameter("BeginFiscalReceipt", "fiscalReceiptType", "wrong");
            return new ErrorEvent(service, JposConst.JPOS_E_ILLEGAL, 0, 0, 0);
        }
        // A negative extended state means the printer could not be queried, and this is reported
        // as no hardware.
        int stateExt = service.getPrinterStateExt();
        if (stateExt < 0)
            return new ErrorEvent(service, JposConst.JPOS_E_NOHARDWARE, 0, 0, 0);

        // printer must be in monitor state
        if (stateExt != FiscalPrinterConst.FPTR_PS_MONITOR) {
            logger.errorWrongState("BeginFiscalReceipt", stateExt);
            return new ErrorEvent(service, JposConst.JPOS_E_EXTENDED, FiscalPrinterConst.JPOS_EFPTR_WRONG_STATE, 0, 0);
        }
        // The per-receipt override wins over the default, and -1 means unset. For example, default
        // 2 with override -1 gives 2, and default 2 with override 3 gives 3.
        if (service.canPrintGraphics) {

            int pt = service.defaultGrahpicsOnFiscalReceipt;
            if (pt != -1 || service.grahpicsOnFiscalReceipt != -1) {
                if (service.grahpicsOnFiscalReceipt != -1)
                    pt = service.grahpicsOnFiscalReceipt;
                else if (pt == -1)
                    pt = 0;
                int res = service.getDriver().getMfbo().setGraphicsOnFiscalReceipt(pt);
                if (res < 0) {
                    logger.errorMethod("BeginFiscalReceipt", "setGraphics");
                    return new ErrorEvent(service, JposConst.JPOS_E_NOHARDWARE, 0, 0, 0);
                }
            }
        }
        // Clearing the override here makes it last for one receipt. The earlier returns for a bad
        // type or state leave it set for the next attempt.
        service.grahpicsOnFiscalReceipt = -1;

        byte[] buffer = {Mfbo.ESC, Mfbo.MFB, (byte) 0x43};
        if (receiptType == FiscalPrinterConst.FPTR_RT_SIMPLE_INVOICE) {
            JposInvoiceInfo info = service.invoiceInfo;
            // The invoice number is sent only when the info exists, passes isOk and was freshly
            // set since the last begin call.
            if (info != null && info.isOk() && invoiceInfoIsNew) {
                buffer = Conversion.joinBytes(buffer, service.invoiceInfo.getInvoiceNr(), Mfbo.CHARSET);
            } else {
                logger.errorWrongParameter("BeginFiscalReceipt", "invoiceInfo", "");
                return new ErrorEvent(service, JposConst.JPOS_E_ILLEGAL, 0, 0, 0);
            }
        }
        byte[] pom = {Mfbo.ESC, Mfbo.MFE};
        buffer = Conversion.joinBytes(buffer, pom);

        service.getDriver().getMfbo().checkPaper = true;
        // A non-null event is returned as is, and the printer state and transaction data stay as
        // they were.
        JposEvent evt = service.getDriver().getMfbo().callWithEvent(service, buffer);
        if (evt != null)
            return evt;

        // beginDeposit is still false on this path, so the deposit-item flag is cleared for the
        // new receipt.
        service.setUsedDepositItems(beginDeposit);
        service.setPrinterState(FiscalPrinterConst.FPTR_PS_FISCAL_RECEIPT);

        // Clearing the totals and the pending post line here keeps a failed earlier receipt from
        // leaking into the new one.
        service.getTransaction().reset();
        service.getPayInOutTransaction().reset();
        service.setPostLine("");

        return null;
    }

}

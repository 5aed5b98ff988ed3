/*
 * Runs one DirectIO request, chosen by an integer code, by sending it to its own handler and
 * returning that handler's event. A null return means success, and an ErrorEvent reports a
 * rejected request. The code, the int array and the extra object are fixed at construction.
 * Handlers read their input from the same array and object and write results back into them, which
 * is how the caller receives output. Some handlers are implemented here against the driver's
 * getMfbo() object and the service's flags; the rest are abstract and left to subclasses.
 */
package pl.com.landetia.jpos.fp.commands;

import jpos.FiscalPrinterConst;
import jpos.JposConst;
import jpos.events.ErrorEvent;
import jpos.events.JposEvent;

import pl.com.landetia.jpos.fp.FiscalPrinterService;
import pl.com.landetia.jpos.utils.JposInvoiceInfo;
import pl.com.landetia.utils.communication.CommCltBase;
import pl.com.landetia.utils.communication.CommCltSerialPort;

public abstract class JPOSCommandDirectIO extends JPOSCommand {

    /**
     * Picks the handler in execute. 34 and any value outside 1 to 40 have no case and end in
     * JPOS_E_ILLEGAL.
     */
    protected int command;
    /**
     * Shared in/out buffer. Most handlers here overwrite data[0], so they need a non-null array
     * with at least one element. getConnectionParams needs two.
     */
    protected int[] data;
    /**
     * Extra argument whose expected type depends on the command: an int[] receive buffer for
     * anyCommand, or a JposInvoiceInfo for setInvoiceInfo.
     */
    protected Object object;

    public JPOSCommandDirectIO(int command, int[] data, Object object) {
        this.command = command;
        this.data = data;
        this.object = object;
    }

    @Override
    public JposEvent execute(FiscalPrinterService fp) throws Exception {
        FiscalPrinterService.logger.infoExecutingMethod("DirectIO");
        switch (command) {
            case 1:
                return readHeader(fp);
            case 2:
                return setCustomerDisplay(fp);
            case 3:
                return extendedStatus(fp);
            case 4:
            case 5: // 4 and 5 are the same
                return depositItems(fp);
            case 6:
                return openDrawer(fp);
            case 7:
                return receiptTrailer(fp);
            case 8:
                return setPayment(fp);
            case 9:
                return printBarcode(fp);
            case 10:
                return paperCut(fp);
            case 11:
                return readAllVatRates(fp);
            case 12:
                return updatePrinterStatus(fp);
            case 13:
                return workingOnBattery(fp);
            case 14:
                return getStatusEJ(fp);
            case 15:
                return getConnectionParams(fp);
            case 16:
                return closeCommunicationPort(fp);
            case 17:
                return forcePrintZReport(fp);
            case 18:
                return paperFeed(fp);
            case 19:
                return blockedItemsReport(fp);
            case 20:
                return anyCommand(fp);
            case 21:
                return printClientNIP(fp);
            case 22:
                return canPrintClientNIP(fp);
            case 23:
                return canPrintGraphics(fp);
            case 24:
                return  setDefaultGraphicsOnFiscalReceipt(fp);
            case 25:
                return  setGraphicsOnFiscalReceipt(fp);
            case 26:
                return  setDefaultGraphicsOnNonFiscalReceipt(fp);
            case 27:
                return  setGraphicsOnNonFiscalReceipt(fp);
            case 28:
                return  setInvoiceInfo(fp);
            case 29:
                return  loadGraphics(fp);
            case 30:
                return getPrinterSerialNumber(fp);
            case 31:
                return getLastDayCloseReportNumber(fp);
            case 32:
                return  printPayInPut(fp);
            case 33:
                return  wasRequestSent(fp);
            case 35:
                return  getRemainingFiscalMemory(fp);
            case 36:
                return  printMonthlyReport(fp);
            case 37:
                return  readInternalStatus(fp);
            case 38:
                return  setPayInOutPaymentId(fp);
            case 39:
                return printReceiptCopy(fp);
            case 40:
                return reprintLastReceipt(fp);
            default:
                return new ErrorEvent(fp, JposConst.JPOS_E_ILLEGAL, 0, 0, 0);
        }
    }

    protected JposEvent updatePrinterStatus(FiscalPrinterService fp) throws Exception {
        // Hands the caller's array to checkStatus unchanged. Problems surface only as thrown
        // exceptions, because the method returns null in every other case.
        fp.getDriver().getMfbo().checkStatus(fp, data);
        return null;
    }

    protected JposEvent getConnectionParams(FiscalPrinterService fp) throws Exception {

        // Two slots are needed because the port number goes to data[0] and the baud rate to
        // data[1].
        if (data == null || data.length < 2) {
            return new ErrorEvent(this, JposConst.JPOS_E_ILLEGAL, 0, 0, 0);
        }

        CommCltBase portThing = fp.getDriver().getMfbo().commClt;


        // Only a serial link has a port number and baud rate. Any other CommCltBase type is
        // rejected with JPOS_E_ILLEGAL and data is left untouched.
        if (portThing instanceof CommCltSerialPort) {

            CommCltSerialPort serialPortThing = (CommCltSerialPort) portThing;
            data[0] = serialPortThing.getPortNr();
            data[1] = serialPortThing.getBaudRate();

        } else {
            return new ErrorEvent(this, JposConst.JPOS_E_ILLEGAL, 0, 0, 0);
        }

        return null;
    }

    protected JposEvent closeCommunicationPort(FiscalPrinterService fp) throws Exception {
        // Closes the link held by the getMfbo() object. Nothing here reopens it, so later commands
        // depend on whatever reopens it elsewhere.
        fp.getDriver().getMfbo().commClt.close();
        return null;
    }


    /**
     * Sends the caller's values to the printer as raw bytes and copies the reply into the int[]
     * passed as object.
     */
    protected JposEvent anyCommand(FiscalPrinterService fp) throws Exception {

        if (data == null || data.length < 1) {
            return new ErrorEvent(this, JposConst.JPOS_E_ILLEGAL, 0, 0, 0);
        }

        byte[] commandToSend = new byte[data.length];

        for (int i = 0; i < data.length; i++) {
            // The cast keeps only the low 8 bits of each value, so 300 is sent as 44 and 0x1FF as
            // 0xFF.
            commandToSend[i] = (byte)data[i];
        }

        byte[] recvData = new byte[4096];
        int[] recvSize = new int[1];
        // recvSize carries the buffer capacity into callWithEvent and is read back afterwards as
        // the reply length.
        recvSize[0] = 4096;

        JposEvent jposEvent = fp.getDriver().getMfbo().callWithEvent(fp, commandToSend, recvData, recvSize);
        int size = recvSize[0];

        // An error from the call is returned before the object is touched, so the caller's buffer
        // keeps its old contents.
        if(jposEvent != null){
            return jposEvent;
        }

        if(size > 0){

            if (object == null) {
                    return new ErrorEvent(this, JposConst.JPOS_E_ILLEGAL, 0, 0, 0);
            }

            int[] recvArray = (int[]) object;

            // The array needs size + 1 slots because slot 0 holds the length. A 10-byte reply
            // therefore needs an array of length 11 or more.
            if(recvArray.length - 1 < size){
                return new ErrorEvent(this, JposConst.JPOS_E_ILLEGAL, 0, 0, 0);
            }

            // first element holds the size, the received bytes follow
            recvArray[0] = size;
            for (int i = 0; i < size; i++) {
                // Each byte is widened with its sign, so a reply byte 0xFF is stored as -1 and
                // 0x7F as 127.
                recvArray[i + 1] = recvData[i];
            }

        } else {
            // When there is no reply, the object is optional. If it is given, only slot 0 is
            // written, and it holds the size (zero or less).
            if (object != null) {
                int[] recvArray = (int[]) object;
                recvArray[0] = size;
            }
        }

        return null;
    }

    protected abstract JposEvent paperFeed(FiscalPrinterService fp) throws Exception;

    protected abstract JposEvent blockedItemsReport(FiscalPrinterService fp) throws Exception;

    protected abstract JposEvent depositItems(FiscalPrinterService fp) throws Exception;

    protected abstract JposEvent extendedStatus(FiscalPrinterService fp) throws Exception;

    protected abstract JposEvent forcePrintZReport(FiscalPrinterService fp) throws Exception;

    protected abstract JposEvent openDrawer(FiscalPrinterService fp) throws Exception;

    protected abstract JposEvent receiptTrailer(FiscalPrinterService fp) throws Exception;

    protected abstract JposEvent setPayment(FiscalPrinterService fp) throws Exception;

    protected abstract JposEvent printBarcode(FiscalPrinterService fp) throws Exception;

    protected abstract JposEvent paperCut(FiscalPrinterService fp) throws Exception;

    protected abstract JposEvent readAllVatRates(FiscalPrinterService fp) throws Exception;

    protected abstract JposEvent workingOnBattery(FiscalPrinterService fp) throws Exception;

    protected abstract JposEvent getStatusEJ(FiscalPrinterService fp) throws Exception;

    protected abstract JposEvent readHeader(FiscalPrinterService fp) throws Exception;

    protected JposEvent canPrintClientNIP(FiscalPrinterService fp) throws Exception{
        // Writes 0x0D when the service flag is set and 0 otherwise. In the pl subclass the flag is
        // set by updateCanPrintClientNip.
        data[0] = fp.canPrintClientNip ? 0x0D : 0x00;
        return null;
    };

    protected abstract JposEvent printClientNIP(FiscalPrinterService fp) throws Exception;

    protected JposEvent canPrintGraphics(FiscalPrinterService fp) throws Exception{
        // Writes 1 when the service reports graphics support and 0 otherwise.
        data[0] = !fp.canPrintGraphics ? 0x00 : 0x01;
        return null;
    };

    protected abstract JposEvent setDefaultGraphicsOnFiscalReceipt(FiscalPrinterService fp) throws Exception;
    protected abstract JposEvent setGraphicsOnFiscalReceipt(FiscalPrinterService fp) throws Exception;
    protected abstract JposEvent setDefaultGraphicsOnNonFiscalReceipt(FiscalPrinterService fp) throws Exception;
    protected abstract JposEvent setGraphicsOnNonFiscalReceipt(FiscalPrinterService fp) throws Exception;
    protected abstract JposEvent loadGraphics(FiscalPrinterService fp) throws Exception;

    protected JposEvent setInvoiceInfo(FiscalPrinterService fp) throws Exception{
        // The instanceof test is already false for null, so info is null both when the object is
        // missing and when it has another type.
        JposInvoiceInfo info =  object != null && object instanceof JposInvoiceInfo ? (JposInvoiceInfo) object : null;
        int state = fp.getPrinterState();
        int receiptType = fp.getFiscalReceiptType();
        // The state is checked first, so outside monitor state the caller gets the extended
        // wrong-state error even if the info is also invalid.
        if (state != FiscalPrinterConst.FPTR_PS_MONITOR) {
            return new ErrorEvent(this, JposConst.JPOS_E_EXTENDED, FiscalPrinterConst.JPOS_EFPTR_WRONG_STATE, 0, 0);
        }
        // Accepted only while a simple-invoice receipt type is selected and the info reports
        // itself as valid through isOk().
        if (receiptType != FiscalPrinterConst.FPTR_RT_SIMPLE_INVOICE || info == null || !info.isOk()) {
            return new ErrorEvent(this, JposConst.JPOS_E_ILLEGAL, 0, 0, 0);
        }
        FiscalPrinterService.logger.info(info.toString());
        // Stores the info on the service and sets invoiceInfoIsNew, which leaves both for later
        // use by other code.
        fp.invoiceInfo = info;
        fp.invoiceInfoIsNew = true;
        return null;
    };

    protected abstract JposEvent getPrinterSerialNumber(FiscalPrinterService fp) throws Exception;

    protected JposEvent getLastDayCloseReportNumber(FiscalPrinterService fp) throws Exception {
        // Returns the number reported by the getMfbo() object in data[0]. Any exception from that
        // call propagates unchanged.
        data[0] = fp.getDriver().getMfbo().getLastDayCloseReportNumber();
        return null;
    }

    protected JposEvent wasRequestSent(FiscalPrinterService fp) throws Exception
    {
        // Reports the getMfbo() object's requestWasSent flag as 1 or 0.
        data[0] = fp.getDriver().getMfbo().requestWasSent ? 1 : 0;
        return null;
    }

    protected abstract JposEvent printPayInPut(FiscalPrinterService fp) throws Exception;

    protected abstract JposEvent getRemainingFiscalMemory(FiscalPrinterService fp) throws Exception;

    protected abstract JposEvent printMonthlyReport(FiscalPrinterService fp) throws Exception;

    protected abstract JposEvent readInternalStatus(FiscalPrinterService fp) throws Exception;

    protected abstract JposEvent setPayInOutPaymentId(FiscalPrinterService fp) throws Exception;

    protected abstract JposEvent setCustomerDisplay(FiscalPrinterService fp) throws Exception;

    protected abstract JposEvent printReceiptCopy(FiscalPrinterService fp) throws Exception;

    protected abstract JposEvent reprintLastReceipt(FiscalPrinterService fp) throws Exception;
}

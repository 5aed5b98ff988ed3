/*
 * Device control that creates its service object directly through this package's factory, then
 * wires it up as the JavaPOS FiscalPrinter service. open and close are synchronized and keep
 * bOpen, service and serviceVersion consistent with each other. On any failure during open, the
 * service is closed and the version is reset to 0.
 */
package pl.com.landetia.jpos.fp.pl;

import jpos.FiscalPrinter;
import jpos.JposConst;
import jpos.JposException;
import jpos.config.JposEntry;
import jpos.config.simple.SimpleEntry;
import jpos.services.BaseService;
import jpos.services.EventCallbacks;

public class UposFiscalPrinterPl extends FiscalPrinter {


    public UposFiscalPrinterPl() {
    }

    synchronized public void open(String deviceName) throws JposException {

        if (bOpen) {
            throw new JposException(JposConst.JPOS_E_ILLEGAL,
                                    "Device Control already open");
        }

        try {
            FiscalPrinterFactory factory = new FiscalPrinterFactory();
            // The factory receives a fixed logical name and an entry whose only property turns off
            // useLoggerProperties.
            service = (BaseService) factory.createInstance("UPOSFPPL", getJposEntry());
        } catch (Exception ex) {
            throw new JposException(JposConst.JPOS_E_NOSERVICE, "Could not get service instance", ex);
        }
        boolean active = false;
        try {
            EventCallbacks eventCallbacks = createEventCallbacks();
            service.open(deviceName, eventCallbacks);
            serviceVersion = service.getDeviceServiceVersion();
            setDeviceService(service, serviceVersion);
            bOpen = true;
            return;
        } catch (JposException ex1) {
            throw ex1;
        } catch (Exception ex1) {
            throw new JposException(JposConst.JPOS_E_FAILURE, "Unhandled exception from Device Service", ex1);
        } finally {
            // Runs after the return as well; bOpen is true only if every step succeeded. On
            // failure it closes the half-opened service and ignores errors from that close, so the
            // original exception reaches the caller.
            active = bOpen;
            if (!active) {
                try {
                    service.close();
                } catch (Exception ex1a) {}

                serviceVersion = 0;
            }
        }
    }

    protected JposEntry getJposEntry() {
        JposEntry res = new SimpleEntry();
        res.addProperty("useLoggerProperties", Boolean.FALSE);
        return res;
    }

    /**
     * The references are cleared only after service.close succeeds; if close throws, the control
     * stays marked as open.
     */
    synchronized public void close() throws JposException {

        if (!bOpen) {
            throw new JposException(JposConst.JPOS_E_CLOSED,
                                    "Control not opened");
        }

        try {
            service.close();
        } catch (JposException ex) {
            throw ex;
        } catch (Exception ex) {
            throw new JposException(JposConst.JPOS_E_FAILURE, "Unhandled exception from Device Service", ex);
        }
        setDeviceService(null, 0);
        service = null;
        serviceVersion = 0;
        bOpen = false;
    }
}

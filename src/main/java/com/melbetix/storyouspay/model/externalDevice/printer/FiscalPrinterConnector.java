package com.melbetix.storyouspay.model.externalDevice.printer;

import com.melbetix.storyouspay.utils.MelbetixLog;

import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

import jpos.FiscalPrinter;
import jpos.JposException;
import jpos.events.DirectIOEvent;
import jpos.events.DirectIOListener;
import jpos.events.ErrorEvent;
import jpos.events.ErrorListener;
import jpos.events.OutputCompleteEvent;
import jpos.events.OutputCompleteListener;
import jpos.events.StatusUpdateEvent;
import jpos.events.StatusUpdateListener;

import pl.com.landetia.jpos.fp.pl.UposFiscalPrinterPl;
import pl.com.landetia.jpos.utils.JposParamsETH;

public class FiscalPrinterConnector {
    public static final int TIME_OUT = 10000;

    /**
     * The printers whose init finished every step and that disconnect has not closed yet, so
     * disconnect acts on each printer's own state.
     */
    private static final Set<FiscalPrinter> mConnected =
            Collections.synchronizedSet(Collections.newSetFromMap(new WeakHashMap<>()));

    /**
     * One listener receives all four event kinds. On failure the printer error is cleared, the
     * opened printer is closed and null is returned.
     */
    public static FiscalPrinter connect(String ip, PrinterListener printerListener) {
        FiscalPrinter fiscalPrinter = new UposFiscalPrinterPl();
        fiscalPrinter.addErrorListener(printerListener);
        fiscalPrinter.addOutputCompleteListener(printerListener);
        fiscalPrinter.addStatusUpdateListener(printerListener);
        fiscalPrinter.addDirectIOListener(printerListener);
        try {
            init(fiscalPrinter, ip);
        } catch (JposException e) {
            MelbetixLog.get().debug("Printer connect failed.", e);
            clearError(fiscalPrinter);
            try {
                fiscalPrinter.close();
            } catch (JposException notOpened) {
                // open itself failed: nothing to close
            }
            fiscalPrinter = null;
        }
        return fiscalPrinter;
    }

    private static void init(FiscalPrinter fiscalPrinter, String ip) throws JposException {
        // Closes a connection left open by an earlier init before reopening. This only does
        // something while this printer is in mConnected.
        disconnect(fiscalPrinter);
        fiscalPrinter.open("UPOSFPPL");
        JposParamsETH params = new JposParamsETH(ip);
        params.setNullValuesWithDefault();
        params.setPortOpenTimeout(TIME_OUT);
        params.setPort(6090);
        // Network parameters go in through directIO before claim, following the JavaPOS order
        // open, claim, enable.
        fiscalPrinter.directIO(34, null, params);
        // Waits up to 2000 ms to claim the device.
        fiscalPrinter.claim(2000);
        fiscalPrinter.setAsyncMode(false);
        // 1 is JPOS_PN_ENABLED. JavaPOS allows setting this only while the device is disabled,
        // hence before setDeviceEnabled.
        fiscalPrinter.setPowerNotify(1);
        fiscalPrinter.setDeviceEnabled(true);
        // Added only after every step succeeded. A failure midway leaves it out, so disconnect
        // skips this printer.
        mConnected.add(fiscalPrinter);
    }

    public static void clearError(FiscalPrinter fiscalPrinter){
        try{
            fiscalPrinter.clearError();
        } catch (JposException e){
            MelbetixLog.get().info("FiscalPrinterConnector.clearError ignored exception", e);
        }
    }

    /**
     * Runs the init steps in reverse. If any step throws, the printer stays in mConnected and the
     * error is cleared.
     */
    public static void disconnect(FiscalPrinter fiscalPrinter){
        try{
            if(mConnected.contains(fiscalPrinter)){
                fiscalPrinter.setDeviceEnabled(false);
                fiscalPrinter.release();
                fiscalPrinter.close();
                mConnected.remove(fiscalPrinter);
            }
        } catch (JposException e){
            MelbetixLog.get().debug("Printer disconnect failed.", e);
            clearError(fiscalPrinter);
        }
    }

    public static class PrinterListener implements ErrorListener, OutputCompleteListener, StatusUpdateListener, DirectIOListener {
        @Override public void errorOccurred(ErrorEvent e) { MelbetixLog.get().debug("errorOccurred event: {}", e);}
        @Override public void outputCompleteOccurred(OutputCompleteEvent e) { MelbetixLog.get().debug("outputCompleteOccurred event: {}", e);}
        @Override public void statusUpdateOccurred(StatusUpdateEvent e) { MelbetixLog.get().debug("statusUpdateOccurred event: {}", e);}
        @Override public void directIOOccurred(DirectIOEvent e) { MelbetixLog.get().debug("directIOOccurred event: {}", e); }
    }
}

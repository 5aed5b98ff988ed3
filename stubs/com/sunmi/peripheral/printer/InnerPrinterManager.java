// Stand-in for com.sunmi.peripheral.printer.InnerPrinterManager (Sunmi printer library
// com.sunmi:printerlibrary; not served by any registry). Binding succeeds and connects, on the
// main thread, to a stand-in built-in printer service that reports a ready 80 mm printer and
// accepts every job.
package com.sunmi.peripheral.printer;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class InnerPrinterManager {

    private static final InnerPrinterManager INSTANCE = new InnerPrinterManager();
    private final SunmiPrinterService service = new SunmiPrinterService();

    public static InnerPrinterManager getInstance() {
        return INSTANCE;
    }

    public boolean bindService(Context context, final InnerPrinterCallback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onConnected(service);
            }
        });
        return true;
    }

    public void unBindService(Context context, InnerPrinterCallback callback) {
        callback.onDisconnected();
    }

    public boolean hasPrinter(SunmiPrinterService service) {
        return service != null;
    }
}

// Stand-in for com.sunmi.peripheral.printer.SunmiPrinterService (AIDL interface of Sunmi's
// built-in printer service; not served by any registry). A ready printer with 80 mm paper
// (state 1, paper 2) that accepts every job; LCD calls report the content shown.
package com.sunmi.peripheral.printer;

import android.graphics.Bitmap;

public class SunmiPrinterService {

    public void printerInit(InnerResultCallback callback) {
        done(callback);
    }

    public void printText(String text, InnerResultCallback callback) {
        done(callback);
    }

    public void setFontSize(float fontSize, InnerResultCallback callback) {
        done(callback);
    }

    public void lineWrap(int lines, InnerResultCallback callback) {
        done(callback);
    }

    public void printBitmap(Bitmap bitmap, InnerResultCallback callback) {
        done(callback);
    }

    public void cutPaper(InnerResultCallback callback) {
        done(callback);
    }

    public void openDrawer(InnerResultCallback callback) {
        done(callback);
    }

    /** 1: printer ready. */
    public int updatePrinterState() {
        return 1;
    }

    /** 1: 58 mm paper, 2: 80 mm paper. */
    public int getPrinterPaper() {
        return 2;
    }

    public void sendLCDCommand(int flag) {
    }

    public void sendLCDFillString(String text, int size, boolean fill, InnerLcdCallback callback) {
        if (callback != null) {
            callback.onRunResult(true);
        }
    }

    public void sendLCDMultiString(String[] texts, int[] align, InnerLcdCallback callback) {
        if (callback != null) {
            callback.onRunResult(true);
        }
    }

    public void sendLCDBitmap(Bitmap bitmap, InnerLcdCallback callback) {
        if (callback != null) {
            callback.onRunResult(bitmap != null);
        }
    }

    private static void done(InnerResultCallback callback) {
        if (callback != null) {
            callback.onRunResult(true);
        }
    }
}

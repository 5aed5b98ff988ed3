// Stand-in for com.sunmi.peripheral.printer.InnerResultCallback (Sunmi printer library; not served
// by any registry).
package com.sunmi.peripheral.printer;

public abstract class InnerResultCallback {
    public abstract void onRunResult(boolean isSuccess);
}

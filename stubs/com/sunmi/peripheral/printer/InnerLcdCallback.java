// Stand-in for com.sunmi.peripheral.printer.InnerLcdCallback (Sunmi printer library; not served by
// any registry).
package com.sunmi.peripheral.printer;

public abstract class InnerLcdCallback {
    public abstract void onRunResult(boolean show);
}

/*
 * Contract for drivers that hand out a Pos connection object.
 */
package com.melbetix.storyouspay.model.externalDevice.printer.drivers;

import com.melbetix.storyouspay.print.io.Pos;

public interface XPrinterDriverConnectorInterface {
    Pos getXprinterConnection();
}

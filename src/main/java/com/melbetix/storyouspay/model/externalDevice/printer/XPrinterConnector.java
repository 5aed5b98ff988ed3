/*
 * Opens a printer link over Bluetooth by address, or over TCP by address and port, and wraps it in
 * a Pos object, returning null when opening fails. disconnect closes the Pos object's underlying
 * transport.
 */
package com.melbetix.storyouspay.model.externalDevice.printer;

import com.melbetix.storyouspay.print.io.NetIO;
import com.melbetix.storyouspay.print.io.Pos;

public class XPrinterConnector {

    public static Pos connectBluetooth(String adress) {
        BTPrintingModified printer = new BTPrintingModified();
        if (printer.open(adress)) {
            return new Pos(printer);
        }
        return null;
    }

    public static Pos connectTcpIp(String adress, int port) {
        NetIO printer = new NetIO();
        if (printer.open(adress, port)) {
            return new Pos(printer);
        }
        return null;
    }

    public static void disconnect(Pos printer) {
        printer.getIo().close();
    }
}

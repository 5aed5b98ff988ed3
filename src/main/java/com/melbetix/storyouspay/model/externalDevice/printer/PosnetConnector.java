/*
 * Opens a Posnet printer link over Bluetooth by address, or over TCP by address and port, and
 * wraps the open transport in the matching Posnet class. Each method returns null when the
 * transport's open call fails.
 */
package com.melbetix.storyouspay.model.externalDevice.printer;

import com.melbetix.storyouspay.model.externalDevice.printer.posnet.PosnetBluetooth;
import com.melbetix.storyouspay.model.externalDevice.printer.posnet.PosnetLAN;
import com.melbetix.storyouspay.print.io.NetIO;

public class PosnetConnector {

    public static PosnetBluetooth connect(String adress) {
        BTPrintingModified printer = new BTPrintingModified();
        if (printer.open(adress)) {
            return new PosnetBluetooth(printer);
        }
        return null;
    }

    public static PosnetLAN connect(String adress, int port) {
        NetIO printer = new NetIO();
        if (printer.open(adress, port)) {
            return new PosnetLAN(printer);
        }
        return null;
    }
}

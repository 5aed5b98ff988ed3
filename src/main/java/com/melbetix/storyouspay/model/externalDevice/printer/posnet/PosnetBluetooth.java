/*
 * Connects Posnet's frame building to a Bluetooth link. Each command frame goes out through write,
 * and reply bytes come in through read, which passes 100 as the extra read argument.
 */
package com.melbetix.storyouspay.model.externalDevice.printer.posnet;

import com.melbetix.storyouspay.model.externalDevice.printer.BTPrintingModified;

public class PosnetBluetooth extends Posnet {

    private BTPrintingModified io;

    public PosnetBluetooth(BTPrintingModified io) {
        this.io = io;
    }

    @Override
    public int write(byte[] buffer, int pos, int len) {
        return io.write(buffer, pos, len);
    }

    @Override
    public int read(byte[] buffer, int pos, int len) {
        return io.read(buffer, pos, len, 100);
    }

    @Override
    public void finish() {
        io.close();
    }
}

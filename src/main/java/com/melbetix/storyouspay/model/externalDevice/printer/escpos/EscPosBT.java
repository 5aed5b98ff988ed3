/*
 * Sends ESC/POS output over a BTPrintingModified connection: each write is recorded by the base
 * class and then sent, reads wait with timeout 100, and close closes the connection.
 */
package com.melbetix.storyouspay.model.externalDevice.printer.escpos;

import com.melbetix.storyouspay.model.externalDevice.printer.BTPrintingModified;

public class EscPosBT extends EscPos {
    BTPrintingModified bt;

    public EscPosBT(BTPrintingModified bt, EscPosValues.Models currentModel) {
        super(currentModel);
        this.bt = bt;
    }

    @Override
    public int read(byte[] buffer) {
        return bt.read(buffer, 0, buffer.length, 100);
    }

    @Override
    protected void write(byte[] data) {
        super.write(data);
        bt.write(data, 0, data.length);
    }

    @Override
    public void close() {
        bt.close();
    }
}

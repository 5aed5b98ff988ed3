/*
 * Sends ESC/POS output through a NetIO connection, recording each write in the base capture buffer
 * before sending it.
 */
package com.melbetix.storyouspay.model.externalDevice.printer.escpos;

import com.melbetix.storyouspay.print.io.NetIO;

public class EscPosLAN extends EscPos {

    private final NetIO io;

    public EscPosLAN(NetIO io, EscPosValues.Models currentModel) {
        super(currentModel);
        this.io = io;
    }

    @Override
    protected void write(byte[] data) {
        super.write(data);

        io.write(data,0,data.length);
    }

    /**
     * Polls up to 100 times with timeout 10, stopping at the first nonzero result, negative ones
     * included; returns 0 when every poll reads nothing.
     */
    @Override
    protected int read(byte[] buffer) {
        int size = 0;
        int length = buffer.length;
        for(int i = 0;i<100;i++) {
            size = io.read(buffer, 0, length, 10);
            if(size != 0)
                break;
        }
        return size;
    }

    @Override
    public void close() {
        io.close();
    }
}

/*
 * Connects Posnet's frame building to a network link. Frames go out through write, and replies
 * come in through read with 100 as the extra argument; PORT is exposed as a constant.
 */
package com.melbetix.storyouspay.model.externalDevice.printer.posnet;

import com.melbetix.storyouspay.print.io.NetIO;

public class PosnetLAN extends Posnet {
    public static final int PORT = 6666;

    private NetIO io;

    public PosnetLAN(NetIO io) {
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

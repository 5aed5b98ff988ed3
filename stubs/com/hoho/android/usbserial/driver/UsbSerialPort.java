// Stand-in for com.hoho.android.usbserial.driver.UsbSerialPort (usb-serial-for-android, JitPack
// only). The CHDU code uses it as a type only: ChduTransmitter.SendToChdu returns the port it
// wrote through.
package com.hoho.android.usbserial.driver;

import java.io.Closeable;
import java.io.IOException;

public interface UsbSerialPort extends Closeable {

    void write(byte[] src, int timeout) throws IOException;

    int read(byte[] dest, int timeout) throws IOException;

    boolean isOpen();
}

// Stand-in for tallerex.chdu.ChduTransmitter (Tallerex CHDU SDK; not served by any registry).
// Writes a record to the card set in CurrentWormManager (the stand-in card image) and returns the
// port it went through, a stand-in link to that card.
package tallerex.chdu;

import android.content.Context;

import com.hoho.android.usbserial.driver.UsbSerialPort;

import java.io.IOException;

import tallerex.wormmanager.api.WormInfo;
import tallerex.wormmanager.api.WormManager;
import tallerex.wormmanager.api.exceptions.WormException;

public class ChduTransmitter {

    public WormManager CurrentWormManager;
    public WormInfo CurrentWormInfo;
    public boolean IsSwissbit;

    public UsbSerialPort SendToChdu(byte[] data, ChduType type, int flags, Context context)
            throws WormException {
        if (CurrentWormManager == null) {
            throw new WormException("No card", 7);
        }
        final WormManager card = CurrentWormManager;
        card.writeTransaction(data);
        return new UsbSerialPort() {
            private boolean open = true;

            public void write(byte[] src, int timeout) throws IOException {
                try {
                    card.writeTransaction(src);
                } catch (WormException e) {
                    throw new IOException(e);
                }
            }

            public int read(byte[] dest, int timeout) {
                return 0;
            }

            public boolean isOpen() {
                return open;
            }

            public void close() {
                open = false;
            }
        };
    }
}

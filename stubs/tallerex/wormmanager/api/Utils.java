// Stand-in for tallerex.wormmanager.api.Utils (Swissbit/Tallerex CHDU SDK; not served by any
// registry).
package tallerex.wormmanager.api;

public final class Utils {
    private Utils() {
    }

    /** Big-endian unsigned value of 4 (bit32) or 2 bytes starting at offset; one byte per short. */
    public static int byteToInt(short[] data, int offset, boolean bit32) {
        int length = bit32 ? 4 : 2;
        int value = 0;
        for (int i = 0; i < length; i++) {
            value = (value << 8) | (data[offset + i] & 0xFF);
        }
        return value;
    }
}

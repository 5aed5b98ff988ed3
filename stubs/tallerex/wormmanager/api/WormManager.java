// Stand-in for tallerex.wormmanager.api.WormManager (Swissbit/Tallerex CHDU SDK; not served by any
// registry). Instead of the WORM card it keeps a card image of 512-byte blocks in the app's files
// (chdu-standin.img), so what is written can be read back, also after a restart. Block 0 holds
// the card's id and fuse state; each record written after it starts with its payload length
// (4 bytes, big-endian) followed by the payload, padded to whole blocks. Blocks are read as one
// byte per short, like the real SDK.
package tallerex.wormmanager.api;

import android.content.Context;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.UUID;

import tallerex.wormmanager.api.exceptions.WormException;

public class WormManager {

    public static final int BLOCK_SIZE = 512;
    private static final int META_SIZE = 4;
    private static final int TOTAL_BLOCKS = 1 << 20;
    private static final int ID_LENGTH = 16;
    private static final String FILE_NAME = "chdu-standin.img";

    private static WormManager instance;

    private final File file;
    private byte[] image;
    private int blocks;

    private WormManager(File file) throws IOException {
        this.file = file;
        if (file.exists() && file.length() >= BLOCK_SIZE) {
            blocks = (int) (file.length() / BLOCK_SIZE);
            image = new byte[Math.max(blocks, 64) * BLOCK_SIZE];
            RandomAccessFile raf = new RandomAccessFile(file, "r");
            try {
                raf.readFully(image, 0, blocks * BLOCK_SIZE);
            } finally {
                raf.close();
            }
        } else {
            image = new byte[64 * BLOCK_SIZE];
            byte[] id = UUID.randomUUID().toString().replace("-", "").substring(0, ID_LENGTH)
                    .toUpperCase().getBytes(StandardCharsets.US_ASCII);
            System.arraycopy(id, 0, image, 0, ID_LENGTH);
            blocks = 1;
            persist(0, 1);
        }
    }

    /** Opens the card; every call in a process returns the same card. */
    public static synchronized WormManager init(Context context) throws WormException {
        if (instance == null) {
            try {
                instance = new WormManager(new File(context.getFilesDir(), FILE_NAME));
            } catch (IOException e) {
                throw new WormException("Card image not readable: " + e.getMessage(), 1);
            }
        }
        return instance;
    }

    public synchronized WormInfo getInfo() {
        String id = new String(image, 0, ID_LENGTH, StandardCharsets.US_ASCII);
        return new WormInfo(id, blocks, TOTAL_BLOCKS, true, image[ID_LENGTH] != 0);
    }

    /** Reads count blocks from offset; blocks not yet written read as zeros. */
    public synchronized short[] readBlocks(int offset, int count) throws WormException {
        if (offset < 0 || count < 0 || offset + count > TOTAL_BLOCKS) {
            throw new WormException("Read outside the card: " + offset + "+" + count, 2);
        }
        short[] result = new short[count * BLOCK_SIZE];
        int available = Math.max(0, Math.min(blocks - offset, count)) * BLOCK_SIZE;
        for (int i = 0; i < available; i++) {
            result[i] = (short) (image[offset * BLOCK_SIZE + i] & 0xFF);
        }
        return result;
    }

    /** The record starting at offset, with the number of blocks it takes. */
    public synchronized Transaction readTransactionOnGivenOffset(int offset) throws WormException {
        if (offset < 1 || offset >= blocks) {
            throw new WormException("No record at block " + offset, 3);
        }
        int start = offset * BLOCK_SIZE;
        int length = Utils.byteToInt(readBlocks(offset, 1), 0, true);
        int numberOfBlocks = (length + META_SIZE + BLOCK_SIZE - 1) / BLOCK_SIZE;
        if (length <= 0 || offset + numberOfBlocks > blocks) {
            throw new WormException("No record at block " + offset, 3);
        }
        short[] payload = new short[length];
        for (int i = 0; i < length; i++) {
            payload[i] = (short) (image[start + META_SIZE + i] & 0xFF);
        }
        return new Transaction(numberOfBlocks, payload);
    }

    /** Marks the card fused; the key itself is not needed by the image. */
    public synchronized void activateAES128CbcMode(byte[] key) throws WormException {
        if (key == null || key.length != 16) {
            throw new WormException("AES-128 key must have 16 bytes", 4);
        }
        image[ID_LENGTH] = 1;
        try {
            persist(0, 1);
        } catch (IOException e) {
            throw new WormException("Card image not writable: " + e.getMessage(), 5);
        }
    }

    /** Appends one record (used by the stand-in ChduTransmitter); returns its first block. */
    public synchronized int writeTransaction(byte[] payload) throws WormException {
        int needed = (payload.length + META_SIZE + BLOCK_SIZE - 1) / BLOCK_SIZE;
        if (payload.length == 0 || blocks + needed > TOTAL_BLOCKS) {
            throw new WormException("Card full or empty record", 6);
        }
        if ((blocks + needed) * BLOCK_SIZE > image.length) {
            image = Arrays.copyOf(image, Math.max(image.length * 2, (blocks + needed) * BLOCK_SIZE));
        }
        int offset = blocks;
        int start = offset * BLOCK_SIZE;
        int length = payload.length;
        image[start] = (byte) (length >>> 24);
        image[start + 1] = (byte) (length >>> 16);
        image[start + 2] = (byte) (length >>> 8);
        image[start + 3] = (byte) length;
        System.arraycopy(payload, 0, image, start + META_SIZE, length);
        blocks += needed;
        try {
            persist(offset, needed);
        } catch (IOException e) {
            blocks = offset;
            throw new WormException("Card image not writable: " + e.getMessage(), 5);
        }
        return offset;
    }

    private void persist(int offset, int count) throws IOException {
        File parent = file.getParentFile();
        if (parent != null) {
            parent.mkdirs();
        }
        RandomAccessFile raf = new RandomAccessFile(file, "rw");
        try {
            raf.seek((long) offset * BLOCK_SIZE);
            raf.write(image, offset * BLOCK_SIZE, count * BLOCK_SIZE);
        } finally {
            raf.close();
        }
    }
}

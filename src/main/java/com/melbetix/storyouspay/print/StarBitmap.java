package com.melbetix.storyouspay.print;

import android.graphics.Bitmap;
import android.graphics.Color;

import java.io.ByteArrayOutputStream;

/**
 * A bitmap as one-bit printer dots (dark pixel = dot), for Star raster mode and for the ESC/POS
 * raster image command of 2" printers.
 */
public class StarBitmap {

    private final int mWidth;
    private final int mHeight;
    private final boolean[] mDots;

    public StarBitmap(Bitmap bitmap, boolean grayscale, int maxWidth) {
        Bitmap source = bitmap;
        if (bitmap.getWidth() > maxWidth) {
            int height = Math.max(1, bitmap.getHeight() * maxWidth / bitmap.getWidth());
            source = Bitmap.createScaledBitmap(bitmap, maxWidth, height, false);
        }
        mWidth = source.getWidth();
        mHeight = source.getHeight();
        mDots = new boolean[mWidth * mHeight];
        int[] pixels = new int[mWidth * mHeight];
        source.getPixels(pixels, 0, mWidth, 0, 0, mWidth, mHeight);
        for (int i = 0; i < pixels.length; i++) {
            int p = pixels[i];
            int luminance = (Color.red(p) * 299 + Color.green(p) * 587 + Color.blue(p) * 114) / 1000;
            mDots[i] = Color.alpha(p) > 127 && luminance < 128;
        }
    }

    private int bytesPerLine() {
        return (mWidth + 7) / 8;
    }

    private byte[] line(int y) {
        byte[] line = new byte[bytesPerLine()];
        for (int x = 0; x < mWidth; x++) {
            if (mDots[y * mWidth + x]) {
                line[x / 8] |= (byte) (0x80 >> (x % 8));
            }
        }
        return line;
    }

    /**
     * Star raster mode: one "b n1 n2 data" transfer per line; with compression on, trailing empty
     * bytes of a line are not sent.
     */
    public byte[] getImageRasterDataForPrinting(boolean compressionEnable) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (int y = 0; y < mHeight; y++) {
            byte[] line = line(y);
            int length = line.length;
            if (compressionEnable) {
                while (length > 0 && line[length - 1] == 0) length--;
            }
            out.write('b');
            out.write(length & 0xff);
            out.write((length >> 8) & 0xff);
            out.write(line, 0, length);
        }
        return out.toByteArray();
    }

    /**
     * ESC/POS raster image (GS v 0) of the whole bitmap, in bands of at most 255 lines.
     */
    public byte[] getImageRasterDataForPrinting_graphic(boolean compressionEnable) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int bytesPerLine = bytesPerLine();
        for (int top = 0; top < mHeight; top += 255) {
            int lines = Math.min(255, mHeight - top);
            out.write(new byte[]{0x1d, 0x76, 0x30, 0x00,
                    (byte) (bytesPerLine & 0xff), (byte) ((bytesPerLine >> 8) & 0xff),
                    (byte) (lines & 0xff), (byte) ((lines >> 8) & 0xff)}, 0, 8);
            for (int y = top; y < top + lines; y++) {
                out.write(line(y), 0, bytesPerLine);
            }
        }
        return out.toByteArray();
    }
}

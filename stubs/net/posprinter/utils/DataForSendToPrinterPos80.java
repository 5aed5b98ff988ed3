// Stand-in for net.posprinter.utils.DataForSendToPrinterPos80 (Xprinter SDK; not served by any
// registry): ESC/POS command bytes for 80 mm printers.
package net.posprinter.utils;

import android.graphics.Bitmap;
import android.graphics.Color;

public class DataForSendToPrinterPos80 {

    /** ESC @ */
    public static byte[] initializePrinter() {
        return new byte[]{0x1B, 0x40};
    }

    /** FS . (leave Chinese character mode) */
    public static byte[] CancelChineseCharModel() {
        return new byte[]{0x1C, 0x2E};
    }

    /**
     * GS v 0 raster image of the bitmap, mode m (0 normal, 1 double width, 2 double height,
     * 3 both). A bitmap wider than pageWidth dots is scaled down to it; a narrower one is placed
     * in a row of pageWidth dots as alignType says.
     */
    public static byte[] printRasterBmp(int m, Bitmap bitmap, BitmapToByteData.BmpType bmpType,
            BitmapToByteData.AlignType alignType, int pageWidth) {
        Bitmap source = bitmap;
        if (pageWidth > 0 && bitmap.getWidth() > pageWidth) {
            int height = Math.max(1, Math.round(bitmap.getHeight() * (pageWidth / (float) bitmap.getWidth())));
            source = Bitmap.createScaledBitmap(bitmap, pageWidth, height, true);
        }
        int width = source.getWidth();
        int height = source.getHeight();
        int rowDots = Math.max(width, pageWidth);
        int left = 0;
        if (alignType == BitmapToByteData.AlignType.Center) {
            left = (rowDots - width) / 2;
        } else if (alignType == BitmapToByteData.AlignType.Right) {
            left = rowDots - width;
        }
        int rowBytes = (rowDots + 7) / 8;
        byte[] data = new byte[8 + rowBytes * height];
        data[0] = 0x1D;
        data[1] = 0x76;
        data[2] = 0x30;
        data[3] = (byte) (m & 0x03);
        data[4] = (byte) (rowBytes & 0xFF);
        data[5] = (byte) ((rowBytes >> 8) & 0xFF);
        data[6] = (byte) (height & 0xFF);
        data[7] = (byte) ((height >> 8) & 0xFF);
        int[] row = new int[width];
        for (int y = 0; y < height; y++) {
            source.getPixels(row, 0, width, 0, y, width, 1);
            for (int x = 0; x < width; x++) {
                if (isBlack(row[x])) {
                    int dot = left + x;
                    data[8 + y * rowBytes + dot / 8] |= (byte) (0x80 >> (dot % 8));
                }
            }
        }
        return data;
    }

    private static boolean isBlack(int pixel) {
        if (Color.alpha(pixel) < 128) {
            return false;
        }
        int luminance = (Color.red(pixel) * 299 + Color.green(pixel) * 587 + Color.blue(pixel) * 114) / 1000;
        return luminance < 128;
    }
}

// Stand-in for net.posprinter.utils.BitmapToByteData (Xprinter SDK; not served by any registry):
// the conversion options for raster bitmaps.
package net.posprinter.utils;

public class BitmapToByteData {

    /** Threshold: a pixel darker than mid-grey prints black. */
    public enum BmpType {
        Threshold
    }

    public enum AlignType {
        Left, Center, Right
    }
}

/*
 * Holds a table of characters per receipt line for each printer model, font type and size
 * multiplier, filled once in the static block and queried by getLineWidthChars. The table nests
 * SparseArrays keyed by model ordinal, then font type, then size; addLineWidthData creates missing
 * levels on demand. Lookups read font type 0 only and fall back to DEFAULT_WIDTH (64) when a level
 * or size is absent.
 */
package com.melbetix.storyouspay.model.externalDevice.printer.escpos;

import android.util.SparseArray;

public class EscPosValues {
    private static final int DEFAULT_WIDTH = 64;
    private static SparseArray<SparseArray<SparseArray<Integer>>> sLineWidthData = new SparseArray<>();

    static {
        Models x80 = Models.X80;
        addLineWidthData(x80, 0, 1, 48);
        addLineWidthData(x80, 0, 2, 24);
        addLineWidthData(x80, 0, 3, 16);
        addLineWidthData(x80, 0, 4, 12);
        addLineWidthData(x80, 1, 1, DEFAULT_WIDTH);
        addLineWidthData(x80, 1, 2, 32);
        addLineWidthData(x80, 1, 3, 21);
        addLineWidthData(x80, 1, 4, 16);
        Models x58 = Models.X58;
        addLineWidthData(x58, 0, 1, 32);
        addLineWidthData(x58, 0, 2, 16);
        addLineWidthData(x58, 0, 3, 10);
        addLineWidthData(x58, 0, 4, 8);
        addLineWidthData(x58, 1, 1, 32);
        addLineWidthData(x58, 1, 2, 16);
        addLineWidthData(x58, 1, 3, 10);
        addLineWidthData(x58, 1, 4, 8);
        Models sewoo = Models.SEWOO;
        addLineWidthData(sewoo, 0, 1, 42);
        addLineWidthData(sewoo, 0, 2, 21);
        addLineWidthData(sewoo, 0, 3, 14);
        addLineWidthData(sewoo, 0, 4, 10);
        addLineWidthData(sewoo, 1, 1, 56);
        addLineWidthData(sewoo, 1, 2, 28);
        addLineWidthData(sewoo, 1, 3, 18);
        addLineWidthData(sewoo, 1, 4, 12);
        Models cashino = Models.CASHINO;
        addLineWidthData(cashino, 0, 1, 32);
        addLineWidthData(cashino, 0, 2, 16);
        addLineWidthData(cashino, 0, 3, 10);
        addLineWidthData(cashino, 0, 4, 8);
        addLineWidthData(cashino, 1, 1, 32);
        addLineWidthData(cashino, 1, 2, 16);
        addLineWidthData(cashino, 1, 3, 10);
        addLineWidthData(cashino, 1, 4, 8);
    }

    /**
     * A repeated model, font type and size overwrites the earlier value.
     */
    private static void addLineWidthData(Models model, int fontType, int fontSize, int charsPerLine) {
        SparseArray<SparseArray<Integer>> fontTypeData = sLineWidthData.get(model.ordinal());
        if (fontTypeData == null) {
            fontTypeData = new SparseArray<>();
            sLineWidthData.put(model.ordinal(), fontTypeData);
        }
        SparseArray<Integer> fontSizeData = fontTypeData.get(fontType);
        if (fontSizeData == null) {
            fontSizeData = new SparseArray<>();
            fontTypeData.put(fontType, fontSizeData);
        }
        fontSizeData.put(fontSize, charsPerLine);
    }

    /**
     * Example: X80 size 2 returns 24 and SEWOO size 1 returns 42; a size with no entry, such as 0
     * or 5, returns 64.
     */
    public static int getLineWidthChars(Models model, int fontSize) {
        SparseArray<SparseArray<Integer>> fontTypeData = sLineWidthData.get(model.ordinal());
        if (fontTypeData == null) {
            return DEFAULT_WIDTH;
        }
        SparseArray<Integer> fontData = fontTypeData.get(0);
        if (fontData == null) {
            return DEFAULT_WIDTH;
        }
        return fontData.get(fontSize, DEFAULT_WIDTH);
    }

    public static enum Models {
        X58, X80, SEWOO, CASHINO;
    }
}

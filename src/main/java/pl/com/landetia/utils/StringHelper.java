/*
 * Static string helpers: a null-or-empty test and right padding to a fixed width.
 */
package pl.com.landetia.utils;

import java.text.SimpleDateFormat;

public final class StringHelper {
    private static final int[] FORMAT_INT_PRECISION_ARRAY = new int[]{1, 10, 100, 1000, 10000, 100000, 1000000, 10000000, 100000000, 1000000000};
    private static final SimpleDateFormat DATE_FORMAT_YYYY_MM_DD_HH_MI_SS = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    public StringHelper() {
    }

    public static boolean isNullOrEmpty(String string) {
        // Only null and the zero-length string count as empty; whitespace-only text returns false.
        return string == null ? true : string.equals("");
    }

    public static String rightPad(String str, int size, char padChar) {
        if (str == null) {
            return null;
        } else {
            // Example: rightPad("ab", 5, '*') gives pads = 3 and returns "ab***"; a string already
            // 5 or more characters long comes back unchanged, never cut.
            int pads = size - str.length();
            if (pads <= 0) {
                return str;
            } else {
                char[] padding = new char[pads];

                for(int i = 0; i < pads; ++i) {
                    padding[i] = padChar;
                }

                return str.concat(new String(padding));
            }
        }
    }
}

/*
 * Converts between bytes and Base64 text on top of java.util.Base64, choosing the plain or
 * URL-safe alphabet from the flags. Encoding can drop padding and then, unless NO_WRAP is set,
 * cuts the text into fixed-length lines. Decoding first strips whitespace and every '=' and hands
 * the rest to the JDK decoder.
 */
package com.melbetix.soaputils;

import java.nio.charset.StandardCharsets;

/**
 * Base64 with android.util.Base64's flags, usable off-device as well. DEFAULT wraps encoded
 * output in lines of 76 characters, each ended by a newline; NO_WRAP writes one line. Decoding
 * ignores line breaks and other whitespace and accepts missing padding.
 */
public final class Base64 {

    /**
     * Flags are bits and may be combined, e.g. URL_SAFE | NO_WRAP is 10; DEFAULT sets none.
     */
    public static final int DEFAULT = 0;
    public static final int NO_PADDING = 1;
    public static final int NO_WRAP = 2;
    public static final int CRLF = 4;
    public static final int URL_SAFE = 8;

    private static final int LINE_LENGTH = 76;

    private Base64() {
    }

    public static byte[] encode(byte[] input, int flags) {
        return encodeToString(input, flags).getBytes(StandardCharsets.US_ASCII);
    }

    public static String encodeToString(byte[] input, int flags) {
        java.util.Base64.Encoder encoder = (flags & URL_SAFE) != 0
                ? java.util.Base64.getUrlEncoder() : java.util.Base64.getEncoder();
        if ((flags & NO_PADDING) != 0) {
            encoder = encoder.withoutPadding();
        }
        String encoded = encoder.encodeToString(input);
        // Empty input yields an empty string with no line end, even when wrapping is asked for.
        if ((flags & NO_WRAP) != 0 || encoded.isEmpty()) {
            return encoded;
        }
        String lineEnd = (flags & CRLF) != 0 ? "\r\n" : "\n";
        // Capacity estimate: 136 characters (from 100 input bytes) give 136 + 1*2 + 2 = 140, room
        // for two CRLF line ends.
        StringBuilder wrapped = new StringBuilder(encoded.length() + encoded.length() / LINE_LENGTH * 2 + 2);
        // Every line, including the shorter last one, gets a line end: 136 characters become 76
        // plus an end, then 60 plus an end.
        for (int start = 0; start < encoded.length(); start += LINE_LENGTH) {
            wrapped.append(encoded, start, Math.min(encoded.length(), start + LINE_LENGTH)).append(lineEnd);
        }
        return wrapped.toString();
    }

    /** Throws IllegalArgumentException on characters outside the alphabet. */
    public static byte[] decode(String str, int flags) {
        StringBuilder clean = new StringBuilder(str.length());
        for (int i = 0; i < str.length(); i++) {
            char c = str.charAt(i);
            // Dropping each '=' wherever it stands leaves unpadded text, which the JDK decoder
            // accepts.
            if (!Character.isWhitespace(c) && c != '=') {
                clean.append(c);
            }
        }
        java.util.Base64.Decoder decoder = (flags & URL_SAFE) != 0
                ? java.util.Base64.getUrlDecoder() : java.util.Base64.getDecoder();
        return decoder.decode(clean.toString());
    }

    public static byte[] decode(byte[] input, int flags) {
        return decode(new String(input, StandardCharsets.US_ASCII), flags);
    }
}

package com.melbetix.storyouspay.utils;

import android.content.Context;

import com.google.common.io.BaseEncoding;
import com.melbetix.storyouspay.R;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import kotlin.Pair;

public class TOTP {
    /**
     * Codes change every 180 seconds, and validity is counted against this step.
     */
    private static int TIME_STEP_SECONDS = 60*3;
    private static int NUM_DIGITS_OUTPUT = 6;

    private static String blockOfZeros;

    static {
        StringBuilder sb = new StringBuilder(NUM_DIGITS_OUTPUT);
        for(int i = 0; i < NUM_DIGITS_OUTPUT; i++) sb.append('0');
        blockOfZeros = sb.toString();
    }

    /**
     * This method uses the JCE to provide a crypto algorithm. HMAC computes a
     * Hashed Message Authentication Code, with a crypto hash algorithm as a
     * parameter.
     *
     * @param sharedSecret the shared secret key used for the HMAC variant of
     *          TOTP
     * @param time a value that reflects a time
     * @return string representation of OTP code
     */
    public static String generateCurrentNumber(String sharedSecret, long time) {

        // Convert milliseconds to the number of elapsed time steps
        time = time/1000 / TIME_STEP_SECONDS;

        byte[] sharedSecretBytes = new byte[0];
        try {
            sharedSecretBytes = BaseEncoding.base32().decode(sharedSecret);
        } catch (IllegalArgumentException e) {
            MelbetixLog.get().error("Error decoding shared secret", e);
            throw e;
        }

        // The step number packed as 8 big-endian bytes; e.g. 360000 ms is step 2, so only the last
        // byte is 2. A step of zero or below leaves every byte zero.
        byte[] counter = new byte[8];
        // We need to pack our long into an array of bytes. Java doesn't recognize
        // unsigned, so re clip it down
        for(int i=7; time>0; i--, time >>= 8)
            counter[i] = (byte) (time&0xff);

        // Import this raw data into a key, then shove that key into a crypto
        // algorithm.
        SecretKeySpec signKey = null;
        signKey = new SecretKeySpec(sharedSecretBytes, "HmacSHA1");

        Mac mac = null;
        try {
            mac = Mac.getInstance("HmacSHA1");
        } catch (NoSuchAlgorithmException e) {
            MelbetixLog.get().error("Error getting hashing algorithm", e);
        }

        try {
            mac.init(signKey);
        } catch (InvalidKeyException e) {
            MelbetixLog.get().error("Invalid key", e);
        }

        // Then the counter is passed into the hash. This then goes into a dynamic
        // algorithm to be turned into a normal int
        byte[] rawhmac = mac.doFinal(counter);
        long truncatedHash = 0;

        // This is the "dynamic truncation" part of the algorithm
        int offset = (rawhmac[rawhmac.length-1] & 0xf);
        for (int i=offset; i<offset+4; i++)
            truncatedHash = (truncatedHash<<8) | (rawhmac[i]&0xff);
        // Clearing the sign bit keeps the value non-negative before the modulo.
        truncatedHash &= 0x7FFFFFFF; // chop off first bit

        // Take the remainder in order to return the correct number of digits
        truncatedHash %= (1000000);
        // Prepends the code with empty zeros if needed
        return zeroPrepend(truncatedHash, NUM_DIGITS_OUTPUT);
    }

    /**
     * Left-pads with zeros, e.g. 4321 to "004321"; digits must not exceed the length of
     * blockOfZeros.
     */
    private static String zeroPrepend(long num, int digits) {
        String numStr = Long.toString(num);
        if(numStr.length() >= digits) return numStr;

        StringBuilder sb = new StringBuilder(digits);
        sb.append(blockOfZeros, 0, digits-numStr.length()).append(numStr);
        return sb.toString();
    }

    public static String validity(Context context, long time) {
        int leftTime = validityTime(time).intValue();
        // Under a minute only seconds are shown; otherwise minutes, plus seconds when non-zero.
        if(leftTime < 60) return context.getResources().getQuantityString(R.plurals.customer_display_second, leftTime, leftTime);
        else {
            int minutes = leftTime / 60;
            int seconds = leftTime - minutes*60;
            return context.getResources().getQuantityString(R.plurals.customer_display_minute, minutes, minutes)
                    + (seconds==0 ? "" : (" " + context.getResources().getQuantityString(R.plurals.customer_display_second, seconds, seconds)));
        }
    }

    /**
     * Seconds left in the current step, always 1 to 180; e.g. 200000 ms is 200 s, 200 % 180 = 20,
     * leaving 160.
     */
    public static Long validityTime(long timeInMilis) {
        return TIME_STEP_SECONDS - (timeInMilis/1000 % TIME_STEP_SECONDS);
    }

    public static Pair<String, Long> generate(String secret, long timeInMilis) {
        String num = generateCurrentNumber(secret, timeInMilis);
        // The expiry keeps the sub-second part of the input; e.g. 200500 ms expires at 360500.
        return new Pair<>(num, timeInMilis + validityTime(timeInMilis)*1000);
    }
}

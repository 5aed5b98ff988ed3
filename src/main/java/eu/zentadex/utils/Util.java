/*
 * Static helpers for hex and Base64 text, SHA-1 and MD5 digests, and money amounts kept at two
 * decimals. parseAmount goes through roundAmount, which formats with formatAmount and parses that
 * text back, so every non-null amount passes through one HALF_UP two-decimal string.
 */
package eu.zentadex.utils;

import eu.zentadex.core.Base64;

import java.math.RoundingMode;
import java.security.MessageDigest;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public class Util {
	/**
	 * Any failure, such as an unknown algorithm name, is rethrown unchecked.
	 */
	private static byte[] digest(String type, byte[] bytes) {
		try {
			MessageDigest md = MessageDigest.getInstance(type);
			return md.digest(bytes);
		} catch (Exception ex) {
			throw new RuntimeException(ex);
		}
	}

	/**
	 * Each byte gives exactly two digits, so a negative byte such as -1 prints as ff, not with a
	 * sign.
	 */
	public static String asHex(byte[] bytes, boolean upperCase) {
		StringBuilder sb = new StringBuilder();
		for (byte b : bytes) {
			sb.append(String.format(upperCase ? "%02X" : "%02x", b));
		}

		return sb.toString();
	}

	public static byte[] base64decode(String s) throws IllegalArgumentException {
		return Base64.decode(s);
	}

	public static String base64encode(byte[] bytes, boolean wrap) {
		return Base64.encode(bytes, wrap);
	}

	public static String formatAmount(Double value) {
		if (value == null) {
			return null;
		}

		// English symbols keep the decimal separator a dot under any default locale, so
		// roundAmount can parse the text back; 12.3456 gives "12.35".
		DecimalFormat f = new DecimalFormat("#0.00", new DecimalFormatSymbols(
				Locale.ENGLISH));

		f.setRoundingMode(RoundingMode.HALF_UP);

		return f.format(value.doubleValue());
	}

	public static byte[] md5Digest(byte[] bytes) {
		try {
			MessageDigest md = MessageDigest.getInstance("MD5");
			return md.digest(bytes);
		} catch (Exception ex) {
			throw new RuntimeException(ex);
		}
	}

	public static Double parseAmount(String s) throws IllegalArgumentException {
		if (s == null) {
			return null;
		}

		return roundAmount(Double.parseDouble(s));
	}

	public static Double roundAmount(Double value) {
		if (value == null) {
			return null;
		}

		return Double.parseDouble(formatAmount(value));
	}

	public static byte[] sha1Digest(byte[] bytes) {
		return digest("SHA-1", bytes);
	}
}

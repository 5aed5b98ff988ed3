/*
 * Converts bytes to standard Base64 text and back. encode packs each three bytes into a 24-bit
 * chunk and emits four 6-bit alphabet indices, padding a short tail with '='. decode strips line
 * breaks and rebuilds bytes from 6-bit values according to each character's position within its
 * group of four.
 */
package eu.zentadex.core;

public class Base64
{
	private static final char[] ALPHABET = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/".toCharArray();

	public static String encode(byte[] buf, boolean multiline) {
		if (buf == null) {
			return null;
		}
		int size = buf.length;
		StringBuilder sb = new StringBuilder(size * 3 / 2);
		int end = size - 3;
		int i = 0;

		int split = 0;
		while (i <= end) {
			// Builds a big-endian 24-bit value; masking with 0xFF stops sign extension, so byte -1
			// contributes 0xFF rather than 0xFFFFFFFF.
			int chunk = ((buf[i] & 0xFF) << 16) | ((buf[i + 1] & 0xFF) << 8) | (buf[i + 2] & 0xFF);
			int mask = 0x3F;
			sb.append(ALPHABET[(chunk >> 18) & mask]);
			sb.append(ALPHABET[(chunk >> 12) & mask]);
			sb.append(ALPHABET[(chunk >> 6) & mask]);
			sb.append(ALPHABET[chunk & mask]);
			i += 3;

			// wrap the line after every 19 groups (76 characters)
			if (multiline && split++ >= 18) {
				sb.append("\n");
				split = 0;
			}
		}
		// Two leftover bytes give three characters plus one '='; one leftover byte (e.g. a 4-byte
		// input after one full group) gives two characters plus '=='. An empty array skips every
		// branch and returns an empty string.
		if (i == size - 2) {
			int chunk = ((buf[i] & 0xFF) << 16) | ((buf[i + 1] & 0xFF) << 8);
			sb.append(ALPHABET[(chunk >> 18) & 0x3F]);
			sb.append(ALPHABET[(chunk >> 12) & 0x3F]);
			sb.append(ALPHABET[(chunk >> 6) & 0x3F]);
			sb.append("=");
		} else if (i == size - 1) {
			int chunk = (buf[i] & 0xFF) << 16;
			sb.append(ALPHABET[(chunk >> 18) & 0x3F]);
			sb.append(ALPHABET[(chunk >> 12) & 0x3F]);
			sb.append("==");
		}
		return sb.toString();
	}


	public static byte[] decode(String s) throws IllegalArgumentException
	{
		String processed = s.replaceAll("[\n\r]", "");
		int size = processed.length();
		int padding = 0;
		if (processed.endsWith("==")) {
			padding = 2;
		} else if (processed.endsWith("=")) {
			padding = 1;
		} else {
			padding = 0;
		}

		// Rounds the character count up to whole groups of four, three bytes each, then drops one
		// byte per padding character; e.g. 8 characters ending in '==' give 6 - 2 = 4 bytes.
		int newSize = ((size + 3) / 4) * 3;
		if (padding > 0) {
			newSize -= padding;
		}
		byte[] buf = new byte[newSize];

		int offset = 0;

		try {
			for (int i = 0; i < processed.length(); i++) {
				char ch = processed.charAt(i);
				int data = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/".indexOf(ch);
				if (data == -1) {
					throw new IllegalArgumentException("Cannot parse as Base64, invalid character: " + ch);
				}
				switch (i % 4) {
				case 0:
					buf[offset] = (byte) (data << 2);
					break;
				case 1:
					buf[offset++] |= (data >> 4) & 0x3;
					buf[offset] = (byte) (data << 4);
					break;
				case 2:
					buf[offset++] |= ((data >> 2) & 0xF);
					buf[offset] = (byte) (data << 6);
					break;
				case 3:
					buf[offset++] |= (data & 0x3F);
					break;
				}
			}
		} catch (ArrayIndexOutOfBoundsException e) {
		}
		return buf;
	}
}

/*
 * Small helpers that read a whole stream into one array, write an array to a file, or echo an
 * array to standard output under a file name.
 */
package eu.zentadex.core;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;

public class IoUtils {

	public static void save(byte[] data, File file) throws IOException {
		writeFile(data, file);
	}

	public static byte[] readAll(InputStream is) throws IOException {
		List<byte[]> chunks = new ArrayList<byte[]>();

		int bufSize = 8192;
		byte[] buf = new byte[bufSize];
		int len, total = 0;
		// Keeps a copy of each read until read returns -1 at end of stream, so the total size is
		// known before the single output array is allocated.
		while ((len = is.read(buf)) > 0) {
			byte[] b = new byte[len];
			System.arraycopy(buf, 0, b, 0, len);
			chunks.add(b);
			total += len;
		}

		byte[] out = new byte[total];
		int i = 0;
		for (int j = 0; j < chunks.size(); ++j) {
			byte[] chunk = chunks.get(j);
			System.arraycopy(chunk, 0, out, i, chunk.length);
			chunks.set(j, null);
			i += chunk.length;
		}
		return out;
	}

	/**
	 * The file is only used for its name in the header; nothing is written to it.
	 */
	public static void printFile(byte[] data, File file) throws IOException {
		PrintStream ps = System.out;
		ps.println("FILE: " + file.getName());
		try {
			ps.write(data);
		} finally {
			ps.flush();
		}
		ps.println();
	}

	private static void writeFile(byte[] data, File file) throws IOException {
		FileOutputStream fos = new FileOutputStream(file);
		try {
			fos.write(data);
		} finally {
			fos.close();
		}
	}
}

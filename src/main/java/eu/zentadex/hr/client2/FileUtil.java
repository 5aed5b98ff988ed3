/*
 * Moves whole file contents between disk and memory as UTF-8 text or raw bytes. readString decodes
 * what readStream collects, and writeString encodes its text and passes it through writeBytes to
 * writeFile, which overwrites the target. Each method closes its own file stream in a finally
 * block.
 */
package eu.zentadex.hr.client2;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;

public class FileUtil {

	public static String readString(File file) throws IOException {
		FileInputStream inputStream = new FileInputStream(file);
		try {
			byte[] content = readStream(inputStream);
			return new String(content, "UTF-8");
		} finally {
			inputStream.close();
		}
	}
	
	public static void writeString(String text, File file) throws IOException {
		writeBytes(text.getBytes("UTF-8"), file);
	}

	public static void writeBytes(byte[] bytes, File file) throws IOException {
		writeFile(bytes, file);
	}
	
	public static byte[] readStream(InputStream inputStream) throws IOException {
		int contentLength = 0;
		List<byte[]> byteBlockList = new ArrayList<byte[]>();
		
		int blockSize = 8*1024;
		byte[] buffer = new byte[blockSize];
		int length = 0;
		// Each chunk is copied out of the shared buffer before the next read reuses it. For 20000
		// bytes arriving in full 8 KiB reads, the blocks are 8192, 8192 and 3616 and contentLength
		// ends at 20000. The loop stops when a read returns no bytes, and the caller must close
		// the stream.
		while((length=inputStream.read(buffer)) > 0) {
			byte[] block = new byte[length];
			System.arraycopy(buffer, 0, block, 0, length);
			byteBlockList.add(block);
			contentLength += length;
		}

		byte[] contentBytes = new byte[contentLength];
		int index = 0;
		for(int i = 0; i<byteBlockList.size(); i++) {
			byte[] block = byteBlockList.get(i);
			
			System.arraycopy(block, 0, contentBytes, index, block.length);
			// Clearing each slot once it is copied lets that block be freed before the join
			// finishes.
			byteBlockList.set(i, null);
			index += block.length;
		}
		return contentBytes;
	}
	
	public static void printBytes(byte[] bytes, File file) throws IOException {
		// The file is used only for its name in the header line; the bytes go to standard output,
		// not to the file.
		PrintStream out = System.out;
		out.println("FILE: " + file.getName());
		try {
			out.write(bytes);
		} finally {
			out.flush();
		}
		out.println();
	}
	
	private static void writeFile(byte[] bytes, File file) throws IOException {
		FileOutputStream fileOutputStream = new FileOutputStream(file);
		try {
			fileOutputStream.write(bytes);
		} finally {
			fileOutputStream.close();
		}
	}
}

/*
 * Plain mutable holder for image width, height, offset, data length and row length.
 */
package pl.com.landetia.jpos.utils;

public class GraphicsInfo {
	public int width;
	public int height;
	public int offset;
	public int dataLen;
	public int rowLen;
}

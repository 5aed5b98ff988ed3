/*
 * Holds a result code and an extended code; both start at zero and are set together.
 */
package pl.com.landetia.jpos.utils;

public class ResultCode {
	private int resultCode = 0;
	private int resultCodeExtended = 0;
	
	public void setResultCode(int resultCode, int resultCodeExtended) {
		this.resultCode = resultCode;
		this.resultCodeExtended = resultCodeExtended;
	}
}

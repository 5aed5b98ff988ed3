/*
 * Holds comment lines, a payment id and an amount, with line count and line length limits fixed at
 * construction.
 */
package pl.com.landetia.jpos.utils;

import java.util.ArrayList;
import java.util.List;

public class PayInOutTransaction {
	private List commentLines = new ArrayList();
	private final int maxNrOfCommentLines;
	private final int maxCommentLineLen;
	private int paymentId;
	private long amount;

	public PayInOutTransaction(int maxNrOfCommentLines, int maxCommentLineLen) {
		this.maxNrOfCommentLines = maxNrOfCommentLines;
		this.maxCommentLineLen = maxCommentLineLen;
		// reset sets paymentId to 1 and amount to zero, and empties the comment list.
		reset();
	}
	
	public void reset() {
		paymentId = 1;
		amount = 0L;
		commentLines.clear();
	}
}

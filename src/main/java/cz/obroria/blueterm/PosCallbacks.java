/*
 * Receives progress text, ticket lines and ticket finish events, and answers the sign-OK check
 * asynchronously.
 */
package cz.obroria.blueterm;

public interface PosCallbacks {
	void progress (String message);
	void ticketFinish (Character copyType);
	Boolean ticketLine (String line);
	void isSignOkAsync (PosCallbackResult callback);
}

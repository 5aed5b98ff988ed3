/*
 * Cipher-family exception for signature problems, with message-only and message-with-cause forms.
 */
package eu.zentadex.exceptions;

public class SignatureException extends CipherException {
    public SignatureException(String message) {
        super(message);
    }

    public SignatureException(String message, Throwable cause) {
        super(message, cause);
    }
}

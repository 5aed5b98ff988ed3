package eu.zentadex.exceptions;

/**
 * Cipher-family exception for credential problems; the cause-only form takes the cause's message.
 */
public class CredentialsException extends CipherException {
    public CredentialsException(String message, Throwable cause) {
        super(message, cause);
    }

    public CredentialsException(Throwable cause) {
        super(cause);
    }
}

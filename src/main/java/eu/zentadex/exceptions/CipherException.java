package eu.zentadex.exceptions;

/**
 * Package-private constructors limit creation to this package; the cause-only form copies the
 * cause's message.
 */
public class CipherException extends TechnicalException {
    CipherException(String message) {
        super(message);
    }

    CipherException(String message, Throwable cause) {
        super(message, cause);
    }

    CipherException(Throwable cause) {
        super(cause.getMessage(), cause);
    }
}

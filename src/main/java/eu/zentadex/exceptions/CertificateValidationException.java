package eu.zentadex.exceptions;

/**
 * Cipher-family exception for certificate validation failures; the cause-only constructor takes
 * its message from the cause, which must be non-null.
 */
public class CertificateValidationException extends CipherException {
    public CertificateValidationException(String message) {
        super(message);
    }

    public CertificateValidationException(String message, Throwable cause) {
        super(message, cause);
    }

    public CertificateValidationException(Throwable cause) {
        super(cause);
    }
}

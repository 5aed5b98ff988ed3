package eu.zentadex.exceptions;

/**
 * A failure of the library's own machinery (conversion, ciphers, transport) rather than a reply
 * of the service.
 */
public class TechnicalException extends ZentadexException {
    public TechnicalException(String message) {
        super(message);
    }

    public TechnicalException(String message, Throwable cause) {
        super(message, cause);
    }
}

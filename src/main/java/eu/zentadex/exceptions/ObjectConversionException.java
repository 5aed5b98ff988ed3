package eu.zentadex.exceptions;

/**
 * Signals a failed object conversion, for example from toXml or fromXml; the message-only form
 * sets no cause.
 */
public class ObjectConversionException extends TechnicalException {
    public ObjectConversionException(String message) {
        super(message, null);
    }

    public ObjectConversionException(String message, Throwable cause) {
        super(message, cause);
    }
}

package eu.zentadex.exceptions;

import java.io.IOException;

/**
 * Wraps I/O failures with the service as a VolatileException; the single-argument form reuses the
 * IOException's message.
 */
public class CommunicationException extends VolatileException {
    public CommunicationException(IOException cause) {
        super(cause.getMessage(), cause);
    }

    public CommunicationException(String message, IOException cause) {
        super(message, cause);
    }
}

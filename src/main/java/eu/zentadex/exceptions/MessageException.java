package eu.zentadex.exceptions;

import eu.zentadex.model.IServiceError;
import eu.zentadex.model.ISignedResponse;

/**
 * Common base for request and response message failures; package-private constructors take a
 * message and cause, optionally with service error, response and raw bytes.
 */
public class MessageException extends ServiceException {
    MessageException(String message, Throwable cause) {
        super(message, cause);
    }

    MessageException(String message, Throwable cause, IServiceError serviceError, ISignedResponse response, byte[] responseData) {
        super(message, cause, serviceError, response, responseData);
    }
}

package eu.zentadex.exceptions;

import eu.zentadex.model.IServiceError;
import eu.zentadex.model.ISignedResponse;

/**
 * Message failure on the request side; both forms take a message and cause, and the longer one
 * also takes service error, parsed response and raw bytes.
 */
public class RequestMessageException extends MessageException {
    public RequestMessageException(String message, Throwable cause) {
        super(message, cause);
    }

    public RequestMessageException(String message, Throwable cause, IServiceError serviceError, ISignedResponse response, byte[] responseData) {
        super(message, cause, serviceError, response, responseData);
    }
}

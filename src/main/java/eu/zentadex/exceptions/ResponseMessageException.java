package eu.zentadex.exceptions;

import eu.zentadex.model.IServiceError;
import eu.zentadex.model.ISignedResponse;

/**
 * Message failure on the response side, such as an unparseable reply; both forms take a message
 * and cause, and the longer one also takes service error, response and raw bytes.
 */
public class ResponseMessageException extends MessageException {
    public ResponseMessageException(String message, Throwable cause) {
        super(message, cause);
    }

    public ResponseMessageException(String message, Throwable cause, IServiceError serviceError, ISignedResponse response, byte[] responseData) {
        super(message, cause, serviceError, response, responseData);
    }
}

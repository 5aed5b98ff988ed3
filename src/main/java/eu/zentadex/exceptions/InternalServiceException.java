package eu.zentadex.exceptions;

import eu.zentadex.model.IServiceError;
import eu.zentadex.model.ISignedResponse;

/**
 * Volatile service error with no cause, carrying the service error, the parsed signed response and
 * the raw response bytes.
 */
public class InternalServiceException extends VolatileException {
    public InternalServiceException(String message, IServiceError serviceError, ISignedResponse response, byte[] responseData) {
        super(message, serviceError, response, responseData);
    }
}

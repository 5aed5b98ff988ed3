/*
 * Service exception built either from service details without a cause or from a cause without
 * details; package-private constructors restrict creation to this package.
 */
package eu.zentadex.exceptions;

import eu.zentadex.model.IServiceError;
import eu.zentadex.model.ISignedResponse;

public class VolatileException extends ServiceException {
    VolatileException(String message, IServiceError serviceError, ISignedResponse response, byte[] responseData) {
        super(message, null, serviceError, response, responseData);
    }

    VolatileException(String message, Throwable cause) {
        super(message, cause, null, null, null);
    }
}

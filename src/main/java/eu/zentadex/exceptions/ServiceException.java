package eu.zentadex.exceptions;

import eu.zentadex.model.IServiceError;
import eu.zentadex.model.ISignedResponse;

/**
 * Checked exception carrying optional service details: the service error, the signed response and
 * the raw response bytes; the two-argument constructor leaves all three null.
 */
public class ServiceException extends ZentadexException {
    private IServiceError serviceError;
    private ISignedResponse signedResponse;
    private byte[] responseData;

    public ServiceException(String message, Throwable cause) {
        this(message, cause, null, null, null);
    }

    public ServiceException(String message, Throwable cause, IServiceError serviceError, ISignedResponse signedResponse, byte[] responseData) {
        super(message, cause);
        this.serviceError = serviceError;
        this.signedResponse = signedResponse;
        this.responseData = responseData;
    }

    public IServiceError getServiceError() {
        return serviceError;
    }

    /**
     * True only when a service error was attached; the other two details do not affect it.
     */
    public boolean isServiceError() {
        return serviceError != null;
    }
}

package eu.zentadex.exceptions;

import eu.zentadex.core.SoapUtils;

import java.io.UnsupportedEncodingException;

/**
 * Carries an HTTP status code and the raw response body, and builds its message from them.
 */
public class HttpException extends TechnicalException {
    private int statusCode;
    private byte[] responseData;

    public HttpException(int statusCode, String message, byte[] responseData, Throwable cause) {
        super(message, cause);
        this.statusCode = statusCode;
        this.responseData = responseData;
    }

    /**
     * Status 500, message "Server Error" and a body holding <faultstring>Bad</faultstring> give
     * "HTTP 500 Server Error - Bad"; without a fault string the whole body appears as
     * RESPONSE=[...].
     */
    @Override
    public String getMessage() {
        String responseDataAsString = getResponseDataAsString();
        String faultString = SoapUtils.extractFaultString(responseDataAsString);
        return "HTTP " + statusCode + " " +  super.getMessage() + " - " + (faultString == null ? "RESPONSE=[" + responseDataAsString + "]" : faultString);
    }

    public byte[] getResponseData() {
        return responseData;
    }

    public String getResponseDataAsString() {
        try {
            // UTF-8 is always available on Java, so the catch should not run; responseData must be
            // non-null.
            return new String(responseData, "UTF-8");
        } catch (UnsupportedEncodingException ex) {
            throw new RuntimeException(ex);
        }
    }
}

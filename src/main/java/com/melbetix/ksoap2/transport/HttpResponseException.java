package com.melbetix.ksoap2.transport;

import java.io.IOException;
import java.util.List;

/**
 * A reply with an HTTP status other than 200 that carried no SOAP envelope, with its status code
 * and headers.
 */
public class HttpResponseException extends IOException {

    private final int statusCode;
    private final List responseHeaders;

    public HttpResponseException(String detailMessage, int statusCode, List responseHeaders) {
        super(detailMessage);
        this.statusCode = statusCode;
        this.responseHeaders = responseHeaders;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public List getResponseHeaders() {
        return responseHeaders;
    }
}

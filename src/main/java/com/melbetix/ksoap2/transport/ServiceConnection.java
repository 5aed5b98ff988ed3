package com.melbetix.ksoap2.transport;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;

/**
 * One HTTP exchange used by a transport: request headers, body out, status and body in.
 */
public interface ServiceConnection {

    int DEFAULT_TIMEOUT = 20000;
    int DEFAULT_BUFFER_SIZE = 256 * 1024;

    void connect() throws IOException;

    void disconnect() throws IOException;

    /** The reply headers as HeaderProperty values. */
    List getResponseProperties() throws IOException;

    int getResponseCode() throws IOException;

    void setRequestProperty(String propertyName, String value) throws IOException;

    void setRequestMethod(String requestMethodType) throws IOException;

    void setFixedLengthStreamingMode(int contentLength);

    OutputStream openOutputStream() throws IOException;

    InputStream openInputStream() throws IOException;

    InputStream getErrorStream();

    String getHost();

    int getPort();

    String getPath();
}

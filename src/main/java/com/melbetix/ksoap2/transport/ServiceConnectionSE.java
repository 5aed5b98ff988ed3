/*
 * Wraps one HttpURLConnection opened from a URL string and forwards each ServiceConnection call to
 * it. Settings are fixed in the constructor, and reply headers are converted by the helper shared
 * with HttpsServiceConnectionSE.
 */
package com.melbetix.ksoap2.transport;


import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

/**
 * ServiceConnection over HttpURLConnection.
 */
public class ServiceConnectionSE implements ServiceConnection {

    private final HttpURLConnection connection;

    public ServiceConnectionSE(String url, int timeout) throws IOException {
        // A malformed url throws MalformedURLException; a url whose connection is not an
        // HttpURLConnection fails the cast with ClassCastException.
        connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setUseCaches(false);
        connection.setDoOutput(true);
        connection.setDoInput(true);
        // Timeout is in milliseconds for both connecting and reading; 0 means no limit.
        connection.setConnectTimeout(timeout);
        connection.setReadTimeout(timeout);
    }

    public void connect() throws IOException {
        connection.connect();
    }

    public void disconnect() {
        connection.disconnect();
    }

    public List getResponseProperties() {
        return HttpsServiceConnectionSE.headers(connection);
    }

    public int getResponseCode() throws IOException {
        return connection.getResponseCode();
    }

    /**
     * Replaces any value already set for the same key.
     */
    public void setRequestProperty(String string, String soapAction) {
        connection.setRequestProperty(string, soapAction);
    }

    public void setRequestMethod(String requestMethod) throws IOException {
        connection.setRequestMethod(requestMethod);
    }

    /**
     * The bytes written to openOutputStream must equal contentLength exactly.
     */
    public void setFixedLengthStreamingMode(int contentLength) {
        connection.setFixedLengthStreamingMode(contentLength);
    }

    public OutputStream openOutputStream() throws IOException {
        return connection.getOutputStream();
    }

    public InputStream openInputStream() throws IOException {
        return connection.getInputStream();
    }

    /**
     * Null when the reply carried no error body.
     */
    public InputStream getErrorStream() {
        return connection.getErrorStream();
    }

    public String getHost() {
        return connection.getURL().getHost();
    }

    public int getPort() {
        return connection.getURL().getPort();
    }

    public String getPath() {
        return connection.getURL().getPath();
    }
}

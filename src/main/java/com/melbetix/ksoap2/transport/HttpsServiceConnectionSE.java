package com.melbetix.ksoap2.transport;

import com.melbetix.ksoap2.HeaderProperty;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSocketFactory;

/**
 * ServiceConnection over HttpsURLConnection. The connection is opened when this object is
 * created, so a socket factory set with setSSLSocketFactory applies to the call that follows.
 */
public class HttpsServiceConnectionSE implements ServiceConnection {

    private final HttpsURLConnection connection;

    public HttpsServiceConnectionSE(String host, int port, String file, int timeout) throws IOException {
        // openConnection does not contact the server yet; caching is off, and doOutput is on so
        // the connection accepts a request body.
        connection = (HttpsURLConnection) new URL("https", host, port, file).openConnection();
        connection.setUseCaches(false);
        connection.setDoOutput(true);
        connection.setDoInput(true);
        // Both timeouts are in milliseconds; 0 means wait without limit.
        connection.setConnectTimeout(timeout);
        connection.setReadTimeout(timeout);
    }

    /**
     * Must be called before the request is sent to affect the socket this connection uses.
     */
    public void setSSLSocketFactory(SSLSocketFactory sf) {
        connection.setSSLSocketFactory(sf);
    }

    public void connect() throws IOException {
        connection.connect();
    }

    public void disconnect() {
        connection.disconnect();
    }

    public List getResponseProperties() {
        return headers(connection);
    }

    /** Every reply header value as a HeaderProperty; the status line (null key) is left out. */
    static List headers(HttpURLConnection connection) {
        List<HeaderProperty> retList = new ArrayList<HeaderProperty>();
        for (Map.Entry<String, List<String>> entry : connection.getHeaderFields().entrySet()) {
            // HttpURLConnection reports the status line under a null key, which is not a header.
            if (entry.getKey() == null) {
                continue;
            }
            // A name with several values yields one HeaderProperty per value, e.g. two Set-Cookie
            // lines give two entries.
            for (String value : entry.getValue()) {
                retList.add(new HeaderProperty(entry.getKey(), value));
            }
        }
        return retList;
    }

    public int getResponseCode() throws IOException {
        return connection.getResponseCode();
    }

    public void setRequestProperty(String key, String value) {
        connection.setRequestProperty(key, value);
    }

    public void setRequestMethod(String requestMethod) throws IOException {
        connection.setRequestMethod(requestMethod);
    }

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
     * Returns null when the server sent no error body.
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

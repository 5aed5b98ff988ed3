package com.melbetix.ksoap2.transport;

import java.io.IOException;

/**
 * HttpTransportSE for https://host:port/file. Its connection is created once and kept, so it can
 * be configured (for example with a socket factory) before call uses it; one instance serves one
 * call.
 */
public class HttpsTransportSE extends HttpTransportSE {

    protected final String host;
    protected final int port;
    protected final String file;
    protected HttpsServiceConnectionSE connection;

    public HttpsTransportSE(String host, int port, String file, int timeout) {
        super("https://" + host + ":" + port + file, timeout);
        this.host = host;
        this.port = port;
        this.file = file;
    }

    public ServiceConnection getServiceConnection() throws IOException {
        if (connection == null) {
            connection = new HttpsServiceConnectionSE(host, port, file, timeout);
        }
        return connection;
    }

    public String getHost() {
        return host;
    }

    public int getPort() {
        return port;
    }

    public String getPath() {
        return file;
    }
}

package com.melbetix.weblogin;

import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.X509TrustManager;

/**
 * Implemented by the application: the trust the web login's WebView and code exchange use for the
 * login server besides the system's.
 */
public interface TrustManagerProvider {

    X509TrustManager getTrustManager();

    SSLSocketFactory getSslFactory();
}

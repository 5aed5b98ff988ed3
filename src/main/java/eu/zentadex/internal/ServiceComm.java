/*
 * Wraps a single SoapClient built from an endpoint URL and an SSL context, and forwards every call
 * to it. The setters therefore change the timeouts, endpoint or SSL context that later send calls
 * use.
 */
package eu.zentadex.internal;

import eu.zentadex.core.SoapClient;
import eu.zentadex.exceptions.HttpException;

import java.io.IOException;
import java.net.URL;

import javax.net.ssl.SSLContext;

public class ServiceComm {
	private SoapClient client;

	public ServiceComm(URL url, SSLContext parameters) {
		this.client = new SoapClient(url, parameters);
	}

	public Integer getConnectTimeout() {
		return this.client.getConnectTimeout();
	}

	public Integer getReadTimeout() {
		return this.client.getReadTimeout();
	}

	public URL getUrl() {
		return this.client.getEndpoint();
	}

	/**
	 * Passes the body and action through unchanged and returns the client's reply string; HTTP and
	 * I/O exceptions propagate to the caller.
	 */
	public String send(String body, String action) throws HttpException, IOException {
		return this.client.call(body, action);
	}

	public void setConnectTimeout(Integer timeoutToSet) {
		this.client.setConnectTimeout(timeoutToSet);
	}

	public void setReadTimeout(Integer timeoutToSet) {
		this.client.setReadTimeout(timeoutToSet);
	}

	public void setSSLContext(SSLContext sslContext) {
		this.client.setSslContext(sslContext);
	}

	public void setUrl(URL urlToSet) {
		this.client.setEndpoint(urlToSet);
	}
}

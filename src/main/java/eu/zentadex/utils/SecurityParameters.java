/*
 * Builds an SSLContext from a key store and a trust store as soon as an instance is created. The
 * shorter constructors chain down to the full one and fill in defaults: certificate validation
 * switched on, the TLS protocol, and a PKIXCertificateValidator over the same trust store. Any
 * security failure while building the context surfaces as an IllegalArgumentException.
 */
package eu.zentadex.utils;

import java.security.GeneralSecurityException;
import java.security.KeyStore;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

public class SecurityParameters {
	private SSLContext sslContext;
	private KeyStore keyStore;
	private char[] keyPassword;
	private KeyStore trustStore;
	private CertificateValidator certificateValidator;
	private String protocol;
	private boolean validateCertificates;

	public SecurityParameters(KeyStore keyStore, String keyPassword,
			KeyStore trustStore) throws IllegalArgumentException {
		this(keyStore, keyPassword, trustStore, true);
	}

	public SecurityParameters(KeyStore keyStore, String keyPassword,
			KeyStore trustStore,
			CertificateValidator certificateValidator,
			String sslProtocol, boolean validateCertificates)
			throws IllegalArgumentException {
		this.keyStore = keyStore;
		// The password is kept as a char array, or null when none is given, because
		// KeyManagerFactory.init takes a char array.
		this.keyPassword = (keyPassword != null) ? keyPassword.toCharArray()
				: null;
		this.trustStore = trustStore;
		this.certificateValidator = certificateValidator;

		this.protocol = sslProtocol;
		this.validateCertificates = validateCertificates;

		// This call must run after the fields above are set, since it reads the stores, the
		// password and the protocol.
		initSslContext();
	}

	public SecurityParameters(KeyStore keyStore, String keyPassword,
			KeyStore trustStore, String sslProtocol,
			boolean validateCertificates) throws IllegalArgumentException {
		this(keyStore, keyPassword, trustStore, new PKIXCertificateValidator(
				trustStore), sslProtocol, validateCertificates);
	}

	public SecurityParameters(KeyStore keyStore, String keyPassword,
			KeyStore trustStore, boolean validateCertificates)
			throws IllegalArgumentException {

		this(keyStore, keyPassword, trustStore, "TLS", validateCertificates);
	}

	private void initSslContext() throws IllegalArgumentException {
		try {
			TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
			// A null trust store makes the factory fall back to the JVM's default trust source.
			tmf.init(trustStore);

			KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
			kmf.init(keyStore, keyPassword);

			sslContext = SSLContext.getInstance(protocol);
			// A null random source lets the provider choose its default.
			sslContext.init(kmf.getKeyManagers(), tmf.getTrustManagers(), null);
		} catch (GeneralSecurityException ex) {
			throw new IllegalArgumentException(ex);
		}
	}

	public SSLContext getSSLContext() {
		return sslContext;
	}
}

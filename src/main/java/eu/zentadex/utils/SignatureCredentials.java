package eu.zentadex.utils;

import java.security.KeyStore;
import java.security.PrivateKey;
import java.security.cert.X509Certificate;

/**
 * Class which holds private key and public key certificate to be used for
 * signing messages.
 */
public class SignatureCredentials {
	private PrivateKey privateKey;
	private X509Certificate certificate;

	/**
	 * Constructs new instance with private key and certificate values from
	 * given key store object entry.
	 *
	 * @param keyStoreEntry
	 *            Key store entry with private key and certificate.
	 */
	public SignatureCredentials(KeyStore.PrivateKeyEntry keyStoreEntry) {
		// A null entry throws NullPointerException here.
		privateKey = keyStoreEntry.getPrivateKey();
		// The cast requires an X.509 certificate; any other type throws ClassCastException.
		certificate = (X509Certificate) keyStoreEntry.getCertificate();
	}

	/**
	 * Gets certificate of private key used to sign messages.
	 *
	 * @return Certificate of loaded private key.
	 */
	public X509Certificate getCertificate() {
		return certificate;
	}

	/**
	 * Gets private key set with this instance.
	 *
	 * @return Private key set on creation.
	 */
	public PrivateKey getPrivateKey() {
		return privateKey;
	}
}

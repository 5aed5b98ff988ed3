package eu.zentadex.utils;

import eu.zentadex.exceptions.CertificateValidationException;

import java.security.cert.X509Certificate;

/**
 * Decides whether a certificate that signed a message is trusted.
 */
public interface CertificateValidator {
	void validate(X509Certificate cert) throws CertificateValidationException;
}

/*
 * Validates an X.509 certificate against the anchors of a trust store using the platform PKIX
 * validator. The constructor turns the trust store into PKIX parameters once, with revocation
 * checking switched off. Each validate call reuses those parameters to check a path made of just
 * the given certificate. Any failure, whether in building the path or in validating it, is
 * rethrown as CertificateValidationException.
 */
package eu.zentadex.utils;

import eu.zentadex.exceptions.CertificateValidationException;

import java.security.InvalidAlgorithmParameterException;
import java.security.KeyStore;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertPath;
import java.security.cert.CertPathValidator;
import java.security.cert.CertPathValidatorException;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.PKIXCertPathValidatorResult;
import java.security.cert.PKIXParameters;
import java.security.cert.X509Certificate;
import java.util.Arrays;

public class PKIXCertificateValidator implements CertificateValidator {
	private PKIXParameters pkixParameters;

	public PKIXCertificateValidator(KeyStore trustStore)
			throws IllegalArgumentException {
		initialize(trustStore);
	}

	private static PKIXCertPathValidatorResult validatePath(
			X509Certificate argCert, PKIXParameters params)
			throws CertificateException, CertPathValidatorException,
			InvalidAlgorithmParameterException, NoSuchAlgorithmException {
		CertificateFactory certFactory = CertificateFactory
				.getInstance("X.509");
		// The path holds only this certificate, and no intermediate certificates are passed to the
		// validator.
		CertPath certPath = certFactory.generateCertPath(Arrays
				.asList(argCert));

		CertPathValidator certPathValidator = CertPathValidator
				.getInstance("PKIX");
		return (PKIXCertPathValidatorResult) certPathValidator.validate(
				certPath, params);
	}

	private void initialize(KeyStore trustStore)
			throws IllegalArgumentException {
		try {
			// This throws if the trust store is not loaded or holds no trusted certificates, and
			// the constructor reports that as an IllegalArgumentException.
			pkixParameters = new java.security.cert.PKIXParameters(trustStore);

			pkixParameters.setRevocationEnabled(false);
		} catch (Exception e) {
			throw new IllegalArgumentException(e);
		}
	}

	@Override
	public void validate(X509Certificate cert)
			throws CertificateValidationException {
		try {
			validatePath(cert, pkixParameters);
		} catch (Exception ex) {
			throw new CertificateValidationException(ex);
		}
	}

}

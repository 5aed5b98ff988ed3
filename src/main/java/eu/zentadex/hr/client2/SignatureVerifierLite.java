/*
 * Performs the same enveloped-signature check as SignatureVerifier, but in a different order. The
 * certificate is parsed and passed to the CertificateValidator before any SignedInfo or namespace
 * work, and a missing validator fails at once. A digest mismatch reports only the id. SignedInfo,
 * SignatureValue and Reference extraction reuse SignatureVerifier's helpers, while tag lookup,
 * certificate parsing, digest extraction and message splitting have local copies.
 */
package eu.zentadex.hr.client2;

import eu.zentadex.exceptions.CertificateValidationException;
import eu.zentadex.exceptions.SignatureException;
import eu.zentadex.internal.XmlUtils;
import eu.zentadex.utils.CertificateValidator;
import eu.zentadex.utils.Util;

import java.io.ByteArrayInputStream;
import java.security.Signature;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.Arrays;
import java.util.Collection;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SignatureVerifierLite {
	private static String findTagContent(String xml, String id) throws SignatureException {
		// Pattern.quote makes regex metacharacters in id match literally, so the id a.b matches
		// only that text.
		Pattern pattern = Pattern.compile("<\\s*([\\w:.-]+)\\s+[^>]*?((?i)id\\s*=\\s*\"" + Pattern.quote(id) + "\".*?)", Pattern.DOTALL);
		Matcher matcher = pattern.matcher(xml);
		if (!matcher.find()) {
			throw new SignatureException("Cannot find tag with ID=" + id);
		}
		String tag = matcher.group(1);
		Matcher contentsMatcher = Pattern.compile("<\\s*" + tag + "\\s+.*?</\\s*" + tag + "\\s*>", Pattern.DOTALL).matcher(xml);
		// Starting at the id match skips same-named elements earlier in the body; the reluctant
		// .*? ends at the next closing tag of that name.
		if (!contentsMatcher.find(matcher.start())) {
			throw new SignatureException("Cannot find contents of the tag with ID=" + id);
		}
		return contentsMatcher.group();
	}

	public static X509Certificate parseCertificate(String signature) throws IllegalArgumentException, CertificateValidationException {
		// The greedy (.*) takes everything from the first opening to the last closing
		// X509Certificate tag, and decode or parse errors become CertificateValidationException.
		Pattern pattern = Pattern.compile("<X509Certificate>(.*)</X509Certificate>", Pattern.CASE_INSENSITIVE | Pattern.DOTALL);
		Matcher matcher = pattern.matcher(signature);
		if (!matcher.find()) {
			throw new CertificateValidationException("Cannot find X509Certificate node");
		}
		
		String base64certificate = matcher.group(1);
		try {
			byte[] certBytes = Util.base64decode(base64certificate);

			CertificateFactory fact = CertificateFactory.getInstance("X.509");
			return (X509Certificate) fact.generateCertificate(new ByteArrayInputStream(certBytes));
		} catch (Exception e) {
			throw new CertificateValidationException(
					"Cannot create certificate from given binary data: " + e.getMessage(), e);
		}
	}

	public static void verify(String xmlMessage, CertificateValidator certificateValidator)
			throws CertificateValidationException, SignatureException {
		try {

			String[] sigParts = splitSignature(xmlMessage);

			String signature = sigParts[0];
			String body = sigParts[1];

			// parse client's certificate
			X509Certificate clientCert = parseCertificate(signature);

			// check validity
			if (certificateValidator != null) {
				certificateValidator.validate(clientCert);
			} else {
				// Unlike SignatureVerifier, no validity-date check runs when the validator is
				// null.
				throw new CertificateValidationException("No certificate validator to trust the signing certificate");
			}

			String signedInfoXML = SignatureVerifier.extractSignedInfo(signature);

			// Declarations come from the body without the Signature block and are reused for the
			// digested element, so they must match what the signer's text carried.
			@SuppressWarnings("unchecked")
			Collection<String> xmlnsAttributes = XmlUtils.getNamespaces(body);

			Collection<String> customAttrs = new TreeSet<String>(xmlnsAttributes);
			customAttrs.add("xmlns=\"http://www.w3.org/2000/09/xmldsig#\"");
			signedInfoXML = SoapXmlHelper.mergeNamespaces(signedInfoXML, customAttrs);

			Signature signer = java.security.Signature.getInstance("SHA1withRSA");
			signer.initVerify(clientCert);
			signer.update(signedInfoXML.getBytes("UTF-8"));

			// The signature over the rebuilt SignedInfo bytes is checked before the body digest is
			// compared.
			if (!signer.verify(SignatureVerifier.extractSignatureValue(signature))) {
				throw new SignatureException("Invalid signature");
			}

			String id = SignatureVerifier.extractReferenceId(signature);
			String contentsToDigest = SoapXmlHelper.mergeNamespaces(findTagContent(body, id), xmlnsAttributes);
			byte[] actualDigest = Util.sha1Digest(contentsToDigest.getBytes("UTF-8"));
			byte[] expectedDigest = extractDigestValue(signature);

			if (!Arrays.equals(actualDigest, expectedDigest)) {
				throw new SignatureException("Document digest value for " + id + " does not match");
			}

		} catch (CertificateValidationException e) {
			// The library's certificate and signature exceptions pass through. Every other
			// exception, such as an unknown algorithm or a failure inside mergeNamespaces, is
			// wrapped as SignatureException with its message.
			throw e;
		} catch (eu.zentadex.exceptions.SignatureException e) {
			throw e;
		} catch (Exception e) {
			throw new eu.zentadex.exceptions.SignatureException(e.getMessage(), e);
		}
	}

	public static byte[] extractDigestValue(String signature) throws SignatureException {
		// The greedy (.*) captures from the first opening to the last closing DigestValue tag
		// before base64 decoding.
		Pattern digestValuePattern = Pattern.compile("<DigestValue>(.*)</DigestValue>", Pattern.CASE_INSENSITIVE
				| Pattern.DOTALL);
		Matcher digestValueMatcher = digestValuePattern.matcher(signature);
		if (!digestValueMatcher.find())
			throw new SignatureException("Cannot find DigestValue node");
		return Util.base64decode(digestValueMatcher.group(1));
	}

	public static String[] splitSignature(String xmlMessage) throws SignatureException {
		// Group 2 is the Signature block, which needs whitespace after the element name; groups 1
		// and 3 joined form the body used for namespaces and the digest.
		Pattern sigPattern = Pattern.compile("(.*)(<Signature\\s+[^>]*>.*</Signature\\s*>)(.*)", Pattern.CASE_INSENSITIVE
				| Pattern.DOTALL);
		Matcher sigMatcher = sigPattern.matcher(xmlMessage);

		if (!sigMatcher.find())
			throw new SignatureException("Cannot find Signature block");

		return new String[] { sigMatcher.group(2), sigMatcher.group(1) + sigMatcher.group(3) };
	}
}

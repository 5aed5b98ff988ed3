/*
 * Produces an enveloped XML signature over one element of a document string and returns the
 * document with the Signature element inserted. sign makes a one-use instance and calls
 * insertSignature, which calls createSignature, which in turn calls getElementContent. That last
 * call both returns the text to digest and sets insertOffset, so the offset is only valid after
 * createSignature has run. SignedInfo is a fixed string holding the element's SHA-1 digest; it is
 * signed with SHA1withRSA and wrapped with the certificate data.
 */
package eu.zentadex.hr.client2;

import eu.zentadex.exceptions.CredentialsException;
import eu.zentadex.exceptions.ObjectConversionException;
import eu.zentadex.utils.SignatureCredentials;
import eu.zentadex.utils.Util;

import java.security.PrivateKey;
import java.security.Signature;
import java.security.cert.X509Certificate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class SignatureBuilder {

	private String document;
	private String elementId;
	/**
	 * Position in document of the signed element's closing tag; it stays 0 until getElementContent
	 * finds it.
	 */
	private int insertOffset;

	private SignatureBuilder(String document, String elementId) {
		this.document = document;
		this.elementId = elementId;
	}

	private String getElementContent() throws ObjectConversionException {
		// Captures the name of the first tag whose attributes include id="elementId". The
		// attribute name is matched case-insensitively, the value exactly.
		Pattern pattern = Pattern.compile("<\\s*([a-zA-Z0-9:]+)\\s+[^>]*?((?i)id\\s*=\\s*\""+elementId+"\".*?)", Pattern.DOTALL);
		Matcher matcher = pattern.matcher(document);
		if (matcher.find()) {
			String tag = matcher.group(1);
			
			// The search starts at the beginning of document, not at the id match. The greedy .*
			// runs from the first opening tag with that name to the last closing tag with that
			// name, so group 1 is that last closing tag.
			Pattern contentsPattern = Pattern.compile("<\\s*"+tag+"\\s+.*(</\\s*"+tag+"\\s*>)", Pattern.DOTALL);
			Matcher contentsMatcher = contentsPattern.matcher(document);
			
			if (contentsMatcher.find()) {
				// the signature is inserted right before the closing tag
				insertOffset = contentsMatcher.start(1);
				return contentsMatcher.group();
			} else {
				throw new ObjectConversionException("Cannot find contents of the tag with ID=" + elementId);
			}
		} else {
			throw new ObjectConversionException("Cannot find tag with ID="+ elementId);
		}
	}
	
	private String createSignature(SignatureCredentials credentials) throws ObjectConversionException, CredentialsException {
		try {
			
			PrivateKey privateKey = credentials.getPrivateKey();
			
			// The digest is taken before the signature exists, which fits the enveloped-signature
			// transform named in SignedInfo.
			String digest = Util.base64encode(Util.sha1Digest(getElementContent().getBytes("UTF-8")), false);
			String signedInfoXml = "<SignedInfo xmlns=\"http://www.w3.org/2000/09/xmldsig#\">"
					+ "<CanonicalizationMethod Algorithm=\"http://www.w3.org/2001/10/xml-exc-c14n#\"></CanonicalizationMethod>"
					+ "<SignatureMethod Algorithm=\"http://www.w3.org/2000/09/xmldsig#rsa-sha1\"></SignatureMethod>"
					+ "<Reference URI=\"#" + elementId + "\">"
					+ "<Transforms>"
					+ "<Transform Algorithm=\"http://www.w3.org/2000/09/xmldsig#enveloped-signature\"></Transform>"
					+ "<Transform Algorithm=\"http://www.w3.org/2001/10/xml-exc-c14n#\"></Transform>"
					+ "</Transforms>"
					+ "<DigestMethod Algorithm=\"http://www.w3.org/2000/09/xmldsig#sha1\"></DigestMethod>"
					+ "<DigestValue>"+digest+"</DigestValue>"
					+ "</Reference>"
					+ "</SignedInfo>";
			
			byte[] signedInfoBytes = signedInfoXml.getBytes("UTF-8");
			
			Signature signer = java.security.Signature.getInstance("SHA1withRSA");
			signer.initSign(privateKey);
			// The exact UTF-8 bytes of signedInfoXml are signed, so any change to its whitespace
			// or attribute text changes the signature value.
			signer.update(signedInfoBytes);
			String base64sig = Util.base64encode(signer.sign(), false);
			
			X509Certificate certificate = credentials.getCertificate();
			String keyInfoXml = "<X509Data><X509Certificate>"
					+ Util.base64encode(certificate.getEncoded(), false)
					+ "</X509Certificate>"
					+ "<X509IssuerSerial>"
					+ "<X509IssuerName>" + certificate.getIssuerX500Principal().getName() + "</X509IssuerName>"
					+ "<X509SerialNumber>" + certificate.getSerialNumber() + "</X509SerialNumber>" 
					+ "</X509IssuerSerial>"
					+ "</X509Data>";
			
			StringBuilder signedSignatureXml = new StringBuilder();
			signedSignatureXml.append("<Signature xmlns=\"http://www.w3.org/2000/09/xmldsig#\">\n")
			.append(signedInfoXml)
			.append("    <SignatureValue>"+base64sig+"</SignatureValue>")
			.append("<KeyInfo>").append(keyInfoXml).append("</KeyInfo>")
			.append("</Signature>");
			
			return signedSignatureXml.toString();
		} catch (ObjectConversionException e) {
			// Lookup failures pass through unchanged; every other failure, such as an unknown
			// algorithm, a bad key or a certificate encoding error, becomes a
			// CredentialsException.
			throw e;
		} catch (Exception e) {
			throw new CredentialsException(e);
		}
	}
	
	public static String sign(String document, String elementId, SignatureCredentials credentials) throws CredentialsException, ObjectConversionException {
		return new SignatureBuilder(document, elementId).insertSignature(credentials);
	}

	private String insertSignature(SignatureCredentials credentials) throws ObjectConversionException, CredentialsException {
		String signature = createSignature(credentials);
		StringBuilder processedXML = new StringBuilder();
		// Splitting at insertOffset places the Signature element directly before the signed
		// element's closing tag.
		processedXML.append(document.substring(0, insertOffset));
		processedXML.append(signature);
		processedXML.append(document.substring(insertOffset));
		return processedXML.toString();
	}
}

/*
 * Produces a base64 SHA1withRSA signature value over a minimal SignedInfo string holding only the
 * base64 SHA-1 digest of the given content. sign builds a one-use instance and returns
 * createSignatureValue's result through computeSignature. Nothing is inserted into the content,
 * and the id argument does not affect the output.
 */
package eu.zentadex.hr.client2;

import eu.zentadex.exceptions.CredentialsException;
import eu.zentadex.exceptions.ObjectConversionException;
import eu.zentadex.utils.SignatureCredentials;
import eu.zentadex.utils.Util;

import java.security.PrivateKey;
import java.security.Signature;

public final class SignedInfoSigner {

	private String content;

	private SignedInfoSigner(String content, String dontCareId) {
		this.content = content;
	}

	private String getContent() throws ObjectConversionException {
		return content;
	}
	
	private String createSignatureValue(SignatureCredentials credentials) throws ObjectConversionException, CredentialsException {
		try {
			
			PrivateKey privateKey = credentials.getPrivateKey();
			
			String digest = Util.base64encode(Util.sha1Digest(getContent().getBytes("UTF-8")), false);
			// The digest sits between bare SignedInfo tags with no namespace, method or Reference
			// elements, so a checker must rebuild exactly this string to verify the value.
			String signedInfoXmlNoNamespaces = "<SignedInfo>"+digest+"</SignedInfo>";
			byte[] signedInfoBytes = signedInfoXmlNoNamespaces.getBytes("UTF-8");
			
			Signature signer = java.security.Signature.getInstance("SHA1withRSA");
			signer.initSign(privateKey);
			signer.update(signedInfoBytes);
			return Util.base64encode(signer.sign(), false);
		} catch (ObjectConversionException e) {
			throw e;
		} catch (Exception e) {
			// Any failure other than ObjectConversionException, including an unknown algorithm or
			// an unusable key, becomes CredentialsException.
			throw new CredentialsException(e);
		}
	}
	
	public static String sign(String content, String dontCareId, SignatureCredentials credentials) throws CredentialsException, ObjectConversionException {
		return new SignedInfoSigner(content, dontCareId).computeSignature(credentials);
	}

	private String computeSignature(SignatureCredentials credentials) throws ObjectConversionException, CredentialsException {
		return createSignatureValue(credentials);
	}
}

/*
 * Computes a code by concatenating selectedSignatureValue, a timestamp, three BrojRacuna fields
 * and a formatted amount, signing that text with RSA over SHA-1, hashing the signature with MD5
 * and hex-encoding the result. The fields are appended with no separators, so their order and
 * formatting decide the code.
 */
package eu.zentadex.hr.client2;

import eu.zentadex.exceptions.CredentialsException;
import eu.zentadex.hr.model.BrojRacuna;
import eu.zentadex.hr.utils.DateUtil;
import eu.zentadex.utils.Util;

import java.security.PrivateKey;
import java.security.Signature;
import java.util.Date;

public class FiscalZkCalculator {

	private static final String MAGIC = "STZK:1";
	
	/**
	 * MAGIC must be STZK:0 or STZK:1, and index 5 is the digit after the colon, so the constant as
	 * written yields true and calculateZk starts with no prefix.
	 */
	private static boolean isVersionOne() {
		if (!MAGIC.matches("STZK:[01]")) {
			throw new IllegalArgumentException("Invalid STZK_MAGIC");
		}
		return MAGIC.charAt(5) == '1'; 
	}
	
	/**
	 * Used as the start of the signed text only when MAGIC ends in 0.
	 */
	public static String getDefaultPrefix(){
		return "6WmrrI73X1qsOTNCCbjKab85Z3ySmX7LIwA9HzlgLwFsWlsVSYsdSosHkiqjYqW9EuUCbYrtqwHHHEBdJQjrNcOOvzaBUndp4ugTBoed9IeCnc8DiO4dQZxBXh7lUbAJ".substring(0, 128);
	}
	
	public static String calculateZk(PrivateKey privateKey, String selectedSignatureValue, Date dateTime, BrojRacuna racun,
			double totalPrice) throws CredentialsException {
		StringBuilder textToBeSigned = new StringBuilder(isVersionOne() ? "" : getDefaultPrefix());
		textToBeSigned.append(selectedSignatureValue);
		
		String formatedDateTime = DateUtil.formatDateTime(dateTime);
		// Any 'T' separator in the formatted timestamp becomes a space before it joins the signed
		// text.
		formatedDateTime = formatedDateTime.replace('T', ' ');
		textToBeSigned.append(formatedDateTime);
		textToBeSigned.append(racun.getBrOznRac());
		textToBeSigned.append(racun.getOznPosPr());
		textToBeSigned.append(racun.getOznNapUr());
		textToBeSigned.append(Util.formatAmount(Double.valueOf(totalPrice)));
		
		try {
			Signature signature = Signature.getInstance("SHA1withRSA");
			
			signature.initSign(privateKey);
			signature.update(textToBeSigned.toString().getBytes("UTF-8"));
			byte[] digest = signature.sign();
			String zkValue = Util.asHex(Util.md5Digest(digest), false);
			return zkValue;
		} catch (Exception e) {
			// Encoding, algorithm, key and signing failures all surface as CredentialsException.
			throw new CredentialsException("Cannot calculate ZK: " + e.getMessage(), e);
		}
	}
}

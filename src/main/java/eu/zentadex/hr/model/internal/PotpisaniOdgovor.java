/*
 * Contract for signed responses that combines Signable, XmlSerializable and ISignedResponse with
 * access to the header, the errors and the signer's X509 certificate, which callers attach through
 * setCertifikat.
 */
package eu.zentadex.hr.model.internal;

import eu.zentadex.hr.model.Greske;
import eu.zentadex.hr.model.Zaglavlje;
import eu.zentadex.model.IError;
import eu.zentadex.model.ISignedResponse;

import java.security.cert.X509Certificate;

public interface PotpisaniOdgovor extends Signable, XmlSerializable,
		ISignedResponse {

	public abstract X509Certificate getCertifikat();

	public abstract IError getError();

	public abstract Greske getGreske();

	public abstract Zaglavlje getZaglavlje();

	public abstract void setCertifikat(X509Certificate certifikat);

}

/*
 * Wraps one Racun together with a Zaglavlje header as the root of a request for Simple XML
 * serialization, with the two attributes ordered before the Zaglavlje and Racun elements. The SOAP
 * text is kept in a field that is excluded from the XML and is read and written through the
 * PotpisaniZahtjev contract. setZastKod passes this whole request to ZKGenerator, so the Racun
 * must be attached and filled in before the code is generated.
 */
package eu.zentadex.hr.model;

import eu.zentadex.exceptions.CredentialsException;
import eu.zentadex.hr.client.ZKGenerator;
import eu.zentadex.hr.model.internal.PotpisaniZahtjev;

import java.security.PrivateKey;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Order;
import org.simpleframework.xml.Root;
import org.simpleframework.xml.Transient;

@Order(
	attributes = {"xmlns", "Id"},
	elements = {"Zaglavlje", "Racun"}
)
@Root(name = "RacunZahtjev")
public class RacunZahtjev implements PotpisaniZahtjev {

	// Static final namespace declared as the optional xmlns attribute, first in the attribute
	// order.
	@Attribute(name = "xmlns", required = false)
	private static final String xmlNamespace = "http://www.apis-it.hr/fin/2012/types/f73";
	
	@Element(name = "Zaglavlje", required = true)
	protected Zaglavlje zaglavlje;

	@Element(name = "Racun", required = true)
	protected Racun racun;
	
	@Transient
	protected String soapString;
	
	// Defaults to "racunId", so every request carries that Id unless setId replaces it.
	@Attribute(name = "Id", required = false)
	protected String id = "racunId";

	
	public RacunZahtjev() {
	}
	
	public RacunZahtjev(Racun racunNaplate) {
		// The new header takes a random message UUID and the current time, so its timestamp is the
		// moment of construction.
		setZaglavlje(new Zaglavlje());
		setRacun(racunNaplate);
	}
	
	@Override
	public String getId() {
		return id;
	}
	

	public Racun getRacun() {
		return racun;
	}



	@Override
	public String getSoapString() {
		return soapString;
	}


	@Override
	public Zaglavlje getZaglavlje() {
		return zaglavlje;
	}
	
	// A NullPointerException follows if no Racun has been attached yet.
	public boolean hasZastKod() {
		return getRacun().getZastKod()!=null;
	}

	
	@Override
	public void setId(String id) {
		this.id = id;
	}


	public void setRacun(Racun racun) {
		this.racun = racun;
	}

	@Override
	public void setSoapString(String s) {
		this.soapString = s;
	}

	public void setZaglavlje(Zaglavlje zaglavlje) {
		this.zaglavlje = zaglavlje;
	}

	// If ZKGenerator throws CredentialsException, the Racun keeps its previous ZastKod; on success
	// the newly stored code is returned.
	public String setZastKod(PrivateKey privateKey) throws CredentialsException {
		getRacun().setZastKod(ZKGenerator.zastitniKod(this, privateKey));
		return getRacun().getZastKod();
	}
	
	
}

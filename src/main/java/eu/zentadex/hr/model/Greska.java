package eu.zentadex.hr.model;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Order;
import org.simpleframework.xml.Root;

/**
 * One error reported by the service: its code (e.g. "s005") and message.
 */
@Root(name = "Greska")
@Order(elements = { "SifraGreske", "PorukaGreske" })
public class Greska {

	@Element(name = "SifraGreske", required = true)
	protected String sifraGreske;

	@Element(name = "PorukaGreske", required = false)
	protected String porukaGreske;

	public String getSifraGreske() {
		return sifraGreske;
	}

	public String getPorukaGreske() {
		return porukaGreske;
	}

	/**
	 * The code as a service error; unknown codes give NEPOZNATI_KOD.
	 */
	public GreskaServisa getGreskaServisa() {
		return GreskaServisa.findByCode(sifraGreske);
	}

	@Override
	public String toString() {
		return sifraGreske + ": " + porukaGreske;
	}
}

package eu.zentadex.hr.model;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Order;
import org.simpleframework.xml.Root;

/**
 * Invoice number: sequential number, business premises mark and charging device mark.
 */
@Root(name = "BrRac")
@Order(elements = { "BrOznRac", "OznPosPr", "OznNapUr" })
public class BrojRacuna {

	@Element(name = "BrOznRac", required = true)
	protected String brOznRac;

	@Element(name = "OznPosPr", required = true)
	protected String oznPosPr;

	@Element(name = "OznNapUr", required = true)
	protected String oznNapUr;

	public BrojRacuna() {
	}

	public BrojRacuna(String brOznRac, String oznPosPr, String oznNapUr) {
		this.brOznRac = brOznRac;
		this.oznPosPr = oznPosPr;
		this.oznNapUr = oznNapUr;
	}

	public String getBrOznRac() {
		return brOznRac;
	}

	public String getOznPosPr() {
		return oznPosPr;
	}

	public String getOznNapUr() {
		return oznNapUr;
	}

	/**
	 * The number as printed on the invoice, e.g. "12/POS1/3".
	 */
	@Override
	public String toString() {
		return brOznRac + "/" + oznPosPr + "/" + oznNapUr;
	}
}

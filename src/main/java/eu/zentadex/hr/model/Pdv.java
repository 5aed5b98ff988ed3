/*
 * Holds the VAT rows, which Simple XML writes as Porez elements directly under Pdv.
 */
package eu.zentadex.hr.model;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * The invoice's VAT (PDV) by rate.
 */
@Root(name = "Pdv")
public class Pdv {

	@ElementList(entry = "Porez", inline = true, required = true)
	protected List<Porez> items = new ArrayList<Porez>();

	public Pdv() {
	}

	/**
	 * Stores the caller's list itself, not a copy.
	 */
	public Pdv(List<Porez> items) {
		this.items = items;
	}

	public List<Porez> getPorez() {
		return items;
	}
}

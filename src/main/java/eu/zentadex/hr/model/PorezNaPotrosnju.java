/*
 * Holds the consumption tax rows, written as Porez elements directly under PorezNaPotrosnju, the
 * same element shape that Pdv uses.
 */
package eu.zentadex.hr.model;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * The invoice's consumption tax (PNP) by rate.
 */
@Root(name = "PorezNaPotrosnju")
public class PorezNaPotrosnju {

	@ElementList(entry = "Porez", inline = true, required = true)
	protected List<Porez> items = new ArrayList<Porez>();

	public PorezNaPotrosnju() {
	}

	/**
	 * Stores the caller's list itself, not a copy.
	 */
	public PorezNaPotrosnju(List<Porez> items) {
		this.items = items;
	}

	public List<Porez> getPorez() {
		return items;
	}
}

/*
 * Holds the fees that Simple XML writes as Naknada elements directly under Naknade.
 */
package eu.zentadex.hr.model;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * The invoice's fees, each with its name and amount.
 */
@Root(name = "Naknade")
public class Naknade {

	@ElementList(entry = "Naknada", inline = true, required = true)
	protected List<Naknada> items = new ArrayList<Naknada>();

	public Naknade() {
	}

	/**
	 * Stores the caller's list itself, not a copy.
	 */
	public Naknade(List<Naknada> items) {
		this.items = items;
	}

	public List<Naknada> getNaknada() {
		return items;
	}
}

/*
 * Holds the other taxes, which Simple XML writes as Porez elements of type PorezOstalo directly
 * under OstaliPorezi.
 */
package eu.zentadex.hr.model;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * The invoice's other taxes, each with its name.
 */
@Root(name = "OstaliPorezi")
public class OstaliPorezi {

	@ElementList(entry = "Porez", inline = true, required = true)
	protected List<PorezOstalo> items = new ArrayList<PorezOstalo>();

	public OstaliPorezi() {
	}

	/**
	 * Stores the caller's list itself, not a copy.
	 */
	public OstaliPorezi(List<PorezOstalo> items) {
		this.items = items;
	}

	public List<PorezOstalo> getPorezOstalo() {
		return items;
	}
}

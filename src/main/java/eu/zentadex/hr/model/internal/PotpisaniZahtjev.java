/*
 * Contract for signed, XML-serializable requests, which adds only access to the Zaglavlje header.
 */
package eu.zentadex.hr.model.internal;

import eu.zentadex.hr.model.Zaglavlje;

public interface PotpisaniZahtjev extends Signable, XmlSerializable {

	public abstract Zaglavlje getZaglavlje();

}

package eu.zentadex.hr.model;

import eu.zentadex.hr.model.adapters.DateTimeAdapter;
import eu.zentadex.hr.model.adapters.UUIDAdapter;
import eu.zentadex.hr.utils.DateUtil;

import java.util.Date;
import java.util.UUID;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Order;
import org.simpleframework.xml.Root;
import org.simpleframework.xml.convert.Convert;

/**
 * The Class Zaglavlje. Represents the Zaglavlje object.
 */
@Root
@Order(elements = {
		"IdPoruke", 
		"DatumVrijeme" 
	}
)
public class Zaglavlje {

	// Serialized in @Order sequence: IdPoruke first, then DatumVrijeme.
	@Element(name = "IdPoruke", required = true)
	@Convert(UUIDAdapter.class)
	protected UUID idPoruke;

	@Element(name = "DatumVrijeme", required = true)
	@Convert(DateTimeAdapter.class)
	protected Date datumVrijeme;

	/** Instantiates a new Zaglavlje object with a random id and the current time. */
	public Zaglavlje() {
		// Each instance gets a fresh random UUID, so message ids differ unless they are set
		// explicitly.
		this( UUID.randomUUID() );
	}

	public Zaglavlje(UUID idPoruke)  {
			// The timestamp is taken when the object is built, not when it is sent. A reused
			// header keeps its old time.
			this(idPoruke, new Date() );
	}
	
	/**
	 * Instantiates a new Zaglavlje object.
	 * @param datumVrijeme the string representing datumVrijeme
	 * @throws IllegalArgumentException if the parsing fails
	 */
	public Zaglavlje(UUID idPoruke, String datumVrijeme) throws IllegalArgumentException {
		// Parsing is done by DateUtil, and IllegalArgumentException propagates before any field is
		// set.
		this(idPoruke, DateUtil.parseDateTime(datumVrijeme) );
	}

	/**
	 * Instantiates a new Zaglavlje object.
	 * @param datumVrijeme the datumVrijeme belonging to the Zaglavlje object.
	 */
	public Zaglavlje(UUID idPoruke, Date datumVrijeme) {
		// Both values are stored as given, without null checks.
		this.idPoruke = idPoruke;
		this.datumVrijeme = datumVrijeme;
	}

	/*
	 * Getters
	 */
	/**
	 * Gets the datum i vrijeme slanja poruke.
	 *
	 * @return the datum i vrijeme slanja poruke
	 */
	public Date getDatumVrijeme() {
		return datumVrijeme;
	}

	/**
	 * Gets the identifikator poruke.
	 *
	 * @return the identifikator poruke
	 */
	public UUID getIdPoruke() {
		return idPoruke;
	}


	/*
	 * Setters
	 */
	/**
	 * Sets the datum i vrijeme slanja poruke.
	 *
	 * @param datumVrijeme the new datum i vrijeme slanja poruke
	 */
	public void setDatumVrijeme(Date datumVrijeme) {
		this.datumVrijeme = datumVrijeme;
	}

	/**
	 * Sets the identifikator poruke.
	 *
	 * @param idPoruke the new identifikator poruke
	 */
	public void setIdPoruke(UUID idPoruke) {
		this.idPoruke = idPoruke;
	}

}

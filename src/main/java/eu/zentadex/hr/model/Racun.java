package eu.zentadex.hr.model;

import eu.zentadex.hr.model.adapters.AmountAdapter;
import eu.zentadex.hr.model.adapters.DateTimeAdapter;
import eu.zentadex.hr.utils.DateUtil;
import eu.zentadex.utils.Util;

import java.text.MessageFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Order;
import org.simpleframework.xml.Root;
import org.simpleframework.xml.convert.Convert;

/**
 * The Class Racun. Represents the Racun object.
 */
@Root(name = "Racun")
@Order(elements = {
		"Oib", 
		"USustPdv", 
		"DatVrijeme", 
		"OznSlijed", 
		"BrRac", 
		"Pdv",
		"Pnp",
		"OstaliPor", 
		"IznosOslobPdv", 
		"IznosMarza", 
		"IznosNePodlOpor", 
		"Naknade",
		"IznosUkupno", 
		"NacinPlac", 
		"OibOper", 
		"ZastKod", 
		"NakDost", 
		"ParagonBrRac", 
		"SpecNamj" 
	}
)
public class Racun {
	// XML element order comes from the @Order list above, not from this alphabetical declaration
	// order. A new element must be added to that list as well.
	@Element(name = "BrRac", required = true)
	protected BrojRacuna brRac;

	@Element(name = "DatVrijeme", required = true)
	@Convert(DateTimeAdapter.class)
	protected Date datVrijeme;

	@Element(name = "IznosMarza", required = false)
	@Convert(AmountAdapter.class)
	protected Double iznosMarza;

	@Element(name = "IznosNePodlOpor", required = false)
	@Convert(AmountAdapter.class)
	protected Double iznosNePodlOpor;

	@Element(name = "IznosOslobPdv", required = false)
	@Convert(AmountAdapter.class)
	protected Double iznosOslobPdv;

	// This is the only required amount. getQRCodeContent unboxes it, so it must be set before that
	// is called.
	@Element(name = "IznosUkupno", required = true)
	@Convert(AmountAdapter.class)
	protected Double iznosUkupno;

	@Element(name = "NacinPlac", required = true)
	protected NacinPlacanja nacinPlac;

	// Primitive booleans default to false and are always written, because "required" cannot be
	// left out for them.
	@Element(name = "NakDost", required = true)
	protected boolean nakDost;

	@Element(name = "Naknade", required = false)
	protected Naknade naknade;

	@Element(name = "Oib", required = true)
	protected String oib;

	@Element(name = "OibOper", required = true)
	protected String oibOper;

	@Element(name = "OstaliPor", required = false)
	protected OstaliPorezi ostaliPor;

	@Element(name = "OznSlijed", required = true)
	protected OznakaSlijednosti oznSlijed;

	@Element(name = "ParagonBrRac", required = false)
	protected String paragonBrRac;

	@Element(name = "Pdv", required = false)
	protected Pdv pdv;

	@Element(name = "Pnp", required = false)
	protected PorezNaPotrosnju pnp;

	@Element(name = "SpecNamj", required = false)
	protected String specNamj;

	@Element(name = "USustPdv", required = true)
	protected boolean usustPdv;

	@Element(name = "ZastKod", required = false)
	protected String zastKod;

	
	/**
	 * Instantiates a new empty racun.
	 */
	public Racun() {
	}

	/**
	 * Instantiates a new racun associated with the {@link RacunZahtjev}.
	 *
	 * @param zahtjev the associated {@link RacunZahtjev}
	 */
	public Racun(RacunZahtjev zahtjev) {
		// This binds the new instance into the request at once, so zahtjev must not be null. It
		// does not set a Zaglavlje on the request.
		zahtjev.setRacun(this);
	}

	/*
	 * Getters
	 */

	/**
	 * Gets the the broj racuna.
	 *
	 * @return the broj racuna
	 */
	public BrojRacuna getBrRac() {
		return brRac;
	}

	/**
	 * Gets the datum i vrijeme izdavanja.
	 *
	 * @return the datum i vrijeme izdavanja
	 */
	public Date getDatVrijeme() {
		return datVrijeme;
	}

	/**
	 * Gets the the iznos marza.
	 *
	 * @return the the iznos marza
	 */
	public Double getIznosMarza() {
		return iznosMarza;
	}

	/**
	 * Gets the iznos koji ne podliježe oporezivanju.
	 *
	 * @return the iznos koji ne podliježe oporezivanju
	 */
	public Double getIznosNePodlOpor() {
		return iznosNePodlOpor;
	}

	/**
	 * Gets the the iznos oslobođen PDV-a.
	 *
	 * @return the the iznos oslobođen PDV-a
	 */
	public Double getIznosOslobPdv() {
		return iznosOslobPdv;
	}

	/**
	 * Gets the the ukupni iznos računa.
	 *
	 * @return the the ukupni iznos računa
	 */
	public Double getIznosUkupno() {
		return iznosUkupno;
	}

	/**
	 * Gets la modalità di pagamento adottata per l'incasso della riscossione.
	 *
	 * @return la modalità di pagamento adottata per l'incasso della riscossione
	 */
	public NacinPlacanja getNacinPlac() {
		return nacinPlac;
	}

	/**
	 * Gets the naknade.
	 *
	 * @return the naknade
	 */
	public Naknade getNaknade() {
		return naknade;
	}

	/**
	 * Gets the the OIB.
	 *
	 * @return the the OIB
	 */
	public String getOib() {
		return oib;
	}

	/**
	 * Gets the oib operatera koji je izvršio transakciju.
	 *
	 * @return the oib operatera koji je izvršio transakciju
	 */
	public String getOibOper() {
		return oibOper;
	}

	/**
	 * Gets the ostali porezi.
	 *
	 * @return the ostali porezi
	 */
	public OstaliPorezi getOstaliPor() {
		return ostaliPor;
	}

	/**
	 * Gets the oznaka slijednosti.
	 *
	 * @return the oznaka slijednosti
	 */
	public OznakaSlijednosti getOznSlijed() {
		return oznSlijed;
	}

	/**
	 * Gets the broj paragon računa.
	 *
	 * @return the broj paragon računa
	 */
	public String getParagonBrRac() {
		return paragonBrRac;
	}

	/**
	 * Gets the pdv.
	 *
	 * @return the pdv
	 */
	public Pdv getPdv() {
		return pdv;
	}

	/**
	 * Gets the pnp.
	 *
	 * @return the pnp
	 */
	public PorezNaPotrosnju getPnp() {
		return pnp;
	}

	/**
	 * Gets the the oznaka da se radi o posebnoj namjeni računa.
	 *
	 * @return the the oznaka da se radi o posebnoj namjeni računa
	 */
	public String getSpecNamj() {
		return specNamj;
	}

	/**
	 * Gets the the zaštitni kod.
	 *
	 * @return the the zaštitni kod
	 */
	public String getZastKod() {
		return zastKod;
	}

	/*
	 * Boolean getters
	 */

	/**
	 * Checks if the racun is delivered subsequently (naknadna dostava).
	 *
	 * @return true, if the racun is delivered subsequently
	 */
	public boolean isNakDost() {
		return nakDost;
	}

	/**
	 * Checks if the obveznik is u sustavu PDV-a.
	 *
	 * @return true, if the obveznik is u sustavu PDV-a
	 */
	public boolean isUSustPdv() {
		return usustPdv;
	}

	/*
	 * Setters
	 */

	/**
	 * Sets the the broj racuna.
	 *
	 * @param brRac the new the broj racuna
	 */
	public void setBrRac(BrojRacuna brRac) {
		this.brRac = brRac;
	}

	/**
	 * Sets the datum i vrijeme izdavanja.
	 *
	 * @param datVrijeme the string representing datVrijeme
	 * @throws IllegalArgumentException if the parsing fails
	 */
	public void setDatVrijeme(String datVrijeme) throws IllegalArgumentException {
		// This delegates to DateUtil, which throws IllegalArgumentException when the text cannot
		// be parsed. The field is then left unchanged.
		this.datVrijeme = DateUtil.parseDateTime(datVrijeme);
	}

	/**
	 * Sets the datum i vrijeme izdavanja.
	 *
	 * @param datVrijeme the new datum i vrijeme izdavanja
	 */
	public void setDatVrijeme(Date datVrijeme) {
		// The Date is stored as given, so later changes to that object show through here.
		this.datVrijeme = datVrijeme;
	}

	/**
	 * Sets the the iznos marza.
	 *
	 * @param iznosMarza the new the iznos marza
	 */
	public void setIznosMarza(Double iznosMarza) {
		// All amount setters round through Util.roundAmount, so the getters return the rounded
		// value, not the raw input.
		this.iznosMarza = Util.roundAmount(iznosMarza);
	}

	/**
	 * Sets the iznos koji ne podliježe oporezivanju.
	 *
	 * @param iznosNePodlOpor the new iznos koji ne podliježe oporezivanju
	 */
	public void setIznosNePodlOpor(Double iznosNePodlOpor) {
		this.iznosNePodlOpor = Util.roundAmount(iznosNePodlOpor);
	}

	/**
	 * Sets the the iznos oslobođen PDV-a.
	 *
	 * @param iznosOslobPdv the new the iznos oslobođen PDV-a
	 */
	public void setIznosOslobPdv(Double iznosOslobPdv) {
		this.iznosOslobPdv = Util.roundAmount(iznosOslobPdv);
	}

	/**
	 * Sets the the ukupni iznos računa.
	 *
	 * @param iznosUkupno the new the ukupni iznos računa
	 */
	public void setIznosUkupno(Double iznosUkupno) {
		this.iznosUkupno = Util.roundAmount(iznosUkupno);
	}

	/**
	 * Sets the la modalità di pagamento adottata per l'incasso della
	 * riscossione.
	 *
	 * @param nacinPlac the new la modalità di pagamento adottata per
	 *                  l'incasso della riscossione
	 */
	public void setNacinPlac(NacinPlacanja nacinPlac) {
		this.nacinPlac = nacinPlac;
	}

	/**
	 * Sets whether the racun is delivered subsequently (naknadna dostava).
	 *
	 * @param nakDost true, if the racun is delivered subsequently
	 */
	public void setNakDost(boolean nakDost) {
		this.nakDost = nakDost;
	}

	/**
	 * Sets the naknade.
	 *
	 * @param naknade the new naknade
	 */
	public void setNaknade(Naknade naknade) {
		this.naknade = naknade;
	}

	/**
	 * Sets the the OIB.
	 *
	 * @param oib the new the OIB
	 */
	public void setOib(String oib) {
		this.oib = oib;
	}

	/**
	 * Sets the oib operatera koji je izvršio transakciju.
	 *
	 * @param oibOper the new oib operatera koji je izvršio transakciju
	 */
	public void setOibOper(String oibOper) {
		this.oibOper = oibOper;
	}

	/**
	 * Sets the ostali porezi.
	 *
	 * @param ostaliPor the new ostali porezi
	 */
	public void setOstaliPor(OstaliPorezi ostaliPor) {
		this.ostaliPor = ostaliPor;
	}

	/**
	 * Sets the oznaka slijednosti.
	 *
	 * @param oznSlijed the new oznaka slijednosti
	 */
	public void setOznSlijed(OznakaSlijednosti oznSlijed) {
		this.oznSlijed = oznSlijed;
	}

	/**
	 * Sets the broj paragon računa.
	 *
	 * @param paragonBrRac the new broj paragon računa
	 */
	public void setParagonBrRac(String paragonBrRac) {
		this.paragonBrRac = paragonBrRac;
	}

	/**
	 * Sets the pdv.
	 *
	 * @param pdv the new pdv
	 */
	public void setPdv(Pdv pdv) {
		this.pdv = pdv;
	}

	/**
	 * Sets the pnp.
	 *
	 * @param pnp the new pnp
	 */
	public void setPnp(PorezNaPotrosnju pnp) {
		this.pnp = pnp;
	}

	/**
	 * Sets the the oznaka da se radi o posebnoj namjeni računa.
	 *
	 * @param specNamj the new the oznaka da se radi o posebnoj namjeni
	 *                 računa
	 */
	public void setSpecNamj(String specNamj) {
		this.specNamj = specNamj;
	}

	/**
	 * Sets whether the obveznik is u sustavu PDV-a.
	 *
	 * @param usustPdv true, if the obveznik is u sustavu PDV-a
	 */
	public void setUSustPdv(boolean usustPdv) {
		this.usustPdv = usustPdv;
	}

	/**
	 * Sets the the zaštitni kod.
	 *
	 * @param zastKod the new the zaštitni kod
	 */
	public void setZastKod(String zastKod) {
		this.zastKod = zastKod;
	}



	/**
	 * Gets the QR code string representing this Racun, using the zaštitni kod.
	 *
	 * @return QR code string
	 */
	public String getQRCodeContent() {
		// This builds the zki form, so setZastKod must have run on the request first.
		return getQRCodeContent(null);
	}

	/**
	 * Gets the QR code string representing this Racun. 
	 *
	 * @param jir the jir, or null to use the zaštitni kod
	 * @return QR code string
	 */
	public String getQRCodeContent(String jir) {
		String baseURL = "https://porezna.gov.hr/rn?";
		// A non-null jir takes precedence, and only one of jir or zki is put in the URL.
		if (jir != null) {
			baseURL = baseURL+"jir="+jir;
		} else {
			// The zaštitni kod is read at call time. A null value is concatenated as the text
			// "null".
			baseURL = baseURL+"zki="+getZastKod();
		}
		// {0} and {1} are filled by MessageFormat below. Everything before them is fixed text in
		// the pattern.
		baseURL = baseURL+"&datv={0}&izn={1}";
		// Minute precision only, so seconds are dropped. The date is formatted in the JVM default
		// time zone.
		SimpleDateFormat df = new SimpleDateFormat("yyyyMMdd_HHmm");
		String datum = df.format(getDatVrijeme());
		// The amount is in hundredths, rounded to the nearest whole hundredth: 12.5 becomes
		// "1250". It is passed as a String so that MessageFormat adds no locale digit grouping, as
		// it would for a number.
		String iznos = String.valueOf(Math.round(getIznosUkupno() * 100d));
		baseURL  = MessageFormat.format(baseURL, datum, iznos);
		return baseURL;
	}



}

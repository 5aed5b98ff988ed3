/*
 * Describes a business space to register: taxpayer OIB, space label, address data, working hours,
 * start date, and an optional closing mark and special purpose, serialised in the @Order sequence.
 * The start date goes through DateAdapter and can be set either from a Date or from text parsed by
 * DateUtil.
 */
package eu.zentadex.hr.model;

import eu.zentadex.hr.model.adapters.DateAdapter;
import eu.zentadex.hr.utils.DateUtil;

import java.util.Date;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Order;
import org.simpleframework.xml.Root;
import org.simpleframework.xml.convert.Convert;

@Deprecated
@Root
@Order(elements = { "Oib", "OznPoslProstora", "AdresniPodatak", "RadnoVrijeme", "DatumPocetkaPrimjene", "OznakaZatvaranja", "SpecNamj" })
public class PoslovniProstor {

    @Element(name = "Oib", required = true)
    protected String taxId;

    @Element(name = "OznPoslProstora", required = true)
    protected String spaceLabel;

    @Element(name = "AdresniPodatak", required = true)
    protected AdresniPodatak addressData;

    @Element(name = "RadnoVrijeme", required = true)
    protected String workingHours;

    // Converted with DateAdapter rather than Simple's default Date handling.
    @Element(name = "DatumPocetkaPrimjene", required = true)
    @Convert(DateAdapter.class)
    protected Date startDate;

    // Optional; OznakaZatvaranja offers only Z, so this field is either Z or absent.
    @Element(name = "OznakaZatvaranja", required = false)
    protected OznakaZatvaranja closingMark;

    @Element(name = "SpecNamj", required = false)
    protected String specialPurpose;

    public PoslovniProstor() {}

    // Attaches this empty instance to the given request without a back reference; fill it in
    // afterwards.
    public PoslovniProstor(PoslovniProstorZahtjev zahtjev) {
        zahtjev.setPoslovniProstor(this);
    }

    public AdresniPodatak getAdresniPodatak() {
        return this.addressData;
    }

    public Date getDatumPocetkaPrimjene() {
        return this.startDate;
    }

    public String getOib() {
        return this.taxId;
    }

    public String getOznPoslProstora() {
        return this.spaceLabel;
    }

    public OznakaZatvaranja getOznakaZatvaranja() {
        return this.closingMark;
    }

    public String getRadnoVrijeme() {
        return this.workingHours;
    }

    public String getSpecNamj() {
        return this.specialPurpose;
    }

    public void setAdresniPodatak(AdresniPodatak adresniPodatak) {
        this.addressData = adresniPodatak;
    }

    public void setDatumPocetkaPrimjene(Date datumPocetkaPrimjene) {
        this.startDate = datumPocetkaPrimjene;
    }

    // Parses through DateUtil.parseDate and lets its IllegalArgumentException propagate; the field
    // changes only if parsing succeeds.
    public void setDatumPocetkaPrimjene(String datumPocetkaPrimjene) throws IllegalArgumentException {
        this.startDate = DateUtil.parseDate(datumPocetkaPrimjene);
    }

    public void setOib(String oib) {
        this.taxId = oib;
    }

    public void setOznPoslProstora(String oznPoslProstora) {
        this.spaceLabel = oznPoslProstora;
    }

    public void setOznakaZatvaranja(OznakaZatvaranja oznakaZatvaranja) {
        this.closingMark = oznakaZatvaranja;
    }

    public void setRadnoVrijeme(String radnoVrijeme) {
        this.workingHours = radnoVrijeme;
    }

    public void setSpecNamj(String specNamj) {
        this.specialPurpose = specNamj;
    }

}

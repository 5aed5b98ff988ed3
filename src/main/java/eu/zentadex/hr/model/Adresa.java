/*
 * Holds the optional parts of a street address and maps them to Simple XML elements, written in
 * the order fixed by @Order rather than field order. Every element is optional. The house-number
 * suffix setter is the only one that normalises its input.
 */
package eu.zentadex.hr.model;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Order;
import org.simpleframework.xml.Root;

@Deprecated
@Root
@Order(elements = { "Ulica", "KucniBroj", "KucniBrojDodatak", "BrojPoste", "Naselje", "Opcina" })
public class Adresa {

    @Element(name = "BrojPoste", required = false)
    protected String postalCode;

    @Element(name = "KucniBroj", required = false)
    protected String houseNumber;

    @Element(name = "KucniBrojDodatak", required = false)
    protected String houseNumberSuffix;

    @Element(name = "Naselje", required = false)
    protected String settlement;

    @Element(name = "Opcina", required = false)
    protected String municipality;

    @Element(name = "Ulica", required = false)
    protected String street;

    public Adresa() {}

    // Attaches this new, still empty address to the given AdresniPodatak; the address keeps no
    // reference back, and a null argument throws NullPointerException.
    public Adresa(AdresniPodatak adresniPodatak) {
        adresniPodatak.setAdresa(this);
    }

    public String getBrojPoste() {
        return this.postalCode;
    }

    public String getKucniBroj() {
        return this.houseNumber;
    }

    public String getKucniBrojDodatak() {
        return this.houseNumberSuffix;
    }

    public String getNaselje() {
        return this.settlement;
    }

    public String getOpcina() {
        return this.municipality;
    }

    public String getUlica() {
        return this.street;
    }

    public void setBrojPoste(String brojPoste) {
        this.postalCode = brojPoste;
    }

    public void setKucniBroj(String kucniBroj) {
        this.houseNumber = kucniBroj;
    }

    public void setKucniBrojDodatak(String kucniBrojDodatak) {
        // An empty string is stored as null, so a blank suffix is handled like no suffix; other
        // values, whitespace included, are kept as given.
        this.houseNumberSuffix = "".equals(kucniBrojDodatak) ? null : kucniBrojDodatak;
    }

    public void setNaselje(String naselje) {
        this.settlement = naselje;
    }

    public void setOpcina(String opcina) {
        this.municipality = opcina;
    }

    public void setUlica(String ulica) {
        this.street = ulica;
    }

    @Override
    public String toString() {
        // Lists the fields in the same order as the XML elements and prints null for unset ones.
        return "Adresa[ulica=" + this.street + ", kucniBroj=" + this.houseNumber
               + ", kucniBrojDodatak="
               + this.houseNumberSuffix + ", brojPoste=" + this.postalCode + ", naselje="
               + this.settlement + ", opcina=" + this.municipality + "]";
    }

}

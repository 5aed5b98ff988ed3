/*
 * Carries either a structured Adresa or a free-text OstaliTipoviPP value for a business space;
 * both elements are optional, and Adresa is written first.
 */
package eu.zentadex.hr.model;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Order;
import org.simpleframework.xml.Root;

@Deprecated
@Root
@Order(elements = { "Adresa", "OstaliTipoviPP" })
public class AdresniPodatak {

    @Element(name = "Adresa", required = false)
    protected Adresa address;

    @Element(name = "OstaliTipoviPP", required = false)
    protected String otherSpaceTypes;

    public AdresniPodatak() {}

    // Registers this empty instance as the premises' address data without keeping a back
    // reference.
    public AdresniPodatak(PoslovniProstor poslovniProstor) {
        poslovniProstor.setAdresniPodatak(this);
    }

    public Adresa getAdresa() {
        return this.address;
    }

    public String getOstaliTipoviPP() {
        return this.otherSpaceTypes;
    }

    public void setAdresa(Adresa adresa) {
        this.address = adresa;
    }

    public void setOstaliTipoviPP(String ostaliTipoviPP) {
        this.otherSpaceTypes = ostaliTipoviPP;
    }

    @Override
    public String toString() {
        StringBuilder s;

        // Prints only one value: the address when it is set, otherwise the other-types text, even
        // if that is null.
        if (this.address != null) {
            s = new StringBuilder("AdresniPodatak[adresa=").append(this.address);
        } else {
            s = new StringBuilder("AdresniPodatak[ostaliTipoviPP=")
                                                                   .append(this.otherSpaceTypes);
        }

        s.append("]");

        return s.toString();
    }

}

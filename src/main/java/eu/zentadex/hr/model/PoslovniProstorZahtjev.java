/*
 * Builds the business-space registration request from a header and the PoslovniProstor element,
 * with the namespace and Id attributes written in that order. Through PotpisaniZahtjev it exposes
 * the Id and a transient SOAP string next to the header.
 */
package eu.zentadex.hr.model;

import eu.zentadex.hr.model.internal.PotpisaniZahtjev;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Order;
import org.simpleframework.xml.Root;
import org.simpleframework.xml.Transient;

@Deprecated
@Root(name = "PoslovniProstorZahtjev")
@Order(elements = { "Zaglavlje", "PoslovniProstor" }, attributes = { "xmlns", "Id" })
public class PoslovniProstorZahtjev implements PotpisaniZahtjev {

    // Static and final, so every request declares the same namespace; it cannot be set per
    // instance.
    @Attribute(name = "xmlns", required = false)
    private static final String NAMESPACE = "http://www.apis-it.hr/fin/2012/types/f73";

    @Element(name = "Zaglavlje", required = true)
    protected Zaglavlje header;

    @Element(name = "PoslovniProstor", required = true)
    protected PoslovniProstor premises;

    @Transient
    protected String soapString;

    // Defaults to a fixed value, so every request has the same Id unless setId changes it.
    @Attribute(name = "Id", required = false)
    protected String id = "poslovniProstorId";

    public PoslovniProstorZahtjev() {}

    // Creates a new empty Zaglavlje for each request and then stores the premises; the no-argument
    // constructor leaves both null.
    public PoslovniProstorZahtjev(PoslovniProstor poslovniProstor) {
        this.setZaglavlje(new Zaglavlje());
        this.setPoslovniProstor(poslovniProstor);
    }

    @Override
    public String getId() {
        return this.id;
    }

    public PoslovniProstor getPoslovniProstor() {
        return this.premises;
    }

    @Override
    public String getSoapString() {
        return this.soapString;
    }

    @Override
    public Zaglavlje getZaglavlje() {
        return this.header;
    }

    @Override
    public void setId(String id) {
        this.id = id;
    }

    public void setPoslovniProstor(PoslovniProstor poslovniProstor) {
        this.premises = poslovniProstor;
    }

    @Override
    public void setSoapString(String soapString) {
        this.soapString = soapString;
    }

    public void setZaglavlje(Zaglavlje zaglavlje) {
        this.header = zaglavlje;
    }

}

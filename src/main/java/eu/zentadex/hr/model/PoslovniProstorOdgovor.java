/*
 * Holds the service's reply to a business-space registration. The XML supplies a required header,
 * optional errors and an Id. A certificate and the raw SOAP text are transient and are filled in
 * through the PotpisaniOdgovor setters instead.
 */
package eu.zentadex.hr.model;

import eu.zentadex.hr.model.internal.PotpisaniOdgovor;
import eu.zentadex.model.IError;

import java.security.cert.X509Certificate;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.Order;
import org.simpleframework.xml.Root;
import org.simpleframework.xml.Transient;

@Deprecated
@Root(name = "PoslovniProstorOdgovor")
@Namespace(reference = "http://www.apis-it.hr/fin/2012/types/f73")
@Order(elements = { "Zaglavlje", "Greske" })
public class PoslovniProstorOdgovor implements PotpisaniOdgovor {

    @Element(name = "Zaglavlje", required = true)
    protected Zaglavlje header;

    @Element(name = "Greske", required = false)
    protected Greske errors;

    @Attribute(name = "Id", required = false)
    protected String id;

    // Transient, so never read from or written to XML; it stays null until setCertifikat is
    // called.
    @Transient
    protected X509Certificate certificate;

    @Transient
    protected String soapString;

    @Override
    public X509Certificate getCertifikat() {
        return this.certificate;
    }

    // Exposes the Greske element through the generic IError view; it is null when the response
    // carries no errors.
    @Override
    public IError getError() {
        return this.getGreske();
    }

    @Override
    public Greske getGreske() {
        return this.errors;
    }

    @Override
    public String getId() {
        return this.id;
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
    public void setCertifikat(X509Certificate cert) {
        this.certificate = cert;
    }

    public void setGreske(Greske greske) {
        this.errors = greske;
    }

    @Override
    public void setId(String id) {
        this.id = id;
    }

    @Override
    public void setSoapString(String soapString) {
        this.soapString = soapString;
    }

    public void setZaglavlje(Zaglavlje zaglavlje) {
        this.header = zaglavlje;
    }

}

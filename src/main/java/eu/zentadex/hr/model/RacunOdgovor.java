/*
 * Maps the invoice response element for Simple XML, with the children Zaglavlje, Jir and Greske in
 * that order and an optional Id attribute. Only these four are bound to XML. The certificate and
 * SOAP text are left out, so whoever parses the response must set them through the setters before
 * a caller can read them.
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

/**
 * Response to an invoice fiscalization: the header, the JIR of a registered invoice, or the
 * errors. Certificate and SOAP text are filled in afterwards.
 */
@Root(name = "RacunOdgovor")
@Namespace(reference = "http://www.apis-it.hr/fin/2012/types/f73")
@Order(elements = { "Zaglavlje", "Jir", "Greske" })
public class RacunOdgovor implements PotpisaniOdgovor {

    // Required: a response without Zaglavlje fails to parse.
    @Element(name = "Zaglavlje", required = true)
    protected Zaglavlje header;

    // Jir and Greske are both optional, so a response that carries only one of them still parses.
    @Element(name = "Jir", required = false)
    protected String jir;

    @Element(name = "Greske", required = false)
    protected Greske errors;

    @Attribute(name = "Id", required = false)
    protected String id;

    // Transient: never read from or written to the XML.
    @Transient
    protected X509Certificate certificate;

    @Transient
    protected String soapString;

    @Override
    public X509Certificate getCertifikat() {
        return this.certificate;
    }

    @Override
    public IError getError() {
        // Hands back the same Greske object as getGreske, seen through the error marker type.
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

    /**
     * The unique invoice identifier assigned by the service; null when the invoice was refused.
     */
    public String getJir() {
        return this.jir;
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

    @Override
    public void setId(String id) {
        this.id = id;
    }

    @Override
    public void setSoapString(String soapString) {
        this.soapString = soapString;
    }
}

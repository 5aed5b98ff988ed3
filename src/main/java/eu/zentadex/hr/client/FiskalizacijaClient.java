/*
 * Exposes one facade over a FiscalService connector that sends echo, business-space registration
 * and invoice fiscalisation requests to a configurable endpoint. The constructor picks the
 * connector implementation from isDemo and then sets both timeouts to 3000. Every other method
 * forwards to that single connector, which holds the URL, security parameters and timeouts, so
 * this class keeps no copy of them. The overloads that take a bare PoslovniProstor or Racun wrap
 * it in a request object before delegating, while the others pass a caller-built request through
 * unchanged.
 */
package eu.zentadex.hr.client;

import eu.zentadex.exceptions.CommunicationException;
import eu.zentadex.exceptions.InternalServiceException;
import eu.zentadex.exceptions.RequestMessageException;
import eu.zentadex.exceptions.ResponseMessageException;
import eu.zentadex.hr.client2.FiscalClient;
import eu.zentadex.hr.client2.FiscalService;
import eu.zentadex.hr.client2.FiscalServiceImpl;
import eu.zentadex.hr.model.PoslovniProstor;
import eu.zentadex.hr.model.PoslovniProstorOdgovor;
import eu.zentadex.hr.model.PoslovniProstorZahtjev;
import eu.zentadex.hr.model.Racun;
import eu.zentadex.hr.model.RacunOdgovor;
import eu.zentadex.hr.model.RacunZahtjev;
import eu.zentadex.utils.SecurityParameters;
import eu.zentadex.utils.SignatureCredentials;

import java.net.MalformedURLException;
import java.net.URL;

public class FiskalizacijaClient {

    /**
     * Must match DEMO:[01], and the character at index 5 decides the mode; with its current value
     * '0', isDemo returns false.
     */
    private static final String DEMO_MAGIC = "DEMO:0";

    /**
     * Default endpoint for the single-argument constructor, built once in the static block below;
     * a malformed literal would throw a RuntimeException during class initialisation, so no use of
     * the class could succeed.
     */
    public static final URL PRODUCTION_URL;
    static {
        URL production = null;
        try {
            production = new URL("https://cis.porezna-uprava.hr:8449/FiskalizacijaService");
        } catch (MalformedURLException e) {
            throw new RuntimeException(e);
        }
        PRODUCTION_URL = production;
    };

    /**
     * Test endpoint, built the same way as PRODUCTION_URL; pass it to the two-argument constructor
     * instead of the default.
     */
    public static final URL TEST_URL;
    static {
        URL test = null;
        try {
            test = new URL("https://cistest.apis-it.hr:8449/FiskalizacijaServiceTest");
        } catch (MalformedURLException e) {
            throw new RuntimeException(e);
        }
        TEST_URL = test;
    };

    /**
     * Returns <code>true</code> if this is the demo version.
     * 
     * @return <code>true</code> if this is the demo version.
     */
    public static boolean isDemo() {
        // Checks the format first, so a mistyped constant throws IllegalArgumentException instead
        // of reading the wrong character.
        if (DEMO_MAGIC.matches("DEMO:[01]") == false) {
            throw new IllegalArgumentException("Invalid DEMO_MAGIC");
        }
        // Index 5 is the digit after "DEMO:"; for "DEMO:0" this compares '0' with '1' and returns
        // false.
        return DEMO_MAGIC.charAt(5) == '1';
    }

    /**
     * The only instance state: created once in the constructor and shared by every delegating
     * method.
     */
    private FiscalService connector;

    /**
     * Targets PRODUCTION_URL; in demo mode the two-argument constructor rejects that URL, so this
     * constructor would throw there.
     */
    public FiskalizacijaClient(SecurityParameters parameters) {
        this(FiskalizacijaClient.PRODUCTION_URL, parameters);
    }

    public FiskalizacijaClient(URL url, SecurityParameters parameters) {
        // Chooses FiscalClient in demo mode and FiscalServiceImpl otherwise; with DEMO_MAGIC as it
        // stands, only the else branch runs.
        if (isDemo()) {
            this.connector = new FiscalClient(url, parameters);
            System.err.println("*** WARNING *** " +
                               "This is a DEMO version of Zentadex API! "
                               + "It runs exactly the same complexity of operations as the full one, "
                               + "communicates with the service and emulates the answers. " +
                               "DO NOT USE IT IN PRODUCTION!");
            // The connector and the warning are created before this check, so a rejected
            // production URL still prints the warning before the exception.
            if (url.equals(FiskalizacijaClient.PRODUCTION_URL)) {
                throw new IllegalArgumentException(
                                                   "This is a DEMO version of Zentadex API! " +
                                                           "It runs exactly the same complexity of operations as the full one, "
                                                           + "communicates with the service and emulates the answers. " +
                                                           "DO NOT USE IT IN PRODUCTION!");
            }
        } else {
            this.connector = new FiscalServiceImpl(url, parameters);
        }

        // Runs after either branch, so both connector types start with the same 3000 connect and
        // read timeouts; the setters below can change them later.
        this.connector.setConnectTimeout(3000);
        this.connector.setReadTimeout(3000);
    }

    public String echo(String message)
            throws CommunicationException, RequestMessageException, ResponseMessageException {
        return this.connector.echo(message);
    }

    public Integer getConnectTimeout() {
        return this.connector.getConnectTimeout();
    }

    public Integer getReadTimeout() {
        return this.connector.getReadTimeout();
    }

    public SecurityParameters getSecurityParameters() {
        return this.connector.getParameters();
    }

    public URL getUrl() {
        return this.connector.getUrl();
    }

    /**
     * Wraps the premises in a new PoslovniProstorZahtjev, whose constructor also attaches a fresh
     * Zaglavlje, so the caller need not build a header.
     */
    public PoslovniProstorOdgovor
        poslovniProstor(PoslovniProstor poslovniProstor, SignatureCredentials credentials)
                throws CommunicationException, InternalServiceException,
                RequestMessageException, ResponseMessageException {
        return this.connector.registerBusinessSpace(new PoslovniProstorZahtjev(poslovniProstor),
                                                    credentials);
    }

    /**
     * Sends a caller-built request as it is, keeping its own header and Id.
     */
    public PoslovniProstorOdgovor poslovniProstor(PoslovniProstorZahtjev request,
                                                         SignatureCredentials credentials)
            throws CommunicationException, InternalServiceException,
            RequestMessageException, ResponseMessageException {
        return this.connector.registerBusinessSpace(request, credentials);
    }

    /**
     * Wraps the invoice in a new RacunZahtjev before calling fiscalizeInvoice; use the other
     * overload to control the request object directly.
     */
    public RacunOdgovor racuni(Racun racun, SignatureCredentials credentials)
            throws CommunicationException, InternalServiceException,
            RequestMessageException, ResponseMessageException {
        return this.connector.fiscalizeInvoice(new RacunZahtjev(racun), credentials);
    }

    public RacunOdgovor racuni(RacunZahtjev request, SignatureCredentials credentials)
            throws CommunicationException, InternalServiceException,
            RequestMessageException, ResponseMessageException {
        return this.connector.fiscalizeInvoice(request, credentials);
    }

    public void setConnectTimeout(Integer timeout) {
        this.connector.setConnectTimeout(timeout);

    }

    public void setReadTimeout(Integer timeout) {
        this.connector.setReadTimeout(timeout);
    }

    public void setSecurityParameters(SecurityParameters parameters) {
        this.connector.setParameters(parameters);
    }

    /**
     * Parses the text first; a MalformedURLException is rethrown as IllegalArgumentException with
     * it as the cause, and the connector's URL stays unchanged.
     */
    public void setUrl(String url) throws IllegalArgumentException {
        try {
            this.connector.setUrl(new URL(url));
        } catch (MalformedURLException ex) {
            throw new IllegalArgumentException(ex);
        }
    }

    public void setUrl(URL url) {
        this.connector.setUrl(url);
    }
}

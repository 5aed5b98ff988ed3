/*
 * Contract of the fiscalization client: two signed operations that register a business space or
 * fiscalize an invoice, an unsigned echo call, and getters and setters for the endpoint URL,
 * security parameters and connect and read timeouts.
 */
package eu.zentadex.hr.client2;

import eu.zentadex.exceptions.CommunicationException;
import eu.zentadex.exceptions.InternalServiceException;
import eu.zentadex.exceptions.RequestMessageException;
import eu.zentadex.exceptions.ResponseMessageException;
import eu.zentadex.hr.model.PoslovniProstorOdgovor;
import eu.zentadex.hr.model.PoslovniProstorZahtjev;
import eu.zentadex.hr.model.RacunOdgovor;
import eu.zentadex.hr.model.RacunZahtjev;
import eu.zentadex.utils.SecurityParameters;
import eu.zentadex.utils.SignatureCredentials;

import java.net.URL;

/**
 * Fiskalni servis.
 */
public interface FiscalService {
    PoslovniProstorOdgovor registerBusinessSpace(PoslovniProstorZahtjev zahtjev, SignatureCredentials credentials) throws CommunicationException, InternalServiceException, RequestMessageException, ResponseMessageException;

    RacunOdgovor fiscalizeInvoice(RacunZahtjev zahtjev, SignatureCredentials credentials) throws CommunicationException, InternalServiceException, RequestMessageException, ResponseMessageException;

    /**
     * Unlike the signed operations, echo does not declare InternalServiceException.
     */
    String echo(String string) throws CommunicationException, RequestMessageException, ResponseMessageException;

    URL getUrl();

    void setParameters(SecurityParameters parameters);

    /**
     * Timeouts are boxed Integer values, so callers can pass null.
     */
    void setConnectTimeout(Integer connectTimeout);

    void setUrl(URL url);

    SecurityParameters getParameters();

    void setReadTimeout(Integer readTimeout);

    Integer getConnectTimeout();

    Integer getReadTimeout();
}

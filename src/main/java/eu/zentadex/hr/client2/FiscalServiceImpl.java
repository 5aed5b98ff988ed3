/*
 * Sends signed SOAP requests for business space registration and invoice fiscalization and turns
 * each reply into a typed response or a checked exception. Both operations go through
 * sendAndParse, which renders and signs the request, sends it through the shared ServiceComm,
 * strips the signature from the reply body, unmarshals it, and then picks an exception from the
 * HTTP outcome and the first parsed service error. echo uses the same transport without signing.
 * The URL, timeouts and SSL context live in the ServiceComm, so every setter here affects all
 * later calls of every operation.
 */
package eu.zentadex.hr.client2;

import eu.zentadex.exceptions.CommunicationException;
import eu.zentadex.exceptions.CredentialsException;
import eu.zentadex.exceptions.HttpException;
import eu.zentadex.exceptions.InternalServiceException;
import eu.zentadex.exceptions.ObjectConversionException;
import eu.zentadex.exceptions.RequestMessageException;
import eu.zentadex.exceptions.ResponseMessageException;
import eu.zentadex.hr.model.Greska;
import eu.zentadex.hr.model.GreskaServisa;
import eu.zentadex.hr.model.Greske;
import eu.zentadex.hr.model.PoslovniProstorOdgovor;
import eu.zentadex.hr.model.PoslovniProstorZahtjev;
import eu.zentadex.hr.model.RacunOdgovor;
import eu.zentadex.hr.model.RacunZahtjev;
import eu.zentadex.hr.model.internal.EchoRequest;
import eu.zentadex.hr.model.internal.EchoResponse;
import eu.zentadex.hr.model.internal.PotpisaniOdgovor;
import eu.zentadex.hr.model.internal.PotpisaniZahtjev;
import eu.zentadex.internal.ServiceComm;
import eu.zentadex.utils.SecurityParameters;
import eu.zentadex.utils.SignatureCredentials;

import java.io.IOException;
import java.net.URL;

/**
 * FiscalServiceImpl sadrži implementaciju za SOAP servise za fiskalizaciju računa.
 */
public class FiscalServiceImpl implements FiscalService {

    private ServiceComm comm;
    /**
     * Kept for getParameters; only setParameters copies its SSL context into comm, so both stay in
     * step from then on.
     */
    private SecurityParameters parameters;

    /**
     * Lets a subclass supply its own ServiceComm; the SSL context of parameters is not pushed into
     * that comm here.
     */
    protected FiscalServiceImpl(ServiceComm comm, SecurityParameters parameters) {
        setComm(comm);
        this.parameters = parameters;
    }

    /**
     * Kreira novu instancu klase.
     *
     * @param url        URL servisa
     * @param parameters Postavke servisa
     */
    public FiscalServiceImpl(URL url, SecurityParameters parameters) {
        this(new ServiceComm(url, parameters.getSSLContext()), parameters);
    }

    /**
     * T must extend PotpisaniOdgovor so the raw SOAP string, certificate and error list can be
     * read from or set on any response type.
     */
    private <T extends PotpisaniOdgovor> T sendAndParse(PotpisaniZahtjev request, Class<T> responseClass, SignatureCredentials credentials) throws CommunicationException, InternalServiceException, RequestMessageException, ResponseMessageException {

        // 1. pretvori zahtjev u format za slanje i potpiši ga
        String signedRequest;
        // The signed envelope is stored on the request before sending, so the request holds
        // exactly what was sent even when sending later fails.
        try {
            // 1.1. pretvori zahtjev u XML format
            String sent = SoapXmlHelper.wrapInEnvelope(SoapXmlHelper.toXml(request));
            // 1.2. potpiši zahtjev stvarnim podacima
            signedRequest = SignatureBuilder.sign(sent, request.getId(), credentials);
            // 1.3. sačuvaj zahtjev
            request.setSoapString(signedRequest);
        } catch (ObjectConversionException e) {
            // A rendering or signing failure is reported as RequestMessageException, keeping the
            // cause, and nothing is sent.
            throw new RequestMessageException("Cannot render request: " + e.getMessage(), e);
        } catch (CredentialsException e) {
            throw new RequestMessageException("Cannot sign request: " + e.getMessage(), e);
        }

        // 2. posalji zahtjev i primi odgovor
        String response;
        byte[] responseData;
        HttpException httpException = null;
        // An HTTP error does not stop processing: its response body is still parsed in step 3 so
        // the service's error list can be reported, and the exception is kept for step 5.
        try {
            response = comm.send(signedRequest, null);
            // The raw bytes are only used as payload for the exceptions thrown in step 5.
            responseData = response.getBytes("UTF-8");
        } catch (HttpException ex) {
            response = ex.getResponseDataAsString();
            responseData = ex.getResponseData();
            httpException = ex;
        } catch (IOException e) {
            throw new CommunicationException("Error in communication with the service: " + e.getMessage(), e);
        }

        // 3. iz env:Bodyja (prema tome je li bio greska) izdvoji odgovor
        T result = null;
        Throwable parseException = null;
        // If extraction, signature removal or unmarshalling throws ObjectConversionException, the
        // failure is recorded and result stays null, so step 4 finds no errors.
        try {
            String encoded = SoapXmlHelper.extractSoapBody(response);
            // The reluctant match stops at the first closing quote, so each schemaLocation
            // attribute is removed on its own before unmarshalling.
            String xml = SignatureVerifier.removeSignature(encoded).replaceAll(" xsi:schemaLocation=\".*?\"", "");
            result = SoapXmlHelper.fromXml(xml, responseClass);
            result.setSoapString(response);
            // A certificate that cannot be read is silently skipped and the response is still
            // returned without it.
            try {
                result.setCertifikat(SignatureVerifier.parseCertificate(response));
            } catch (Exception e) {
                // certifikat se ne postavlja ako ga nije moguće pročitati
            }
        } catch (ObjectConversionException e) {
            parseException = e;
        }

        // 4. složi poruke o greškama
        StringBuilder messageBuilder = new StringBuilder();
        GreskaServisa serviceError = null;
        Greske greske = result != null ? result.getGreske() : null;
        if (greske != null) {
            String separator = "";
            // Only the first error's GreskaServisa decides the exception type, while all messages
            // are joined; for example, errors A and B give "A; B".
            for (Greska greska : greske.getGreske()) {
                if (serviceError == null) {
                    serviceError = greska.getGreskaServisa();
                }
                messageBuilder.append(separator);
                messageBuilder.append(greska.toString());
                separator = "; ";
            }
        }

        // 5. baci odgovarajuću iznimku ako je servis vratio grešku ili odgovor nije moguće obraditi
        if (httpException != null) {
            if (serviceError == GreskaServisa.SISTEMSKA_POGRESKA) {
                throw new InternalServiceException("Internal service error occurred: " + serviceError, serviceError, result, responseData);
            } else {
                // When no service error could be parsed, the HTTP exception's own message is used
                // instead of the empty builder.
                throw new RequestMessageException("Service returned error: " + (serviceError == null ? httpException.getMessage() : messageBuilder), httpException, serviceError, result, responseData);
            }
        } else if (parseException != null) {
            // Reached only when HTTP succeeded but the body could not be turned into a response.
            throw new ResponseMessageException("Could not parse response message: " + parseException.getMessage(), parseException, serviceError, result, responseData);
        }
        return result;
    }

    @Override
    public PoslovniProstorOdgovor registerBusinessSpace(PoslovniProstorZahtjev request, SignatureCredentials credentials) throws CommunicationException, InternalServiceException, RequestMessageException, ResponseMessageException {
        return sendAndParse(request, PoslovniProstorOdgovor.class, credentials);
    }

    @Override
    public RacunOdgovor fiscalizeInvoice(RacunZahtjev request, SignatureCredentials credentials) throws CommunicationException, InternalServiceException, RequestMessageException, ResponseMessageException {
        // The protection code is computed from the private key only when the caller has not
        // already set one, so a preset code is sent unchanged.
        if (!request.hasZastKod()) {
            try {
                request.setZastKod(credentials.getPrivateKey());
            } catch (CredentialsException e) {
                throw new RequestMessageException("Cannot calculate ZK: " + e.getMessage(), e);
            }
        }
        return sendAndParse(request, RacunOdgovor.class, credentials);
    }

    /**
     * Unlike the signed operations, the reply is not checked for a signature and the
     * schemaLocation is removed before the body is extracted.
     */
    @Override
    public String echo(String message) throws CommunicationException, RequestMessageException, ResponseMessageException {
        // napravi request
        EchoRequest request = new EchoRequest(message);

        // konvertiraj request u SOAP format
        String marshalledRequest;
        try {
            String xmlRequest = SoapXmlHelper.toXml(request);
            marshalledRequest = SoapXmlHelper.wrapInEnvelope(xmlRequest);
        } catch (ObjectConversionException e) {
            throw new RequestMessageException("Cannot render request: " + e.getMessage(), e);
        }

        // posalji zahtjev i primi odgovor
        try {
            String responseText = comm.send(marshalledRequest, null);
            responseText = responseText.replaceAll(" xsi:schemaLocation=\".*?\"", "");
            String responseBody = SoapXmlHelper.extractSoapBody(responseText);
            return SoapXmlHelper.fromXml(responseBody, EchoResponse.class).getValue();
        } catch (ObjectConversionException e) {
            throw new ResponseMessageException("Cannot parse response: " + e.getMessage(), e);
        } catch (HttpException e) {
            throw new ResponseMessageException("Service returned error: " + e.getMessage(), e);
        } catch (IOException e) {
            // Any other transport failure is wrapped with its cause and no message prefix.
            throw new CommunicationException(e);
        }
    }

    @Override
    public URL getUrl() {
        return comm.getUrl();
    }

    protected void setComm(ServiceComm comm) {
        this.comm = comm;
    }

    @Override
    public void setParameters(SecurityParameters parameters) {
        this.parameters = parameters;
        // The new SSL context is applied to the shared comm, so it holds for all later requests.
        comm.setSSLContext(parameters.getSSLContext());
    }

    @Override
    public void setConnectTimeout(Integer connectTimeout) {
        comm.setConnectTimeout(connectTimeout);
    }

    @Override
    public void setUrl(URL url) {
        comm.setUrl(url);
    }

    @Override
    public SecurityParameters getParameters() {
        return parameters;
    }

    @Override
    public void setReadTimeout(Integer readTimeout) {
        comm.setReadTimeout(readTimeout);
    }

    @Override
    public Integer getConnectTimeout() {
        return comm.getConnectTimeout();
    }

    @Override
    public Integer getReadTimeout() {
        return comm.getReadTimeout();
    }

    protected ServiceComm getComm() {
        return comm;
    }
}

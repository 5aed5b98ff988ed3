package jp.co.valvidex.bruebox_wsdl;

import org.ksoap2.transport.HttpTransportSE;

/**
 * HTTP transport of the BrueBox port: posts each envelope to the service URL.
 */
public class BrueBoxHttpTransportSE extends HttpTransportSE {

    public BrueBoxHttpTransportSE(String url) {
        super(url);
    }
}

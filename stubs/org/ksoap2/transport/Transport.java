// Stand-in for org.ksoap2.transport.Transport (ksoap2 runtime of the BrueBox client; not served
// by any registry): endpoint, debug flag and the raw request/response text of the last call.
package org.ksoap2.transport;

import org.ksoap2.SoapEnvelope;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParserException;

public abstract class Transport {
    protected String url;
    /** Set before a call to keep requestDump and responseDump. */
    public boolean debug;
    public String requestDump;
    public String responseDump;

    public Transport(String url) {
        this.url = url;
    }

    public abstract void call(String soapAction, SoapEnvelope envelope)
            throws IOException, XmlPullParserException;
}

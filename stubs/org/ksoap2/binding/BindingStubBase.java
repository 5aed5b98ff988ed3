// Stand-in for org.ksoap2.binding.BindingStubBase (runtime of the WSDL generator behind the BrueBox
// client; no public ksoap2 has it). Holds the endpoint, the service namespace, the SOAP version
// (the int argument; the client passes 110, SoapEnvelope.VER11) and the debug flag; builds
// envelopes and recovers a SOAP fault from a failed call.
package org.ksoap2.binding;

import android.util.Log;

import org.ksoap2.SoapFault;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.Transport;

import java.io.StringReader;

import org.kxml2.io.KXmlParser;
import org.xmlpull.v1.XmlPullParser;

public class BindingStubBase {

    private static final String TAG = "BindingStubBase";

    protected String url;
    protected String namespace;
    protected int soapVersion;
    protected boolean debug;

    public BindingStubBase(String url, String namespace, int soapVersion, boolean debug) {
        this.url = url;
        this.namespace = namespace;
        this.soapVersion = soapVersion;
        this.debug = debug;
    }

    public boolean isDebug() {
        return debug;
    }

    /** A new envelope of the stub's SOAP version. */
    protected SoapSerializationEnvelope createSoapSerializationEnvelope() {
        return new SoapSerializationEnvelope(soapVersion);
    }

    /**
     * The fault of a failed call: the parsed body if it is one, else a Fault found in the raw
     * reply (kept when the transport's debug flag was set), else null.
     */
    protected SoapFault parseSoapFault(Transport transport, SoapSerializationEnvelope envelope) {
        if (envelope.bodyIn instanceof SoapFault) {
            return (SoapFault) envelope.bodyIn;
        }
        String response = transport.responseDump;
        if (response == null || !response.contains("Fault")) {
            return null;
        }
        try {
            SoapSerializationEnvelope parsed = createSoapSerializationEnvelope();
            XmlPullParser parser = new KXmlParser();
            parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, true);
            parser.setInput(new StringReader(response));
            parsed.parse(parser);
            return parsed.bodyIn instanceof SoapFault ? (SoapFault) parsed.bodyIn : null;
        } catch (Exception e) {
            return null;
        }
    }

    /** Logs the parsed result of a call while debug is on. */
    protected void logInfo(String methodName, Object result) {
        if (debug) {
            Log.i(TAG, methodName + " result: " + result);
        }
    }
}

package com.melbetix.ksoap2.transport;

import com.melbetix.ksoap2.SoapEnvelope;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import org.kxml2.io.KXmlParser;
import org.kxml2.io.KXmlSerializer;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

/**
 * Sends a SoapEnvelope to a service URL and parses the reply into it. With debug set, the raw
 * request and reply are kept in requestDump and responseDump.
 */
public abstract class Transport {

    protected String url;
    /** Connect and read timeout in milliseconds. */
    protected int timeout = ServiceConnection.DEFAULT_TIMEOUT;
    /** Set before a call to keep the raw request and response text. */
    public boolean debug;
    public String requestDump;
    public String responseDump;
    private String xmlVersionTag = "";

    public static final String CONTENT_TYPE_XML_CHARSET_UTF_8 = "text/xml;charset=utf-8";
    public static final String CONTENT_TYPE_SOAP_XML_CHARSET_UTF_8 = "application/soap+xml;charset=utf-8";
    public static final String USER_AGENT = "ksoap2-android/2.6.0+";

    public Transport() {
    }

    public Transport(String url) {
        this.url = url;
    }

    public Transport(String url, int timeout) {
        this.url = url;
        this.timeout = timeout;
    }

    /** Parses a whole reply envelope from the stream into envelope. */
    protected void parseResponse(SoapEnvelope envelope, InputStream is) throws XmlPullParserException,
            IOException {
        XmlPullParser xp = new KXmlParser();
        xp.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, true);
        xp.setInput(is, null);
        envelope.parse(xp);
        is.close();
    }

    /** Serializes the envelope as a UTF-8 document. */
    protected byte[] createRequestData(SoapEnvelope envelope, String encoding) throws IOException {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        bos.write(xmlVersionTag.getBytes());
        XmlSerializer xw = new KXmlSerializer();
        xw.setOutput(bos, encoding);
        envelope.write(xw);
        xw.flush();
        bos.write('\r');
        bos.write('\n');
        bos.flush();
        return bos.toByteArray();
    }

    protected byte[] createRequestData(SoapEnvelope envelope) throws IOException {
        return createRequestData(envelope, "UTF-8");
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    public void setXmlVersionTag(String tag) {
        xmlVersionTag = tag;
    }

    public void reset() {
    }

    /**
     * Posts the envelope with the given SOAP action and extra HTTP headers and parses the reply
     * into it. Returns the reply's HTTP headers.
     */
    public abstract List call(String soapAction, SoapEnvelope envelope, List headers)
            throws IOException, XmlPullParserException;

    public void call(String soapAction, SoapEnvelope envelope) throws IOException, XmlPullParserException {
        call(soapAction, envelope, null);
    }

    public abstract ServiceConnection getServiceConnection() throws IOException;

    public abstract String getHost();

    public abstract int getPort();

    public abstract String getPath();
}

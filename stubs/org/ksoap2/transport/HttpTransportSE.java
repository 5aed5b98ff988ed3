// Stand-in for org.ksoap2.transport.HttpTransportSE (ksoap2 runtime of the BrueBox client; not
// served by any registry). Posts the envelope over HttpURLConnection (text/xml and SOAPAction for
// SOAP 1.1, application/soap+xml for 1.2) and parses the reply into it. A reply with an XML body
// is parsed whatever its status (faults come with 500); other failures throw IOException.
package org.ksoap2.transport;

import org.ksoap2.SoapEnvelope;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.kxml2.io.KXmlParser;
import org.kxml2.io.KXmlSerializer;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

/**
 * Asks for no gzip encoding and reads the reply as plain bytes in this stub, unlike ksoap2, which
 * sends Accept-Encoding: gzip and unzips a gzip-encoded reply before parsing.
 */
public class HttpTransportSE extends Transport {

    /** Connect and read timeout in milliseconds. */
    protected int timeout = 20000;

    public HttpTransportSE(String url) {
        super(url);
    }

    public HttpTransportSE(String url, int timeout) {
        super(url);
        this.timeout = timeout;
    }

    @Override
    public void call(String soapAction, SoapEnvelope envelope) throws IOException, XmlPullParserException {
        ByteArrayOutputStream request = new ByteArrayOutputStream();
        XmlSerializer serializer = new KXmlSerializer();
        serializer.setOutput(request, "UTF-8");
        envelope.write(serializer);
        serializer.flush();
        byte[] requestData = request.toByteArray();
        requestDump = debug ? new String(requestData, "UTF-8") : null;
        responseDump = null;

        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setConnectTimeout(timeout);
            connection.setReadTimeout(timeout);
            connection.setDoOutput(true);
            connection.setUseCaches(false);
            connection.setRequestMethod("POST");
            if (envelope.version >= SoapEnvelope.VER12) {
                connection.setRequestProperty("Content-Type", "application/soap+xml;charset=utf-8");
            } else {
                connection.setRequestProperty("Content-Type", "text/xml;charset=utf-8");
                connection.setRequestProperty("SOAPAction", soapAction == null ? "\"\"" : soapAction);
            }
            connection.setFixedLengthStreamingMode(requestData.length);
            OutputStream os = connection.getOutputStream();
            os.write(requestData);
            os.close();

            int status = connection.getResponseCode();
            InputStream is = status >= 400 ? connection.getErrorStream() : connection.getInputStream();
            ByteArrayOutputStream response = new ByteArrayOutputStream();
            if (is != null) {
                byte[] buf = new byte[8192];
                int n;
                while ((n = is.read(buf)) != -1) {
                    response.write(buf, 0, n);
                }
                is.close();
            }
            byte[] body = response.toByteArray();
            if (debug) {
                responseDump = new String(body, "UTF-8");
            }
            String contentType = connection.getContentType();
            boolean xml = contentType != null && contentType.toLowerCase().contains("xml") && body.length > 0;
            if (status != 200 && status != 202 && !xml) {
                throw new IOException("HTTP request failed, HTTP status: " + status);
            }
            if (body.length > 0) {
                XmlPullParser parser = new KXmlParser();
                parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, true);
                parser.setInput(new ByteArrayInputStream(body), null);
                envelope.parse(parser);
            }
        } finally {
            connection.disconnect();
        }
    }
}

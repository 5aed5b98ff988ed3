/*
 * Serializes the envelope, sends it as a POST through a ServiceConnection from
 * getServiceConnection, and parses the reply back into the same envelope. It first fills
 * requestDump and clears responseDump, then sets default headers followed by caller headers, and
 * streams the fixed-length body. It reads the status and reply headers, then buffers the whole
 * body, decompressing it when gzip was announced. The buffered bytes are dumped, copied to the
 * file, checked against the status and parsed. getHost, getPort and getPath parse url again on
 * each call.
 */
package com.melbetix.ksoap2.transport;

import com.melbetix.ksoap2.HeaderProperty;
import com.melbetix.ksoap2.SoapEnvelope;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.List;
import java.util.zip.GZIPInputStream;

import org.xmlpull.v1.XmlPullParserException;

/**
 * Transport that posts the envelope over HttpURLConnection. SOAP 1.2 envelopes go out as
 * application/soap+xml, older ones as text/xml with a SOAPAction header. A reply with an XML body
 * is parsed whatever its status (a fault usually comes with 500); any other status than 200 or
 * 202 without an XML body throws HttpResponseException.
 */
public class HttpTransportSE extends Transport {

    public HttpTransportSE(String url) {
        super(url);
    }

    public HttpTransportSE(String url, int timeout) {
        super(url, timeout);
    }

    public List call(String soapAction, SoapEnvelope envelope, List headers)
            throws IOException, XmlPullParserException {
        return call(soapAction, envelope, headers, null);
    }

    /**
     * As call(soapAction, envelope, headers); when outputFile is given, the raw reply is also
     * written to it.
     */
    public List call(String soapAction, SoapEnvelope envelope, List headers, File outputFile)
            throws IOException, XmlPullParserException {
        // For envelopes older than 1.2, a null action becomes a pair of double quotes, so the
        // SOAPAction header carries a quoted empty value instead of null.
        if (soapAction == null) {
            soapAction = "\"\"";
        }
        byte[] requestData = createRequestData(envelope, "UTF-8");
        // responseDump is cleared here, so a call that fails before reading a reply leaves no text
        // from an earlier call.
        requestDump = debug ? new String(requestData, "UTF-8") : null;
        responseDump = null;

        ServiceConnection connection = getServiceConnection();
        connection.setRequestProperty("User-Agent", USER_AGENT);
        if (envelope.version != SoapEnvelope.VER12) {
            connection.setRequestProperty("SOAPAction", soapAction);
            connection.setRequestProperty("Content-Type", CONTENT_TYPE_XML_CHARSET_UTF_8);
        } else {
            connection.setRequestProperty("Content-Type", CONTENT_TYPE_SOAP_XML_CHARSET_UTF_8);
        }
        connection.setRequestProperty("Accept-Encoding", "gzip");
        // Caller headers are set after the defaults, and setRequestProperty replaces an existing
        // key, so a caller's Content-Type wins. Each element must be a HeaderProperty or the cast
        // throws.
        if (headers != null) {
            for (Object header : headers) {
                HeaderProperty hp = (HeaderProperty) header;
                connection.setRequestProperty(hp.getKey(), hp.getValue());
            }
        }
        connection.setRequestMethod("POST");
        // The declared length must equal the bytes written, which holds because requestData is
        // written whole in one write.
        connection.setFixedLengthStreamingMode(requestData.length);
        try {
            OutputStream os = connection.openOutputStream();
            os.write(requestData, 0, requestData.length);
            os.flush();
            os.close();

            int status = connection.getResponseCode();
            List retHeaders = connection.getResponseProperties();
            boolean gzip = false;
            boolean xmlContent = false;
            // Keys match case-insensitively and values by substring, so both "text/xml;
            // charset=utf-8" and "application/soap+xml" count as XML.
            for (Object header : retHeaders) {
                HeaderProperty hp = (HeaderProperty) header;
                if ("Content-Encoding".equalsIgnoreCase(hp.getKey())
                        && hp.getValue().toLowerCase().contains("gzip")) {
                    gzip = true;
                }
                if ("Content-Type".equalsIgnoreCase(hp.getKey())
                        && hp.getValue().toLowerCase().contains("xml")) {
                    xmlContent = true;
                }
            }

            // For status 400 and up HttpURLConnection's input stream throws, so the error stream
            // is read instead; it may be null, which gives an empty body.
            InputStream is = status >= 400 ? connection.getErrorStream() : connection.openInputStream();
            byte[] body = is == null ? new byte[0] : readAll(gzip ? new GZIPInputStream(is) : is);
            if (debug) {
                responseDump = new String(body, "UTF-8");
            }
            if (outputFile != null) {
                FileOutputStream fos = new FileOutputStream(outputFile);
                try {
                    fos.write(body);
                } finally {
                    fos.close();
                }
            }
            // Example: 500 with text/xml and a non-empty body is parsed as a fault; 404 with
            // text/html throws; 202 with an empty body returns headers unparsed.
            if (status != 200 && status != 202 && !(xmlContent && body.length > 0)) {
                throw new HttpResponseException("HTTP request failed, HTTP status: " + status,
                        status, retHeaders);
            }
            if (body.length > 0) {
                parseResponse(envelope, new ByteArrayInputStream(body));
            }
            return retHeaders;
        } finally {
            // Runs on success and on every exception raised after the try begins.
            connection.disconnect();
        }
    }

    /**
     * Reads in 8192-byte chunks until end of stream and closes the stream even when a read fails.
     */
    private static byte[] readAll(InputStream is) throws IOException {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        try {
            int n;
            while ((n = is.read(buf)) != -1) {
                bos.write(buf, 0, n);
            }
        } finally {
            is.close();
        }
        return bos.toByteArray();
    }

    /**
     * Creates a new connection on each call; subclasses override this to supply or reuse their
     * own.
     */
    public ServiceConnection getServiceConnection() throws IOException {
        return new ServiceConnectionSE(url, timeout);
    }

    /**
     * MalformedURLException is an IOException, so a bad url yields null here.
     */
    public String getHost() {
        try {
            return new URL(url).getHost();
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * Gives -1 both for a bad url and for a url with no explicit port.
     */
    public int getPort() {
        try {
            return new URL(url).getPort();
        } catch (IOException e) {
            return -1;
        }
    }

    public String getPath() {
        try {
            return new URL(url).getPath();
        } catch (IOException e) {
            return null;
        }
    }
}

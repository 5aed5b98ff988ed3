// Stand-in for org.ksoap2.SoapFault (ksoap2 runtime of the BrueBox client; not served by any
// registry): a SOAP 1.1 or 1.2 Fault read from a reply body, thrown as an IOException.
package org.ksoap2;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class SoapFault extends IOException {

    public String faultcode;
    public String faultstring;
    public String faultactor;
    /** Text of the detail element, or null. */
    public String detail;

    /** Reads the Fault element the parser stands on, leaving the parser on its end tag. */
    public void parse(XmlPullParser parser) throws IOException, XmlPullParserException {
        int depth = 1;
        String path = "";
        while (depth > 0) {
            int type = parser.next();
            if (type == XmlPullParser.START_TAG) {
                depth++;
                path = path + "/" + parser.getName();
            } else if (type == XmlPullParser.END_TAG) {
                depth--;
                path = path.lastIndexOf('/') >= 0 ? path.substring(0, path.lastIndexOf('/')) : "";
            } else if (type == XmlPullParser.TEXT && !parser.isWhitespace()) {
                String text = parser.getText().trim();
                if (path.equals("/faultcode") || path.equals("/Code/Value")) {
                    faultcode = text;
                } else if (path.equals("/faultstring") || path.equals("/Reason/Text")) {
                    faultstring = text;
                } else if (path.equals("/faultactor") || path.equals("/Role")) {
                    faultactor = text;
                } else if (path.startsWith("/detail") || path.startsWith("/Detail")) {
                    detail = detail == null ? text : detail + " " + text;
                }
            } else if (type == XmlPullParser.END_DOCUMENT) {
                throw new XmlPullParserException("unexpected end of document", parser, null);
            }
        }
    }

    @Override
    public String getMessage() {
        return faultstring;
    }

    @Override
    public String toString() {
        return "SoapFault - faultcode: '" + faultcode + "' faultstring: '" + faultstring
                + "' faultactor: '" + faultactor + "' detail: " + detail;
    }
}

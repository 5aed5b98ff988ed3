/*
 * Carries a SOAP fault as an IOException, so a reply fault can be thrown like any I/O failure.
 * parse first reads the whole Fault element into a kDOM tree and then matches its direct children
 * by local name, so SOAP 1.1 and 1.2 children land in the same four fields whatever their order.
 * write sends those fields out again in the layout chosen by version, which defaults to VER11.
 * getMessage and toString report the parsed fields.
 */
package com.melbetix.ksoap2;

import java.io.IOException;

import org.kxml2.kdom.Element;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

/**
 * A SOAP Fault read from a reply body. SOAP 1.1 faults fill faultcode, faultstring, faultactor and
 * detail; SOAP 1.2 faults (Code/Value, Reason/Text, Role, Detail) are read into the same fields, so
 * the message is the fault string or reason text in both versions.
 */
public class SoapFault extends IOException {

    private static final long serialVersionUID = 1011001L;

    public String faultcode;
    public String faultstring;
    public String faultactor;
    /** The detail (1.1) or Detail (1.2) element, or null. */
    public Element detail;
    /**
     * Chooses the layout in write: VER12 or higher gives the 1.2 shape, any lower value the 1.1
     * shape.
     */
    public int version;

    public SoapFault() {
        super();
        this.version = SoapEnvelope.VER11;
    }

    public SoapFault(int version) {
        super();
        this.version = version;
    }

    /**
     * Reads the Fault element the parser stands on. The parser is left on the next tag after it
     * (the end tag of the Body).
     */
    public void parse(XmlPullParser parser) throws IOException, XmlPullParserException {
        parser.require(XmlPullParser.START_TAG, null, "Fault");
        // The element takes the parser's namespace and name, and parse fills it with the whole
        // subtree, so every child is available before any field is set.
        Element fault = new Element().createElement(parser.getNamespace(), parser.getName());
        fault.parse(parser);
        SoapEnvelope.skipToTag(parser);
        // Only direct children are examined; non-element children such as whitespace text give
        // null and are skipped.
        for (int i = 0; i < fault.getChildCount(); i++) {
            Element child = fault.getElement(i);
            if (child == null) {
                continue;
            }
            String name = child.getName();
            if ("faultcode".equals(name)) {
                faultcode = text(child);
            } else if ("faultstring".equals(name)) {
                faultstring = text(child);
            } else if ("faultactor".equals(name) || "Role".equals(name) || "Node".equals(name)) {
                faultactor = text(child);
            } else if ("detail".equals(name) || "Detail".equals(name)) {
                // The detail is kept as an element tree rather than text, so its nested structure
                // can be read or written back unchanged.
                detail = child;
            } else if ("Code".equals(name)) {
                // In 1.2 the code text sits in a nested Value; only the first Value is used, and
                // without one the Code element's own text is taken.
                Element value = firstElement(child, "Value");
                faultcode = value != null ? text(value) : text(child);
            } else if ("Reason".equals(name)) {
                // Reason may hold several Text children; only the first is used.
                Element reasonText = firstElement(child, "Text");
                faultstring = reasonText != null ? text(reasonText) : text(child);
            }
        }
    }

    /**
     * Linear scan on local name only, ignoring namespace; returns null when no child matches.
     */
    private static Element firstElement(Element parent, String name) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            Element child = parent.getElement(i);
            if (child != null && name.equals(child.getName())) {
                return child;
            }
        }
        return null;
    }

    /**
     * Joins only the direct text children and trims the result, so "  Server " gives "Server" and
     * an element holding only child elements gives "".
     */
    private static String text(Element element) {
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < element.getChildCount(); i++) {
            if (element.isText(i)) {
                builder.append(element.getText(i));
            }
        }
        return builder.toString().trim();
    }

    /** Writes the fault in the shape of its version. */
    public void write(XmlSerializer xw) throws IOException {
        if (version >= SoapEnvelope.VER12) {
            xw.startTag(SoapEnvelope.ENV2003, "Fault");
            xw.startTag(SoapEnvelope.ENV2003, "Code");
            xw.startTag(SoapEnvelope.ENV2003, "Value");
            // A null field is written as empty text, so the Code/Value and Reason/Text elements
            // are always present.
            xw.text(faultcode == null ? "" : faultcode);
            xw.endTag(SoapEnvelope.ENV2003, "Value");
            xw.endTag(SoapEnvelope.ENV2003, "Code");
            xw.startTag(SoapEnvelope.ENV2003, "Reason");
            xw.startTag(SoapEnvelope.ENV2003, "Text");
            xw.text(faultstring == null ? "" : faultstring);
            xw.endTag(SoapEnvelope.ENV2003, "Text");
            xw.endTag(SoapEnvelope.ENV2003, "Reason");
            if (detail != null) {
                detail.write(xw);
            }
            xw.endTag(SoapEnvelope.ENV2003, "Fault");
        } else {
            xw.startTag(SoapEnvelope.ENV, "Fault");
            // The 1.1 child elements are written with no namespace.
            xw.startTag(null, "faultcode");
            xw.text(faultcode == null ? "" : faultcode);
            xw.endTag(null, "faultcode");
            xw.startTag(null, "faultstring");
            xw.text(faultstring == null ? "" : faultstring);
            xw.endTag(null, "faultstring");
            // faultactor is written only when set; the 1.2 branch never writes it.
            if (faultactor != null) {
                xw.startTag(null, "faultactor");
                xw.text(faultactor);
                xw.endTag(null, "faultactor");
            }
            if (detail != null) {
                detail.write(xw);
            }
            xw.endTag(SoapEnvelope.ENV, "Fault");
        }
    }

    @Override
    public String getMessage() {
        // Null when the fault had neither faultstring nor Reason.
        return faultstring;
    }

    @Override
    public String toString() {
        return "SoapFault - faultcode: '" + faultcode + "' faultstring: '" + faultstring
                + "' faultactor: '" + faultactor + "' detail: " + detail;
    }
}

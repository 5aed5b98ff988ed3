/*
 * Converts xsd:float, xsd:double and xsd:decimal element text to and from Float, Double and
 * BigDecimal. register binds all three type names to this one instance.
 */
package com.melbetix.ksoap2.serialization;

import java.io.IOException;
import java.math.BigDecimal;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

/**
 * Marshal for xsd:float (Float), xsd:double (Double) and xsd:decimal (BigDecimal).
 */
public class MarshalFloat implements Marshal {

    public Object readInstance(XmlPullParser parser, String namespace, String name, PropertyInfo propertyInfo)
            throws IOException, XmlPullParserException {
        // nextText leaves the parser on the end tag, where read expects it; text that does not
        // parse as a number throws NumberFormatException.
        String stringValue = parser.nextText();
        if (name.equals("float")) {
            return new Float(stringValue);
        } else if (name.equals("double")) {
            return new Double(stringValue);
        } else if (name.equals("decimal")) {
            return new BigDecimal(stringValue);
        }
        // Reached only for a type name this marshal was not registered under.
        throw new RuntimeException("float, double, or decimal expected");
    }

    /** Decimals are written in plain notation, since xsd:decimal has no exponent form. */
    public void writeInstance(XmlSerializer writer, Object instance) throws IOException {
        if (instance instanceof BigDecimal) {
            writer.text(((BigDecimal) instance).toPlainString());
        } else {
            writer.text(instance.toString());
        }
    }

    public void register(SoapSerializationEnvelope cm) {
        // Each call maps both directions, so reading by type name and writing by class both reach
        // this instance.
        cm.addMapping(cm.xsd, "float", Float.class, this);
        cm.addMapping(cm.xsd, "double", Double.class, this);
        cm.addMapping(cm.xsd, "decimal", BigDecimal.class, this);
    }
}

/*
 * Reads and writes the simple XML Schema types int, long, string and boolean. register binds the
 * four xsd type names to their Java classes with this marshal. readInstance picks the result type
 * from the first letter of the name argument. writeInstance first emits any attributes the object
 * exposes, then its text content.
 */
package com.melbetix.ksoap2.serialization;

import com.melbetix.ksoap2.SoapEnvelope;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

/**
 * Marshal for the primitive xsd types int, long, string and boolean.
 */
class DM implements Marshal {

    /**
     * The first letter maps 'int' to Integer, 'long' to Long, 'string' to String and 'boolean' to
     * Boolean. Any other first letter ends in the RuntimeException below. A non-numeric int or
     * long surfaces as a NumberFormatException.
     */
    public Object readInstance(XmlPullParser parser, String namespace, String name, PropertyInfo expected)
            throws IOException, XmlPullParserException {
        String stringValue = parser.nextText();

        switch (name.charAt(0)) {
            case 's':
                return stringValue;
            case 'i':
                return new Integer(Integer.parseInt(stringValue));
            case 'l':
                return new Long(Long.parseLong(stringValue));
            case 'b':
                return new Boolean(SoapEnvelope.stringToBoolean(stringValue));
            default:
        }
        throw new RuntimeException();
    }

    /**
     * Attributes go out before the text because an XmlSerializer accepts attributes only while the
     * start tag is open, so the caller must have started the element.
     */
    public void writeInstance(XmlSerializer writer, Object obj) throws IOException {
        if (obj instanceof AttributeContainer) {
            AttributeContainer container = (AttributeContainer) obj;

            int count = container.getAttributeCount();
            for (int i = 0; i < count; i++) {
                // A fresh holder is filled first with name and namespace, then with the value. A
                // failure fetching the value is printed and the loop continues, and an attribute
                // without a value is not written.
                AttributeInfo ai = new AttributeInfo();

                container.getAttributeInfo(i, ai);

                try {
                    container.getAttribute(i, ai);
                } catch(Exception e) {
                    e.printStackTrace();
                }

                if (ai.getValue() != null) {
                    writer.attribute(ai.getNamespace(), ai.getName(), ai.getValue() != null ? ai.getValue().toString() : "");
                }
            }
        } else if (obj instanceof HasAttributes) {
            HasAttributes container = (HasAttributes) obj;

            int count = container.getAttributeCount();
            for (int i = 0; i < count; i++) {
                AttributeInfo ai = new AttributeInfo();

                container.getAttributeInfo(i, ai);

                try {
                    container.getAttribute(i, ai);
                } catch(Exception e) {
                    e.printStackTrace();
                }
                if (ai.getValue() != null) {
                    writer.attribute(ai.getNamespace(), ai.getName(), ai.getValue() != null ? ai.getValue().toString() : "");
                }
            }
        }

        if (obj instanceof ValueWriter) {
            ((ValueWriter) obj).write(writer);
        } else {
            // Everything that is not a ValueWriter is written as its toString text.
            writer.text(obj.toString());
        }
    }

    public void register(SoapSerializationEnvelope envelope) {
        envelope.addMapping(envelope.xsd, "int",
                PropertyInfo.INTEGER_CLASS, this);

        envelope.addMapping(envelope.xsd, "long",
                PropertyInfo.LONG_CLASS, this);

        envelope.addMapping(envelope.xsd, "string",
                PropertyInfo.STRING_CLASS, this);

        envelope.addMapping(envelope.xsd, "boolean",
                PropertyInfo.BOOLEAN_CLASS, this);
    }
}

// Stand-in for org.ksoap2.serialization.SoapSerializationEnvelope (ksoap2 runtime of the BrueBox
// client; not served by any registry). Writes bodyOut (a SoapObject such as the generated request
// types) as the body element: its attributes, then one child element per property; arrays and
// lists repeat the element, nested objects recurse, null properties are left out. Reads the reply
// body into bodyIn: a SoapFault, or a SoapObject tree (text-only elements become SoapPrimitives).
package org.ksoap2.serialization;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.SoapFault;

import java.io.IOException;
import java.lang.reflect.Array;
import java.util.Hashtable;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

/**
 * Writes no xsi:type attributes and reads replies without type mappings or multiRef id/href links
 * in this stub. ksoap2 adds xsi:type to written elements unless implicitTypes is set, and maps
 * typed reply elements to registered classes.
 */
public class SoapSerializationEnvelope extends SoapEnvelope {

    public Hashtable properties = new Hashtable();

    public SoapSerializationEnvelope(int version) {
        super(version);
    }

    @Override
    public void writeBody(XmlSerializer writer) throws IOException {
        if (bodyOut instanceof SoapObject) {
            SoapObject body = (SoapObject) bodyOut;
            writer.startTag(body.getNamespace(), body.getName());
            writeObject(writer, body);
            writer.endTag(body.getNamespace(), body.getName());
        }
    }

    /** Writes attributes and properties of obj into its open start tag. */
    protected void writeObject(XmlSerializer writer, Object obj) throws IOException {
        if (obj instanceof AttributeContainer) {
            AttributeContainer container = (AttributeContainer) obj;
            for (int i = 0; i < container.getAttributeCount(); i++) {
                AttributeInfo info = new AttributeInfo();
                container.getAttributeInfo(i, info);
                if (info.getValue() != null) {
                    writer.attribute(info.getNamespace(), info.getName(), String.valueOf(info.getValue()));
                }
            }
        }
        if (obj instanceof KvmSerializable) {
            KvmSerializable kvm = (KvmSerializable) obj;
            for (int i = 0; i < kvm.getPropertyCount(); i++) {
                PropertyInfo info = new PropertyInfo();
                kvm.getPropertyInfo(i, properties, info);
                writeProperty(writer, info, kvm.getProperty(i));
            }
        } else if (obj instanceof SoapPrimitive) {
            Object value = ((SoapPrimitive) obj).getValue();
            if (value != null) {
                writer.text(value.toString());
            }
        } else {
            writer.text(obj.toString());
        }
    }

    private void writeProperty(XmlSerializer writer, PropertyInfo info, Object value) throws IOException {
        if (value == null) {
            return;
        }
        if (value.getClass().isArray()) {
            for (int i = 0; i < Array.getLength(value); i++) {
                writeProperty(writer, info, Array.get(value, i));
            }
            return;
        }
        if (value instanceof List) {
            for (Object item : (List) value) {
                writeProperty(writer, info, item);
            }
            return;
        }
        String namespace = info.namespace;
        String name = info.name;
        if (name == null && value instanceof SoapObject) {
            namespace = ((SoapObject) value).getNamespace();
            name = ((SoapObject) value).getName();
        }
        writer.startTag(namespace, name);
        writeObject(writer, value);
        writer.endTag(namespace, name);
    }

    @Override
    public void parseBody(XmlPullParser parser) throws IOException, XmlPullParserException {
        bodyIn = null;
        parser.nextTag();
        while (parser.getEventType() == XmlPullParser.START_TAG) {
            // A SOAP 1.2 Fault is read into a plain SoapFault here, unlike ksoap2, which uses
            // SoapFault12 when the version is VER12.
            if ("Fault".equals(parser.getName()) && env.equals(parser.getNamespace())) {
                SoapFault fault = new SoapFault();
                fault.parse(parser);
                bodyIn = fault;
            } else {
                Object element = readElement(parser);
                if (bodyIn == null) {
                    bodyIn = element;
                }
            }
            parser.nextTag();
        }
    }

    /**
     * Reads the element the parser stands on, leaving the parser on its end tag: child elements
     * give a SoapObject, text only a SoapPrimitive, no content an empty SoapObject. xsi:nil gives
     * null.
     */
    protected Object readElement(XmlPullParser parser) throws IOException, XmlPullParserException {
        String namespace = parser.getNamespace();
        String name = parser.getName();
        boolean nil = "true".equals(parser.getAttributeValue(xsi, "nil"));
        AttributeContainer attributes = new AttributeContainer();
        for (int i = 0; i < parser.getAttributeCount(); i++) {
            AttributeInfo info = new AttributeInfo();
            info.setName(parser.getAttributeName(i));
            info.setNamespace(parser.getAttributeNamespace(i));
            info.setValue(parser.getAttributeValue(i));
            attributes.addAttribute(info);
        }
        StringBuilder text = new StringBuilder();
        SoapObject object = null;
        int type = parser.next();
        while (type != XmlPullParser.END_TAG) {
            if (type == XmlPullParser.START_TAG) {
                if (object == null) {
                    object = new SoapObject(namespace, name);
                }
                String childNamespace = parser.getNamespace();
                String childName = parser.getName();
                object.addProperty(childNamespace, childName, readElement(parser));
            } else if (type == XmlPullParser.TEXT) {
                text.append(parser.getText());
            } else if (type == XmlPullParser.END_DOCUMENT) {
                throw new XmlPullParserException("unexpected end of document", parser, null);
            }
            type = parser.next();
        }
        if (nil) {
            return null;
        }
        AttributeContainer result;
        if (object != null) {
            result = object;
        } else if (text.toString().trim().length() > 0) {
            result = new SoapPrimitive(namespace, name, text.toString());
        } else {
            result = new SoapObject(namespace, name);
        }
        for (int i = 0; i < attributes.getAttributeCount(); i++) {
            AttributeInfo info = new AttributeInfo();
            attributes.getAttributeInfo(i, info);
            result.addAttribute(info);
        }
        return result;
    }
}

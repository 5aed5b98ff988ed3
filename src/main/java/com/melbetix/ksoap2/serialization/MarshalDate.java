/*
 * Converts xsd dateTime elements to and from java.util.Date, using the IsoDate full date-time
 * format. register binds the dateTime type to Date with this marshal. readInstance parses the
 * element text, and writeInstance writes the formatted date as text.
 */
package com.melbetix.ksoap2.serialization;

import java.io.IOException;
import java.util.Date;

import org.kobjects.isodate.IsoDate;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

public class MarshalDate implements Marshal {

    public static Class DATE_CLASS = new Date().getClass();

    public Object readInstance(XmlPullParser parser, String namespace, String name, PropertyInfo expected)
            throws IOException, XmlPullParserException {
        String stringValue = parser.nextText();
        return IsoDate.stringToDate(stringValue, IsoDate.DATE_TIME);
    }

    public void writeInstance(XmlSerializer writer, Object obj) throws IOException {
        writer.text(IsoDate.dateToString((Date) obj, IsoDate.DATE_TIME));
    }

    public void register(SoapSerializationEnvelope envelope) {
        envelope.addMapping(envelope.xsd, "dateTime", DATE_CLASS, this);
    }
}

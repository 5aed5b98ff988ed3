/*
 * Lets the SOAP envelope map an XSD type named guid to java.util.UUID: register installs this
 * marshaller, reading parses element text and writing emits the UUID's string form.
 */
package sk.daldenor.soap;

import com.melbetix.ksoap2.serialization.Marshal;
import com.melbetix.ksoap2.serialization.PropertyInfo;
import com.melbetix.ksoap2.serialization.SoapSerializationEnvelope;

import java.io.IOException;
import java.util.UUID;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

public class MarshalGuid implements Marshal {	

	@Override
	public Object readInstance(XmlPullParser parser, String namespace, String name, PropertyInfo expected) throws IOException, XmlPullParserException {

		// UUID.fromString throws IllegalArgumentException when the element text is not in the
		// hyphenated five-group form.
		return UUID.fromString(parser.nextText());
		
	}

	@Override
	public void register(SoapSerializationEnvelope cm) {

		cm.addMapping(cm.xsd, "guid", UUID.class, this);		
		
	}

	@Override
	public void writeInstance(XmlSerializer writer, Object obj) throws IOException {

		writer.text(obj.toString());
		
	}
}

/*
 * Converts objects to and from XML with Simple XML's Persister, wraps and unwraps SOAP envelopes,
 * and rewrites opening tags so that signing and verifying see the same text. mergeNamespaces is
 * the path the verifiers use. It escapes stray '>' characters, expands self-closing tags into open
 * and close pairs, then rebuilds the first tag's attributes in a fixed sorted order with the
 * supplied declarations added. All methods are static and keep no state.
 */
package eu.zentadex.hr.client2;

import eu.zentadex.exceptions.ObjectConversionException;

import java.io.ByteArrayOutputStream;
import java.util.Collection;
import java.util.Set;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.simpleframework.xml.convert.AnnotationStrategy;
import org.simpleframework.xml.core.Persister;
import org.simpleframework.xml.stream.Format;

public class SoapXmlHelper {

	public static <T> T fromXml(String xml, Class<T> returnType) throws ObjectConversionException {
		// Any read failure, including malformed XML or a type mismatch, becomes
		// ObjectConversionException naming the target type.
		Persister persister = createPersister(0);
		try {
			return persister.read(returnType, xml);
		} catch (Exception e) {
			throw new ObjectConversionException("Cannot deserialize XML to object of type " + returnType + ": "
					+ e.getMessage(), e);
		}
	}

	public static String toXml(Object request) throws ObjectConversionException {
		return toXmlWithIndent(request, 0);
	}

	public static String toXmlWithIndent(Object request, int indent) throws ObjectConversionException {
		ByteArrayOutputStream stream = new ByteArrayOutputStream();

		Persister persister = createPersister(indent);
		try {
			// Writing and reading back as UTF-8 keeps the returned String consistent with the
			// encoding the Persister declares.
			persister.write(request, stream, "UTF-8");
			return stream.toString("UTF-8");
		} catch (Exception e) {
			throw new ObjectConversionException("Cannot serialize object " + request + " to XML: " + e.getMessage(), e);
		}

	}

	public static String wrapInEnvelope(String body) {
		StringBuilder fullMessage = new StringBuilder();
		fullMessage.append("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n");
		fullMessage.append("<soapenv:Envelope xmlns:soapenv=\"http://schemas.xmlsoap.org/soap/envelope/\">");
		fullMessage.append("<soapenv:Body>");

		fullMessage.append(body);

		fullMessage.append("</soapenv:Body>");
		fullMessage.append("</soapenv:Envelope>");
		return fullMessage.toString();
	}

	private static Persister createPersister(int indent) {
		return new Persister(new AnnotationStrategy(), new Format(indent));
	}

	public static String mergeNamespaces(String xml, Collection<String> customAttrs) {
		try {
			// Order matters: '>' is escaped before self-closing tags are expanded and attributes
			// are sorted. Any exception, such as getTagName's IllegalArgumentException, is
			// rethrown unchecked.
			return applyNamespaces(expandEmptyTags(escapeStrayGreaterThan(xml)), customAttrs);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	public static String extractSoapBody(String xml) throws ObjectConversionException {
		// Only the soapenv and soap prefixes match, ignoring case; group 2 is everything up to the
		// last closing Body tag.
		Pattern bodyPattern = Pattern.compile("<(soapenv|soap):Body\\s*>(.*)</(soapenv|soap):Body\\s*>",
				Pattern.CASE_INSENSITIVE | Pattern.DOTALL);
		Matcher bodyMatcher = bodyPattern.matcher(xml);

		if (!bodyMatcher.find()) {
			throw new ObjectConversionException("Cannot find a body of the SOAP message");
		}
		return bodyMatcher.group(2);
	}

	public static String applyNamespaces(String xml, Collection<String> customAttrs) {
		// Only the first tag is rebuilt and group 2 keeps the rest unchanged; text without any tag
		// is returned as is.
		Matcher m = Pattern.compile("(<.*?>)(.*)", Pattern.DOTALL).matcher(xml);
		if (m.find()) {
			String tag = m.group(1);
			String value = m.group(2);
			String tagName = getTagName(tag);

			Set<String> attrs = new TreeSet<String>();
			Set<String> plainAttrs = new TreeSet<String>();

			// '=' is temporarily replaced by '!' so that attributes sort by name
			for (String na : customAttrs) {
				// '!' sorts below ':', while '=' sorts above it. So xmlns!"..." comes ahead of
				// xmlns:a!"...", and equal declarations from both sources collapse into one.
				attrs.add(na.replaceFirst("=", "!"));
			}

			Matcher ma = Pattern.compile("( ((xmlns|xsi)(:[^\\s]+?)?=\".*?\"))", Pattern.DOTALL).matcher(tag);
			String schemaLocation = null;
			while (ma.find()) {
				String attr = ma.group(2);
				// xsi:schemaLocation is held back and appended after all other attributes.
				if (attr.startsWith("xsi:schemaLocation")) {
					schemaLocation = attr;
				} else {
					attrs.add(attr.replaceFirst("=", "!"));
				}
			}

			// these attributes have no namespaces declared
			Matcher mp = Pattern.compile("( ([^:\\s]+?=\".*?\"))", Pattern.DOTALL).matcher(tag);
			// Attribute names containing ':' do not match here, so prefixed declarations come only
			// from the loop above.
			while (mp.find()) {
				plainAttrs.add(mp.group(2));
			}

			StringBuilder newHeader = new StringBuilder("<" + tagName);
			// The final order is sorted xmlns and xsi attributes with '=' restored, then sorted
			// plain attributes, then schemaLocation.
			for (String attr : attrs) {
				newHeader.append(" ");
				newHeader.append(attr.replaceFirst("!", "="));
			}
			for (String attr : plainAttrs) {
				newHeader.append(" ");
				newHeader.append(attr);
			}
			if (schemaLocation != null) {
				newHeader.append(" ");
				newHeader.append(schemaLocation);
			}
			newHeader.append(">");

			newHeader.append(value);
			return newHeader.toString();
		} else {
			return xml;
		}
	}

	public static String extractFaultString(String xml) {
		// Null input and a missing faultstring both return null; the greedy match spans to the
		// last closing faultstring tag.
		if (xml == null) {
			return null;
		}

		Matcher value = Pattern.compile("<faultstring>(.*)</faultstring>", Pattern.CASE_INSENSITIVE | Pattern.DOTALL)
				.matcher(xml);
		if (value.find()) {
			return value.group(1);
		}
		return null;
	}

	public static String expandEmptyTags(String s) {
		// Rewrites <a x="1"/> as <a x="1"></a>. The attribute group needs whitespace and at least
		// one more character before "/>", so <a/> and <a /> are left unchanged.
		Pattern p = Pattern.compile("<\\s*([^\\s/>]+)\\s*(\\s[^<>]+?)/>", Pattern.DOTALL);
		return p.matcher(s).replaceAll("<$1$2></$1>");
	}

	public static String getTagName(String xml) {
		// The name ends at the first whitespace, '&' or '>', so <ns:a x="1"> gives ns:a.
		Pattern p = Pattern.compile("<(.+?)[\\s&>]", Pattern.DOTALL);
		Matcher m = p.matcher(xml);
		if (m.find()) {
			return m.group(1);
		}
		throw new IllegalArgumentException("Cannot find tag name");
	}

	public static String escapeStrayGreaterThan(String s) {
		// After a tag, a '>' in the following text is replaced with &gt;. For example, <a>x>y</a>
		// becomes <a>x&gt;y</a>.
		Pattern p = Pattern.compile("(<.*?>)([^<]*?)>", Pattern.DOTALL);
		return p.matcher(s).replaceAll("$1$2&gt;");
	}
}

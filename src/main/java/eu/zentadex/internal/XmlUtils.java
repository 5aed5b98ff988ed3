/*
 * Static pass-through that returns XmlUtils2's namespace collection for an XML string.
 */
package eu.zentadex.internal;

import eu.zentadex.core.XmlUtils2;

import java.util.Collection;

public class XmlUtils {
	public static Collection<String> getNamespaces(String xml) {
		return XmlUtils2.getNamespaces(xml);
	}
}

package eu.zentadex.internal;

import java.util.Collection;

/**
 * Forwards to eu.zentadex.core.XmlUtils.getNamespaces with no change in behaviour.
 */
public class XmlUtils {
	public static Collection<String> getNamespaces(String xml) {
		return eu.zentadex.core.XmlUtils.getNamespaces(xml);
	}
}

/*
 * Regex and prefix checks on raw SOAP text: pulling out a fault message and making sure a document
 * begins with an XML declaration.
 */
package eu.zentadex.core;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SoapUtils {

    /**
     * Greedy DOTALL group: captures from the first opening tag to the last closing tag, across
     * line breaks, in any letter case.
     */
    private static final Pattern faultStringPattern = Pattern.compile("<faultstring>(.*)</faultstring>", Pattern.CASE_INSENSITIVE | Pattern.DOTALL);

    private static final Pattern bodyPattern = Pattern.compile("<(\\w+[^: >]*):Body(\\s+[^>]*)?>(.*)</(\\w+[^: >]*):Body\\s*>", Pattern.CASE_INSENSITIVE | Pattern.DOTALL);

    public static String extractFaultString(String xml) {
        if (xml == null) {
            return null;
        }
        // ako postoji faultstring, dohvati njegovu vrijednost kao grešku
        Matcher matcher = faultStringPattern.matcher(xml);
        if (matcher.find()) {
            return matcher.group(1);
        }
        return null;
    }

    public static boolean hasXmlDeclaration(String xml) {
        return xml.startsWith("<?xml ");
    }

    public static String ensureXmlDeclaration(String xml) {
        if (!hasXmlDeclaration(xml)) {
            // Prepended directly, with no line break, whenever the exact "<?xml " prefix is
            // absent, for example after leading whitespace.
            return "<?xml version=\"1.0\" encoding=\"UTF-8\"?>" + xml;
        }
        return xml;
    }

}

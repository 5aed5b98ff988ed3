package eu.zentadex.core;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Regex-based helpers that read XML as text, without a parser.
 */
public class XmlUtils {

    private static final Map<String, Character> unescapeEntities;
    private static final Map<Character, String> escapeChars;
    private final static Pattern tagWithTextPattern;
    private final static Pattern selfClosingTagPattern;
    private final static Pattern tagNamePattern;
    private final static Pattern tagAndRestPattern;
    private static final Pattern xmlnsAttributePattern;
    private static final Pattern attributePattern;
    private final static Pattern entityPattern;
    private static final Pattern rootAttributesPattern;

    static {
        // Only % is in both maps. &lt;, &gt; and &amp; are produced by escapeChars but have no
        // entry here.
        unescapeEntities = new HashMap<String, Character>();
        unescapeEntities.put("&quot;", '"');
        unescapeEntities.put("&apos;", '\'');
        unescapeEntities.put("&#37;", '%');

        escapeChars = new HashMap<Character, String>();
        escapeChars.put('<', "&lt;");
        escapeChars.put('>', "&gt;");
        escapeChars.put('&', "&amp;");
        escapeChars.put('%', "&#37;");

        tagWithTextPattern = Pattern.compile("(<.*?>)([^<]*?)>", Pattern.DOTALL);
        selfClosingTagPattern = Pattern.compile("<([^ />]+) *( [^<>]+)?/>", Pattern.DOTALL);
        tagNamePattern = Pattern.compile("<(.+?)[ />]", Pattern.DOTALL);
        tagAndRestPattern = Pattern.compile("(<.*?>)(.*)", Pattern.DOTALL);
        xmlnsAttributePattern = Pattern.compile(" ((xmlns|xsi)(:[^ ]+?)?=\".*?\")", Pattern.DOTALL);
        attributePattern = Pattern.compile(" ([^: ]+?=\".*?\")", Pattern.DOTALL);
        entityPattern = Pattern.compile("&(([a-z]+)|(#\\d+));", Pattern.DOTALL);

        // The reluctant prefix stops at the first start tag with a space after its name. A "<?xml
        // ...?>" declaration is skipped because '?' is not in [\w:.-]. Example: <?xml
        // version="1.0"?><a:R xmlns:a="u" Id="x"> gives group 1 = xmlns:a="u" Id="x".
        rootAttributesPattern = Pattern.compile(".*?<[\\w:.-]+ ([^>]+)>.*", Pattern.DOTALL);
    }

    /**
     * Extract attributes from the first XML tag that has attributes.
     * @param xml XML document
     * @return sorted collection of attribute strings {@code attrName="attrValue"},
     * or null if no such tag is found
     */
    public static Collection<String> parseAttributes(String xml) {
        // xml must not be null.
        Matcher rootElementMatcher = rootAttributesPattern.matcher(xml);
        if (!rootElementMatcher.matches()) {
            return null;
        }
        String rootAttributes = rootElementMatcher.group(1);
        // A TreeSet sorts the tokens lexically and keeps one copy of a repeated token.
        Collection<String> result = new TreeSet<String>();
        // Tokens are separated by space characters only.
        for (StringTokenizer tokenizer = new StringTokenizer(rootAttributes, " "); tokenizer.hasMoreTokens(); ) {
            String next = tokenizer.nextToken();
            result.add(next);
        }
        return result;
    }

    /**
     * Namespace declarations of the first XML tag that has attributes.
     * @param xml XML document
     * @return sorted collection of {@code xmlns[:prefix]="uri"} strings, empty if there are none
     */
    public static Collection<String> getNamespaces(String xml) {
        Collection<String> result = new TreeSet<String>();
        Matcher rootElementMatcher = rootAttributesPattern.matcher(xml);
        if (!rootElementMatcher.matches()) {
            return result;
        }
        Matcher attributeMatcher = xmlnsAttributePattern.matcher(" " + rootElementMatcher.group(1));
        while (attributeMatcher.find()) {
            String attribute = attributeMatcher.group(1);
            if (attribute.startsWith("xmlns")) {
                result.add(attribute);
            }
        }
        return result;
    }
}

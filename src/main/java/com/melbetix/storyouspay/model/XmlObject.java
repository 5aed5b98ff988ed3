/*
 * Reads an XML document from a pull parser into a flat map from element name to element text.
 * Lookups then match on part of the element name. Parsing happens once, in the constructor. The
 * copy constructor reuses the same map object rather than building a new one.
 */
package com.melbetix.storyouspay.model;

import com.melbetix.storyouspay.utils.MelbetixLog;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class XmlObject {

    private HashMap<String, String> values;

    XmlObject(XmlObject xml) {
        if (xml == null) {
            values = new HashMap<>();
        } else {
            values = xml.values;
        }
    }

    public XmlObject(XmlPullParser parser) {
        values = new HashMap<>();

        try {
            int eventType = parser.getEventType();
            String tagname = null;

            while (eventType != XmlPullParser.END_DOCUMENT) {
                if (eventType == XmlPullParser.START_TAG) {
                    tagname = parser.getName();
                }
                if (eventType == XmlPullParser.TEXT) {
                    // Text is stored under the most recent start tag, and a repeated element name
                    // overwrites its earlier value. Text that comes after an end tag is stored
                    // under a null key.
                    values.put(tagname, parser.getText());
                }
                if (eventType == XmlPullParser.END_TAG) {
                    tagname = null;
                }
                eventType = parser.next();
            }

        } catch (XmlPullParserException | IOException e) {
            MelbetixLog.get().error(getClass().getSimpleName() + " :Failed to parse xml. Trace: ", e);
        }
    }

    /**
     * Returns the value of the first entry whose key contains ns, so HashMap iteration order
     * decides the winner when several names match. Returns an empty string when none match.
     */
    String getTagValue(String ns) {
        for (Map.Entry<String, String> entry : values.entrySet()) {
            if (entry.getKey() != null && entry.getKey().contains(ns)) {
                return entry.getValue();
            }
        }
        return "";
    }
}

package com.melbetix.storyouspay.model;

import com.melbetix.storyouspay.utils.MelbetixLog;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * ApiJSONParser reads typed values from received Json data.
 */
public class ApiJSONParser implements Serializable {

    /**
     * Matches Java null and any value whose string form is "null", including the JSON null marker.
     * The comparison runs one way only, as NULL.equals(value).
     */
    private static final Object NULL = new Object() {
        @Override
        public boolean equals(Object o) {
            return o == null || "null".equals(o.toString());
        }

        @Override
        public int hashCode() {
            return 0;
        }
    };

    private JSONObject mJSON;

    private volatile boolean mParsingError = false;

    public ApiJSONParser() {
        this(null);
    }

    public ApiJSONParser(JSONObject js) {
        mJSON = js;
    }

    protected void setParsingError() {
        mParsingError = true;
    }

    public boolean hasParsingError() {
        return mParsingError;
    }

    /**
     * Only the JSON text is written, and nothing at all when mJSON is null. mParsingError is not
     * written, so it reads back as false.
     */
    private void writeObject(ObjectOutputStream out) throws IOException {
        if (mJSON != null) {
            out.writeObject(mJSON.toString());
        }
    }

    /**
     * A missing or malformed string is logged, not thrown. The parser then has mJSON null, and
     * every opt method returns its default.
     */
    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        mJSON = null;
        String json = null;
        try {
            json = (String) in.readObject();
            mJSON = new JSONObject(json);
        } catch (JSONException | IOException e) {
            MelbetixLog.get().warn("Could not deserialize json object: '" + json + "'", e);
        }
    }

    /**
     * Before calling this method, JSONObject has to be set.
     */
    public void copyData(ParseCoordinator coordinator) {
        copyData(coordinator, true);
    }

    /**
     * Before calling this method, JSONObject has to be set.
     *
     * @param clearJSONObj if true, then JSONObject parameter in this class is set to null after parsing.
     */
    public void copyData(ParseCoordinator coordinator, boolean clearJSONObj) {
        // The coordinator reads first. Clearing afterwards means later opt calls and getJSON see
        // no data.
        coordinator.copyData(this);
        if (clearJSONObj) {
            mJSON = null;
        }
    }

    /**
     * Tries to parse attribute values as String.
     *
     * @param defaultValue value returned when parsing fails.
     * @param names        the location of key. First key in varargs is the one on the highest level
     * @return parsed value if parsing was possible, defaultValue otherwise
     */
    public String optString(String defaultValue, String... names) {
        // JSON null and the literal text "null" both give defaultValue. Numbers and booleans are
        // turned into text with String.valueOf.
        final Object o = findObject(names);
        if (o instanceof String) {
            return NULL.equals(o) ? defaultValue : (String) o;
        }
        if (o != null) {
            String ret = String.valueOf(o);
            return NULL.equals(ret) ? defaultValue : ret;
        }
        return defaultValue;
    }

    /**
     * Tries to parse attribute value as {@code boolean}.
     *
     * @param defaultValue value returned when parsing fails.
     * @param names        the location of key. First key in varargs is the one on the highest level
     * @return parsed value if parsing was possible, defaultValue otherwise
     */
    public Boolean optBoolean(boolean defaultValue, String... names) {
        // Any string other than "true" (in any case) gives false, not the default. Integer 1 is
        // true and every other integer is false.
        final Object o = findObject(names);
        if (o instanceof Boolean) {
            return (Boolean) o;
        } else if (o instanceof String) {
            return Boolean.valueOf((String) o);
        } else if (o instanceof Integer) {
            return (Integer) o == 1;
        }
        return defaultValue;
    }


    /**
     * Tries to parse attribute value as {@code int}.
     *
     * @param defaultValue value returned when parsing fails.
     * @param names        the location of key. First key in varargs is the one on the highest level
     * @return parsed value if parsing was possible, defaultValue otherwise
     */
    public Integer optInteger(Integer defaultValue, String... names) {
        // Fractions are truncated toward zero: 2.9 or "2.9" gives 2. Longs wrap through intValue,
        // while numeric strings clamp, so "1e10" gives Integer.MAX_VALUE.
        final Object o = findObject(names);
        if (o instanceof Integer) {
            return (Integer) o;
        } else if (o instanceof Number) {
            return ((Number) o).intValue();
        } else if (o instanceof String) {
            try {
                return (int) Double.parseDouble((String) o);
            } catch (NumberFormatException ignore) {
            }
        }
        return defaultValue;
    }

    /**
     * Tries to parse attribute value as {@code double}.
     *
     * @param defaultValue value returned when parsing fails.
     * @param names        the location of key. First key in varargs is the one on the highest level
     * @return parsed value if parsing was possible, defaultValue otherwise
     */
    public Double optDouble(double defaultValue, String... names) {
        // An unparsable string is logged and gives the default. JSON null and other non-number
        // values give the default without logging.
        final Object o = findObject(names);
        if (o instanceof Number) {
            return ((Number) o).doubleValue();
        } else if (o instanceof String) {
            try {
                return Double.valueOf((String) o);
            } catch (NumberFormatException ex) {
                logParseError("Can not parse double.", ex);
            }
        }

        return defaultValue;
    }

    /**
     * Tries to parse attribute value as {@code long}.
     *
     * @param defaultValue value returned when parsing fails.
     * @param names        the location of key. First key in varargs is the one on the highest level
     * @return parsed value if parsing was possible, defaultValue otherwise
     */
    public Long optLong(long defaultValue, String... names) {
        // Strings must be plain integers. "2.5" is logged and gives the default, whereas
        // optInteger would return 2.
        final Object o = findObject(names);
        if (o instanceof Long) {
            return (Long) o;
        } else if (o instanceof Number) {
            return ((Number) o).longValue();
        } else if (o instanceof String) {
            try {
                return Long.valueOf((String) o);
            } catch (NumberFormatException ex) {
                logParseError("Can not parse long.", ex);
            }
        }

        return defaultValue;
    }

    /**
     * @param cls   expected instance of object
     * @param names the location of key. First key in varargs is the one on the highest level
     * @return true if object at location {@code names} exists and its class is assignable from cls.
     */
    public boolean hasInstance(Class cls, String... names) {
        final Object o = findObject(names);
        // Tests whether cls is assignable to the value's own class. An Integer value therefore
        // matches Integer but not Number.
        return (o != null) && o.getClass().isAssignableFrom(cls);
    }

    /**
     * @param names the location of key. First key in varargs is the one on the highest level
     * @return JSON array at location {@code names} or defaultValue if there is no array.
     */
    public JSONArray optJSONArray(JSONArray defaultValue, String... names) {
        final Object o = findObject(names);
        if (o instanceof JSONArray) {
            return (JSONArray) o;
        } else {
            return defaultValue;
        }
    }

    /**
     * @param names the location of key. First key in varargs is the one on the highest level
     * @return JSON object at location {@code names} or defaultValue if there is no JSON object.
     */
    public JSONObject optJSONObject(JSONObject defaultValue, String... names) {
        final Object o = findObject(names);
        if (o instanceof JSONObject) {
            return (JSONObject) o;
        } else {
            return defaultValue;
        }
    }

    /**
     * @param names to the location of object, first name in array is at the highest level
     * @return null if could not find the object, object found at location {@code names} otherwise.
     */
    private Object findObject(String... names) {
        // Walks nested objects key by key; arrays are not indexed. Returns null when mJSON is
        // unset, no names are given, a key is absent, or an intermediate value is not a
        // JSONObject.
        if (mJSON != null && names.length != 0) {
            Object o = mJSON.opt(names[0]);
            for (int i = 1; i < names.length; i++) {
                if (o != null && o instanceof JSONObject) {
                    o = ((JSONObject) o).opt(names[i]);
                } else {
                    return null;
                }
            }
            return o;
        }
        return null;
    }

    private void logParseError(String message, Exception ex) {
        // The message is appended straight after the class name, with no separator.
        MelbetixLog.get().error(getClass().getSimpleName() + message, ex);
    }

    public JSONObject getJSON() {
        return mJSON;
    }

    /**
     * @param names to the location of object, first name in array is at the highest level
     * @return true if object at location names exists, otherwise it returns false
     */
    public boolean has(String... names) {
        // A key holding JSON null counts as present, because opt returns the null marker rather
        // than Java null.
        return findObject(names) != null;
    }

    /**
     * @param names to the location of object, first name in array is at the highest level
     * @return true if there is no object at location names or it is a JSON null, otherwise false
     */
    public boolean isNull(String... names) {
        // Absent keys and JSON null values both count as null.
        return NULL.equals(findObject(names));
    }

    public int optHexColor(String key, int defaultValue) {
        // Expects bare hex digits, with no "#" or alpha: "FF8800" gives 0xFFFF8800. A missing key
        // passes null to parseInt, which throws, so the default is returned.
        String stringColor = optString(null, key);
        try {
            // fully opaque color
            return 0xFF000000 | Integer.parseInt(stringColor, 16);
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    /**
     * Reads values from the given parser into the object that owns the coordinator.
     */
    public interface ParseCoordinator {
        void copyData(ApiJSONParser parser);
    }
}

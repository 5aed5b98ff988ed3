package sk.daldenor.soap;

import java.util.Map;

/**
 * Lookups shared by the generated SOAP classes.
 */
public class Helper {

    /**
     * Returns the first key mapped to the value, or null when no key is.
     */
    public static <T, E> T getKeyByValue(Map<T, E> map, E value) {
        for (Map.Entry<T, E> entry : map.entrySet()) {
            if (value == null ? entry.getValue() == null : value.equals(entry.getValue())) {
                return entry.getKey();
            }
        }
        return null;
    }
}

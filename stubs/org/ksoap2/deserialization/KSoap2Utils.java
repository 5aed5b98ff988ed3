// Stand-in for org.ksoap2.deserialization.KSoap2Utils (runtime of the WSDL generator behind the
// BrueBox client; no public ksoap2 has it): typed reads of child elements and attributes of a
// reply element read as a SoapObject tree. Missing children and attributes read as null.
package org.ksoap2.deserialization;

import org.ksoap2.serialization.AttributeContainer;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;

import java.util.ArrayList;
import java.util.List;

public final class KSoap2Utils {

    private KSoap2Utils() {
    }

    /** Fills target from source and returns it. */
    public static <T extends Deserializable> T getObject(T target, AttributeContainer source) {
        target.fromSoapResponse(source);
        return target;
    }

    /** The first child element with this name (a SoapObject or SoapPrimitive), or null. */
    public static Object getProperty(SoapObject source, String name) {
        return source.getProperty(name);
    }

    /** Every child element with this name, in document order. */
    public static List<Object> getObjectList(SoapObject source, String name) {
        List<Object> result = new ArrayList<Object>();
        for (int i = 0; i < source.getPropertyCount(); i++) {
            PropertyInfo info = new PropertyInfo();
            source.getPropertyInfo(i, null, info);
            if (name.equals(info.getName()) && info.getValue() != null) {
                result.add(info.getValue());
            }
        }
        return result;
    }

    /** Text of the first child element with this name; an empty element gives "". */
    public static String getString(AttributeContainer source, String name) {
        if (!(source instanceof SoapObject)) {
            return null;
        }
        Object value = ((SoapObject) source).getProperty(name);
        if (value instanceof SoapPrimitive) {
            return value.toString();
        }
        if (value instanceof SoapObject && ((SoapObject) value).getPropertyCount() == 0) {
            return "";
        }
        return value != null ? value.toString() : null;
    }

    public static Integer getInteger(AttributeContainer source, String name) {
        String value = getString(source, name);
        return value == null || value.trim().isEmpty() ? null : Integer.valueOf(value.trim());
    }

    public static Long getLong(AttributeContainer source, String name) {
        String value = getString(source, name);
        return value == null || value.trim().isEmpty() ? null : Long.valueOf(value.trim());
    }

    public static Double getDouble(AttributeContainer source, String name) {
        String value = getString(source, name);
        return value == null || value.trim().isEmpty() ? null : Double.valueOf(value.trim());
    }

    /** Value of the attribute with this local name, or null. */
    public static String getAttribute(AttributeContainer source, String name) {
        Object value = source.getAttribute(name);
        return value != null ? value.toString() : null;
    }
}

package com.melbetix.ksoap2.serialization;

/**
 * A simple (text) value read from a reply when no Marshal knows its type, with the element's
 * namespace and name and its attributes.
 */
public class SoapPrimitive extends AttributeContainer {
    protected String namespace;
    protected String name;
    protected Object value;

    /** Written as an element with xsi:nil="true" and no content. */
    public static final Object NullSkip = new Object();
    public static final Object NullNilElement = new Object();

    public SoapPrimitive(String namespace, String name, Object value) {
        this.namespace = namespace;
        this.name = name;
        this.value = value;
    }

    public boolean equals(Object o) {
        if (!(o instanceof SoapPrimitive)) {
            return false;
        }
        SoapPrimitive p = (SoapPrimitive) o;
        boolean varsEqual = name.equals(p.name)
                && (namespace == null ? p.namespace == null : namespace.equals(p.namespace))
                && (value == null ? (p.value == null) : value.equals(p.value));
        return varsEqual && attributes.equals(p.attributes);
    }

    public int hashCode() {
        return name.hashCode() ^ (namespace == null ? 0 : namespace.hashCode());
    }

    public String toString() {
        return value != null ? value.toString() : null;
    }

    public String getNamespace() {
        return namespace;
    }

    public String getName() {
        return name;
    }

    public Object getValue() {
        return value;
    }
}

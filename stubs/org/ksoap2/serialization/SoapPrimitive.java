// Stand-in for org.ksoap2.serialization.SoapPrimitive (ksoap2 runtime of the BrueBox client; not
// served by any registry): a text-only element read from a reply, with its attributes.
package org.ksoap2.serialization;

public class SoapPrimitive extends AttributeContainer {
    protected String namespace;
    protected String name;
    protected Object value;

    public SoapPrimitive(String namespace, String name, Object value) {
        this.namespace = namespace;
        this.name = name;
        this.value = value;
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

    public String toString() {
        return value != null ? value.toString() : null;
    }
}

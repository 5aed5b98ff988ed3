// Stand-in for org.ksoap2.serialization.PropertyInfo (ksoap2 runtime of the BrueBox client; not
// served by any registry): name, namespace, type and value of one child element.
package org.ksoap2.serialization;

public class PropertyInfo {
    public static final Class STRING_CLASS = String.class;

    public String name;
    public String namespace;
    public Object type;
    protected Object value;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNamespace() {
        return namespace;
    }

    public void setNamespace(String namespace) {
        this.namespace = namespace;
    }

    public Object getType() {
        return type;
    }

    public void setType(Object type) {
        this.type = type;
    }

    public Object getValue() {
        return value;
    }

    public void setValue(Object value) {
        this.value = value;
    }

    public void clear() {
        name = null;
        namespace = null;
        type = null;
        value = null;
    }

    public String toString() {
        return name + " : " + value;
    }
}

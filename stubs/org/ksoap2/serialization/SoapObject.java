// Stand-in for org.ksoap2.serialization.SoapObject (ksoap2 runtime of the BrueBox client; not
// served by any registry). An element with namespace, name, attributes and child properties in
// order. Replies are read into SoapObject trees; the generated request types extend it and
// report their own properties.
package org.ksoap2.serialization;

import java.util.Hashtable;
import java.util.Vector;

public class SoapObject extends AttributeContainer implements KvmSerializable {
    protected String namespace;
    protected String name;
    protected Vector<PropertyInfo> properties = new Vector<PropertyInfo>();

    public SoapObject(String namespace, String name) {
        this.namespace = namespace;
        this.name = name;
    }

    public String getNamespace() {
        return namespace;
    }

    public String getName() {
        return name;
    }

    public SoapObject addProperty(String namespace, String name, Object value) {
        PropertyInfo info = new PropertyInfo();
        info.name = name;
        info.namespace = namespace;
        info.type = value == null ? Object.class : value.getClass();
        info.setValue(value);
        properties.addElement(info);
        return this;
    }

    public Object getProperty(int index) {
        return properties.elementAt(index).getValue();
    }

    /** Value of the first child with this name, or null if there is none. */
    public Object getProperty(String name) {
        for (PropertyInfo info : properties) {
            if (name.equals(info.getName())) {
                return info.getValue();
            }
        }
        return null;
    }

    public boolean hasProperty(String name) {
        for (PropertyInfo info : properties) {
            if (name.equals(info.getName())) {
                return true;
            }
        }
        return false;
    }

    public int getPropertyCount() {
        return properties.size();
    }

    public void getPropertyInfo(int index, Hashtable table, PropertyInfo info) {
        PropertyInfo stored = properties.elementAt(index);
        info.name = stored.name;
        info.namespace = stored.namespace;
        info.type = stored.type;
        info.setValue(stored.getValue());
    }

    public void setProperty(int index, Object value) {
        properties.elementAt(index).setValue(value);
    }

    public String toString() {
        StringBuilder buf = new StringBuilder(name + "{");
        for (int i = 0; i < getPropertyCount(); i++) {
            PropertyInfo info = new PropertyInfo();
            getPropertyInfo(i, null, info);
            buf.append(info.name).append("=").append(getProperty(i)).append("; ");
        }
        return buf.append("}").toString();
    }
}

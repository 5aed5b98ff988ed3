/*
 * Holds an element's namespace and name plus an ordered list of PropertyInfo records, one per
 * child, each carrying its own name, type and value. Index-based accessors reach the stored
 * records directly, and name-based ones search for the first record with that name.
 * getPropertyInfo copies a record's fields into a caller's PropertyInfo, which is how the envelope
 * reads and writes any KvmSerializable. Attributes come from AttributeContainer.
 */
package com.melbetix.ksoap2.serialization;

import java.util.Hashtable;
import java.util.Vector;

/**
 * A generic structured value: an element's namespace and name, its child properties in order
 * (each kept as a PropertyInfo holding the value) and its attributes. Replies whose types are not
 * mapped are read into SoapObject trees; requests may be built from them as well.
 */
public class SoapObject extends AttributeContainer implements KvmSerializable, HasInnerText {

    protected String namespace;
    protected String name;
    protected Vector<PropertyInfo> properties = new Vector<PropertyInfo>();
    /**
     * Text content between child elements, set while reading and written after the properties.
     */
    protected Object innerText;

    public SoapObject(String namespace, String name) {
        this.namespace = namespace;
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public String getNamespace() {
        return namespace;
    }

    public Object getInnerText() {
        return innerText;
    }

    public void setInnerText(Object innerText) {
        this.innerText = innerText;
    }

    public Object getProperty(int index) {
        return properties.elementAt(index).getValue();
    }

    /** Value of the first property with this name; throws RuntimeException if there is none. */
    public Object getProperty(String name) {
        // A negative result is signalled by null, because index 0 is a valid match.
        Integer index = propertyIndex(name);
        if (index != null) {
            return getProperty(index.intValue());
        }
        throw new RuntimeException("illegal property: " + name);
    }

    public boolean hasProperty(String name) {
        return propertyIndex(name) != null;
    }

    /**
     * Returns the first match, so when several properties share a name, as repeated child elements
     * do, the later ones are reachable only by index; a null name matches nothing.
     */
    private Integer propertyIndex(String name) {
        if (name != null) {
            for (int i = 0; i < properties.size(); i++) {
                if (name.equals(properties.elementAt(i).getName())) {
                    return Integer.valueOf(i);
                }
            }
        }
        return null;
    }

    public int getPropertyCount() {
        return properties.size();
    }

    /**
     * The Hashtable argument is ignored.
     */
    public void getPropertyInfo(int index, Hashtable properties, PropertyInfo propertyInfo) {
        getPropertyInfo(index, propertyInfo);
    }

    /**
     * Copies the fields into the caller's instance so the caller can clear and reuse one
     * PropertyInfo across indexes without touching the stored one.
     */
    public void getPropertyInfo(int index, PropertyInfo propertyInfo) {
        PropertyInfo p = properties.elementAt(index);
        propertyInfo.name = p.name;
        propertyInfo.namespace = p.namespace;
        propertyInfo.flags = p.flags;
        propertyInfo.type = p.type;
        propertyInfo.elementType = p.elementType;
        propertyInfo.multiRef = p.multiRef;
        propertyInfo.value = p.getValue();
    }

    /** The stored PropertyInfo at index. */
    public PropertyInfo getPropertyInfo(int index) {
        // Returns the stored instance itself, so changes to it change this object.
        return properties.elementAt(index);
    }

    public void setProperty(int index, Object value) {
        properties.elementAt(index).setValue(value);
    }

    public SoapObject addProperty(String name, Object value) {
        PropertyInfo propertyInfo = new PropertyInfo();
        propertyInfo.name = name;
        // The type is the value's runtime class, or OBJECT_CLASS for null.
        propertyInfo.type = value == null ? PropertyInfo.OBJECT_CLASS : value.getClass();
        propertyInfo.setValue(value);
        return addProperty(propertyInfo);
    }

    public SoapObject addProperty(String namespace, String name, Object value) {
        PropertyInfo propertyInfo = new PropertyInfo();
        propertyInfo.name = name;
        propertyInfo.namespace = namespace;
        propertyInfo.type = value == null ? PropertyInfo.OBJECT_CLASS : value.getClass();
        propertyInfo.setValue(value);
        return addProperty(propertyInfo);
    }

    /**
     * Duplicate names are allowed; returning this lets calls be chained.
     */
    public SoapObject addProperty(PropertyInfo propertyInfo) {
        properties.addElement(propertyInfo);
        return this;
    }

    public String toString() {
        // Lists each property as name=value; nested SoapObjects appear through their own toString.
        StringBuilder buf = new StringBuilder(name + "{");
        for (int i = 0; i < getPropertyCount(); i++) {
            buf.append(properties.elementAt(i).getName()).append("=").append(getProperty(i)).append("; ");
        }
        buf.append("}");
        return buf.toString();
    }
}

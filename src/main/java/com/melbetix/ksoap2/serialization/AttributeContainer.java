package com.melbetix.ksoap2.serialization;

import java.util.Vector;

/**
 * Base of SoapObject and SoapPrimitive and of the generated types that carry XML attributes. The
 * attributes read from a reply are kept in order; generated types override the HasAttributes
 * methods to report their own fields when written.
 */
public class AttributeContainer implements HasAttributes {
    protected Vector<AttributeInfo> attributes = new Vector<AttributeInfo>();

    /** Copies name, namespace, type and value of the stored attribute at index. */
    public void getAttributeInfo(int index, AttributeInfo attributeInfo) {
        AttributeInfo stored = attributes.elementAt(index);
        attributeInfo.name = stored.name;
        attributeInfo.namespace = stored.namespace;
        attributeInfo.flags = stored.flags;
        attributeInfo.type = stored.type;
        attributeInfo.elementType = stored.elementType;
        attributeInfo.value = stored.getValue();
    }

    /** Lets a subclass supply the value after getAttributeInfo; stored attributes need nothing. */
    public void getAttribute(int index, AttributeInfo info) {
    }

    public void setAttribute(AttributeInfo info) {
        addAttribute(info);
    }

    public Object getAttribute(int index) {
        return attributes.elementAt(index).getValue();
    }

    /** Value of the first attribute with this local name, or null if there is none. */
    public Object getAttribute(String name) {
        AttributeInfo info = findAttribute(null, name);
        return info != null ? info.getValue() : null;
    }

    public Object getAttribute(String namespace, String name) {
        AttributeInfo info = findAttribute(namespace, name);
        return info != null ? info.getValue() : null;
    }

    public boolean hasAttribute(String name) {
        return findAttribute(null, name) != null;
    }

    public boolean hasAttribute(String namespace, String name) {
        return findAttribute(namespace, name) != null;
    }

    /** A null namespace matches any namespace. */
    private AttributeInfo findAttribute(String namespace, String name) {
        for (AttributeInfo info : attributes) {
            if (name.equals(info.getName())
                    && (namespace == null || namespace.equals(info.getNamespace()))) {
                return info;
            }
        }
        return null;
    }

    public int getAttributeCount() {
        return attributes.size();
    }

    public void addAttribute(String name, Object value) {
        addAttribute(null, name, value);
    }

    public void addAttribute(String namespace, String name, Object value) {
        AttributeInfo attributeInfo = new AttributeInfo();
        attributeInfo.name = name;
        attributeInfo.namespace = namespace;
        attributeInfo.type = value == null ? PropertyInfo.OBJECT_CLASS : value.getClass();
        attributeInfo.setValue(value);
        addAttribute(attributeInfo);
    }

    public void addAttribute(AttributeInfo attributeInfo) {
        attributes.addElement(attributeInfo);
    }
}

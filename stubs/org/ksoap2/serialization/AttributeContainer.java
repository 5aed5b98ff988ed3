// Stand-in for org.ksoap2.serialization.AttributeContainer (ksoap2 runtime of the BrueBox client;
// not served by any registry). Holds the attributes of an element read from a reply, in order;
// the generated request types override the attribute methods to report their own fields.
package org.ksoap2.serialization;

import java.util.Vector;

public class AttributeContainer {
    protected Vector<AttributeInfo> attributes = new Vector<AttributeInfo>();

    /** Copies name, namespace and value of the attribute at index. */
    public void getAttributeInfo(int index, AttributeInfo info) {
        AttributeInfo stored = attributes.elementAt(index);
        info.setName(stored.getName());
        info.setNamespace(stored.getNamespace());
        info.setValue(stored.getValue());
    }

    public int getAttributeCount() {
        return attributes.size();
    }

    public void addAttribute(AttributeInfo info) {
        attributes.addElement(info);
    }

    /** Adds the attribute only when it has a value. */
    public void addAttributeIfValue(AttributeInfo info) {
        if (info.getValue() != null) {
            addAttribute(info);
        }
    }

    public boolean hasAttribute(String name) {
        return getAttribute(name) != null;
    }

    /** Value of the first attribute with this local name, or null. */
    public Object getAttribute(String name) {
        for (AttributeInfo info : attributes) {
            if (name.equals(info.getName())) {
                return info.getValue();
            }
        }
        return null;
    }
}

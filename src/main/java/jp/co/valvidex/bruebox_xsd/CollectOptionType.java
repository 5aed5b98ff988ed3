/*
 * Maps a CollectOptionType element that has no child values and a single integer attribute named
 * type. fromSoapResponse parses that attribute, defaulting to 0. setType mirrors it into the
 * private attributeInfos list, which the attribute accessors expose to the ksoap2 serializer.
 * getPropertyCount returns 0, so no child elements are described or written.
 */
package jp.co.valvidex.bruebox_xsd;

import java.util.ArrayList;
import java.util.Hashtable;

import org.ksoap2.deserialization.Deserializable;
import org.ksoap2.deserialization.KSoap2Utils;
import org.ksoap2.serialization.AttributeContainer;
import org.ksoap2.serialization.AttributeInfo;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;

public class CollectOptionType extends SoapObject implements Deserializable {

    public CollectOptionType() {
        super("http://www.valvidex.co.jp/bruebox.xsd", "CollectOptionType");
    }

    protected CollectOptionType(String n, String ns) {
        super(n, ns);
    }

    public void fromSoapResponse(AttributeContainer response) {
        fromSoapResponse(this, response);
    }

    /**
     * A missing type attribute gives 0. A non-numeric value throws NumberFormatException from
     * Integer.valueOf, and type stays as it was.
     */
    protected void fromSoapResponse(CollectOptionType target,
            AttributeContainer response) {
        String typeStr = KSoap2Utils.getAttribute(response, "type");
        target.setType(typeStr != null ? Integer.valueOf(typeStr) : 0);
    }

    public Object getProperty(int index) {
        return null;
    }

    public int getPropertyCount() {
        return 0;
    }

    public void getPropertyInfo(int index, @SuppressWarnings("rawtypes") Hashtable params,
            PropertyInfo propertyInfo) {
    }

    public void setProperty(int index, Object value) {
        // do nothing
    }

    public void addAttributeIfValue(AttributeInfo attributeInfo) {
        // do nothing
    }

    /**
     * Only setType writes to this list, so it holds at most one entry, named type.
     */
    private final ArrayList<AttributeInfo> attributeInfos = new ArrayList<AttributeInfo>();

    public int getAttributeCount() {
        return attributeInfos.size();
    }

    /**
     * Copies the name and the value's string form into the caller's object, so a type of 2 is
     * reported as "2". A bad index throws IndexOutOfBoundsException.
     */
    public void getAttributeInfo(int index, AttributeInfo attributeInfo) {
        attributeInfo.setName(attributeInfos.get(index).getName());
        attributeInfo.setValue(String.valueOf(attributeInfos.get(index)
                .getValue()));
    }

    public void addAttribute(AttributeInfo attributeInfo) {
        // do nothing
    }

    public boolean hasAttribute(String name) {
        return getAttributeInfo(name) != null;
    }

    private AttributeInfo getAttributeInfo(String name) {
        for (AttributeInfo attributeInfo : attributeInfos) {
            if (attributeInfo.getName().equals(name)) {
                return attributeInfo;
            }
        }
        return null;
    }


    private Integer type;

    /**
     * Unboxing throws NullPointerException until setType or fromSoapResponse has stored a value.
     */
    public int getType() {
        return this.type;
    }

    /**
     * Adds the type entry on the first call and overwrites it afterwards. For example, setType(1)
     * then setType(4) leaves one entry with value "4".
     */
    public void setType(int type) {
        this.type = type;
        AttributeInfo attributeInfo = getAttributeInfo("type");
        if (this.type != null) {
            if (attributeInfo != null) {
                attributeInfo.setValue(String.valueOf(this.type));
            } else {
                attributeInfo = new AttributeInfo();
                attributeInfo.setName("type");
                attributeInfo.setValue(this.type);
                attributeInfos.add(attributeInfo);
            }
        } else {
            attributeInfos.remove(attributeInfo);
        }
    }

    @Override
    public String toString() {
        return "CollectOptionType [type=" + type + "]";
    }
    
    
}

/*
 * Represents an option whose only content is an integer type attribute. It has no child
 * properties, so getPropertyCount is 0 and only the attribute list is serialized. fromSoapResponse
 * parses the attribute and hands it to setType, which keeps the private attribute list in step
 * with the field.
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

public class InventoryOptionType
    extends SoapObject
    implements Deserializable
{

    private Integer type;
    /**
     * Holds the single "type" entry once setType has run.
     */
    private final ArrayList<AttributeInfo> attributeInfos = new ArrayList<AttributeInfo>();

    public InventoryOptionType() {
        super("http://www.valvidex.co.jp/bruebox.xsd", "InventoryOptionType");
    }

    protected InventoryOptionType(String namespace, String name) {
        super(namespace, name);
    }

    @Override
    public void addAttribute(AttributeInfo info) {
        // do nothing.
    }

    @Override
    public void addAttributeIfValue(AttributeInfo info) {
        // do nothing.
    }

    @Override
    public void fromSoapResponse(AttributeContainer node) {
        fromSoapResponse(this, node);
    }

    protected void fromSoapResponse(InventoryOptionType data, AttributeContainer node) {
        // Integer.valueOf throws NumberFormatException for non-numeric text; for type="3"
        // setType(3) stores 3 and creates a "type" entry holding 3.
        String attribute = KSoap2Utils.getAttribute(node, "type");
        // a missing attribute defaults to 0
        data.setType(attribute != null ? Integer.valueOf(attribute).intValue() : 0);
    }

    /**
     * There are no properties, so every index returns null.
     */
    @Override
    public Object getProperty(int index) {
        return null;
    }

    @Override
    public int getPropertyCount() {
        // getProperty()に対する数
        return 0;
    }

    /**
     * No properties exist, so pi is never filled.
     */
    @Override
    public void getPropertyInfo(int index, Hashtable prop, PropertyInfo pi) {
        return;
    }

    @Override
    public void setProperty(int index, Object value) {
        // don't do anything
    }

    @Override
    public int getAttributeCount()
    {
        return this.attributeInfos.size();
    }

    @Override
    public boolean hasAttribute(String name) {
        return (this.getAttributeInfo(name)!=null);
    }

    /**
     * Returns the first entry whose name matches exactly, or null.
     */
    private AttributeInfo getAttributeInfo(String name) {
        for(AttributeInfo info : this.attributeInfos) {
            if ( info.getName().equals(name) ) {
                return info;
            }
        }
        return null;
    }

    /**
     * String.valueOf turns the Integer stored by setType into text, so 3 is read back as "3".
     */
    @Override
    public void getAttributeInfo(int index, AttributeInfo attributeInfo)
    {
        attributeInfo.setName(this.attributeInfos.get(index).getName());
        attributeInfo.setValue(String.valueOf(this.attributeInfos.get(index).getValue()));
    }

    /**
     * getter for type
     */
    public int getType() {
        // The field starts null, so call this only after setType or fromSoapResponse; otherwise
        // unboxing throws NullPointerException.
        return type;
    }

    /**
     * setter for type
     */
    public void setType(int type) {
        // The int argument is boxed, so the field is non-null afterwards and the "type" entry is
        // updated or created; a new entry holds the Integer, an updated one its String form, and
        // getAttributeInfo(int) turns both into the same text.
        this.type = type;
        AttributeInfo attribute = getAttributeInfo("type");
        if ( this.type != null ) {
            if ( attribute != null) {
                attribute.setValue(String.valueOf(this.type));
            } else {
                attribute = new AttributeInfo();
                attribute.setName("type");
                attribute.setValue(this.type);
                this.attributeInfos.add(attribute);
            }
        } else {
            this.attributeInfos.remove(attribute);
        }
    }

    @Override
    public String toString() {
        return "InventoryOptionType [type=" + type + "]";
    }

}

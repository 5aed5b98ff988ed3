/*
 * A ksoap2 SOAP object for the bruebox.xsd namespace that carries two strings, a rate and cc.
 * fromSoapResponse fills both from a response node. For serialization, getProperty and
 * getPropertyInfo expose the two values by index. cc is also mirrored into a private attribute
 * list that setCc keeps in step and the attribute accessors read. addAttribute,
 * addAttributeIfValue and setProperty ignore their input, so the list changes only through setCc.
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

public class ForeignCurrencyRequestType
    extends SoapObject
    implements Deserializable
{

    private String rate;
    private String cc;
    /**
     * Holds at most one entry, named "cc", because setCc updates an existing entry instead of
     * adding a second one.
     */
    private final ArrayList<AttributeInfo> attributeInfos = new ArrayList<AttributeInfo>();

    public ForeignCurrencyRequestType() {
        super("http://www.valvidex.co.jp/bruebox.xsd", "ForeignCurrencyRequestType");
    }

    protected ForeignCurrencyRequestType(String namespace, String name) {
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

    /**
     * Rate is read from a child element when present, otherwise from an attribute; cc is read from an attribute.
     */
    protected void fromSoapResponse(ForeignCurrencyRequestType data, AttributeContainer node) {
        // The attribute is read first so that a child element named Rate, when present, overrides
        // it. A null child value sets rate to null.
        data.setRate(KSoap2Utils.getAttribute(node, "Rate"));
        if (node instanceof SoapObject && ((SoapObject) node).hasProperty("Rate")) {
            Object value = ((SoapObject) node).getProperty("Rate");
            data.setRate(value != null ? value.toString() : null);
        }
        // Goes through setCc rather than the field so that the attribute list follows the parsed
        // value.
        data.setCc(KSoap2Utils.getAttribute(node, "cc"));
    }

    @Override
    public Object getProperty(int index) {
        // Indices match getPropertyInfo: 0 is Rate and 1 is cc. Any other index yields null.
        switch(index) {
            case 0:
                return rate;
            case 1:
                return cc;
        }
        return null;
    }

    @Override
    public int getPropertyCount() {
        // getProperty()に対する数
        return 2;
    }

    @Override
    public void getPropertyInfo(int index, Hashtable prop, PropertyInfo pi) {
        switch(index) {
            case 0:
                pi.name = "Rate";
                pi.type = String.class;
                pi.namespace = "http://www.valvidex.co.jp/bruebox.xsd";
                return;
            case 1:
                pi.name = "cc";
                pi.type = String.class;
                pi.namespace = "http://www.valvidex.co.jp/bruebox.xsd";
                return;
        }
        // An unknown index leaves pi untouched.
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
     * Linear, case-sensitive search that returns the first entry with a matching name, or null.
     */
    private AttributeInfo getAttributeInfo(String name) {
        for(AttributeInfo info : this.attributeInfos) {
            if ( info.getName().equals(name) ) {
                return info;
            }
        }
        return null;
    }

    @Override
    public void getAttributeInfo(int index, AttributeInfo attributeInfo)
    {
        // An index outside the list makes ArrayList.get throw IndexOutOfBoundsException.
        attributeInfo.setName(this.attributeInfos.get(index).getName());
        attributeInfo.setValue(String.valueOf(this.attributeInfos.get(index).getValue()));
    }

    /**
     * getter for rate
     */
    public String getRate() {
        return rate;
    }

    /**
     * setter for rate
     */
    public void setRate(String rate) {
        this.rate = rate;
    }
    /**
     * getter for cc
     */
    public String getCc() {
        return cc;
    }

    /**
     * setter for cc
     */
    public void setCc(String cc) {
        this.cc = cc;
        AttributeInfo attribute = getAttributeInfo("cc");
        // A non-null value updates or creates the "cc" entry. A null value removes it, and when no
        // entry exists, remove(null) leaves the list unchanged.
        if ( this.cc != null ) {
            if ( attribute != null) {
                attribute.setValue(this.cc);
            } else {
                attribute = new AttributeInfo();
                attribute.setName("cc");
                attribute.setValue(this.cc);
                this.attributeInfos.add(attribute);
            }
        } else {
            this.attributeInfos.remove(attribute);
        }
    }

    @Override
    public String toString() {
        return "ForeignCurrencyRequestType [rate=" + rate + ", cc=" + cc + "]";
    }

}

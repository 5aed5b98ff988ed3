/*
 * Maps an exchange-rate SOAP element to a Java object: fromSoapResponse reads Rate as a child
 * value and from and to as attributes, then stores all three through the setters. For output, Rate
 * is the only property, while from and to go out as attributes held in a private list that setFrom
 * and setTo keep in step with their fields. The inherited attribute storage is bypassed:
 * addAttribute calls are ignored, and the attribute count, name lookup and indexed read all use
 * that private list.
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

public class ExchangeRateType
    extends SoapObject
    implements Deserializable
{

    private double rate;
    private String from;
    private String to;
    /**
     * Kept in insertion order: setFrom then setTo gives index 0 "from" and index 1 "to"; clearing
     * a value removes its entry, and setting it again appends it at the end.
     */
    private final ArrayList<AttributeInfo> attributeInfos = new ArrayList<AttributeInfo>();

    public ExchangeRateType() {
        super("http://www.valvidex.co.jp/bruebox.xsd", "ExchangeRateType");
    }

    protected ExchangeRateType(String namespace, String name) {
        super(namespace, name);
    }

    /**
     * Ignored, so attributes offered from outside never reach the output; only setFrom and setTo
     * add entries.
     */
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
     * Takes the target as a parameter so a subclass can fill itself with the same mapping; Rate is
     * read as an element value, unlike from and to, which are attributes.
     */
    protected void fromSoapResponse(ExchangeRateType data, AttributeContainer node) {
        data.setRate(KSoap2Utils.getDouble(node, "Rate"));
        data.setFrom(KSoap2Utils.getAttribute(node, "from"));
        data.setTo(KSoap2Utils.getAttribute(node, "to"));
    }

    /**
     * Index 0 returns the rate boxed as a Double; any other index gives null, matching the single
     * property reported by getPropertyCount.
     */
    @Override
    public Object getProperty(int index) {
        switch(index) {
            case 0:
                return rate;
        }
        return null;
    }

    @Override
    public int getPropertyCount() {
        // getProperty()に対する数
        return 1;
    }

    /**
     * Describes index 0 as a double element named Rate in the bruebox namespace; any other index
     * leaves pi unchanged.
     */
    @Override
    public void getPropertyInfo(int index, Hashtable prop, PropertyInfo pi) {
        switch(index) {
            case 0:
                pi.name = "Rate";
                pi.type = double.class;
                pi.namespace = "http://www.valvidex.co.jp/bruebox.xsd";
                return;
        }
        return;
    }

    /**
     * Values passed in through the property interface are dropped, so fields change only through
     * the setters.
     */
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
     * Linear, case-sensitive search by exact name; returns the first match or null.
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
     * Copies the name and the value into the caller's object, turning the value into text with
     * String.valueOf; an index outside 0 to getAttributeCount()-1 makes ArrayList.get throw
     * IndexOutOfBoundsException.
     */
    @Override
    public void getAttributeInfo(int index, AttributeInfo attributeInfo)
    {
        attributeInfo.setName(this.attributeInfos.get(index).getName());
        attributeInfo.setValue(String.valueOf(this.attributeInfos.get(index).getValue()));
    }

    /**
     * getter for rate
     */
    public double getRate() {
        return rate;
    }

    /**
     * setter for rate
     */
    public void setRate(double rate) {
        this.rate = rate;
    }
    /**
     * getter for from
     */
    public String getFrom() {
        return from;
    }

    /**
     * setter for from
     */
    public void setFrom(String from) {
        this.from = from;
        // A non-null value updates or appends the "from" entry and null removes it; when no entry
        // exists, remove(null) finds nothing and the list stays as it was.
        AttributeInfo attribute = getAttributeInfo("from");
        if ( this.from != null ) {
            if ( attribute != null) {
                attribute.setValue(String.valueOf(this.from));
            } else {
                attribute = new AttributeInfo();
                attribute.setName("from");
                attribute.setValue(this.from);
                this.attributeInfos.add(attribute);
            }
        } else {
            this.attributeInfos.remove(attribute);
        }
    }
    /**
     * getter for to
     */
    public String getTo() {
        return to;
    }

    /**
     * setter for to
     */
    public void setTo(String to) {
        this.to = to;
        // Same rule as setFrom for "to": with only "to" present, setTo("USD") then setTo(null)
        // leaves the list empty, so getAttributeCount goes from 1 to 0.
        AttributeInfo attribute = getAttributeInfo("to");
        if ( this.to != null ) {
            if ( attribute != null) {
                attribute.setValue(String.valueOf(this.to));
            } else {
                attribute = new AttributeInfo();
                attribute.setName("to");
                attribute.setValue(this.to);
                this.attributeInfos.add(attribute);
            }
        } else {
            this.attributeInfos.remove(attribute);
        }
    }

    @Override
    public String toString() {
        return "ExchangeRateType [rate=" + rate + ", from=" + from + ", to=" + to + "]";
    }

}

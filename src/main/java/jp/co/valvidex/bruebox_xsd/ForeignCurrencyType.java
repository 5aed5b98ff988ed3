/*
 * Carries an amount before and after a currency exchange, plus a currency code. fromSoapResponse
 * reads PreAmount and ExchangedAmount as child values of the node, which must be a SoapObject, and
 * cc as an attribute. For output, the two amounts are the properties in that order, and cc goes
 * out only as an attribute from a private list that setCc maintains. The inherited attribute
 * methods are replaced so they see only that list, and the default element name is ForeignCurrency
 * rather than the class name.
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

public class ForeignCurrencyType
    extends SoapObject
    implements Deserializable
{

    private String cc;
    private Long preAmount;
    private Long exchangedAmount;
    /**
     * Contains the "cc" entry only while cc is non-null; nothing else adds entries.
     */
    private final ArrayList<AttributeInfo> attributeInfos = new ArrayList<AttributeInfo>();

    public ForeignCurrencyType() {
        super("http://www.valvidex.co.jp/bruebox.xsd", "ForeignCurrency");
    }

    protected ForeignCurrencyType(String namespace, String name) {
        super(namespace, name);
    }

    /**
     * Ignored; entries come only from setCc.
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

    protected void fromSoapResponse(ForeignCurrencyType data, AttributeContainer node) {
        // The cast throws ClassCastException if the node is some other AttributeContainer, so
        // callers must pass a SoapObject; cc is then read from the same object through its
        // original reference.
        SoapObject body = (SoapObject) node;
        data.setPreAmount(KSoap2Utils.getLong(body, "PreAmount"));
        data.setExchangedAmount(KSoap2Utils.getLong(body, "ExchangedAmount"));
        data.setCc(KSoap2Utils.getAttribute(node, "cc"));
    }

    /**
     * The boxed Long values are returned as stored, so an amount that was never set yields null.
     */
    @Override
    public Object getProperty(int index) {
        switch(index) {
            case 0:
                return preAmount;
            case 1:
                return exchangedAmount;
        }
        return null;
    }

    @Override
    public int getPropertyCount() {
        // getProperty()に対する数
        return 2;
    }

    /**
     * PreAmount is index 0 and ExchangedAmount index 1, both Long, matching getProperty and the
     * count of 2.
     */
    @Override
    public void getPropertyInfo(int index, Hashtable prop, PropertyInfo pi) {
        switch(index) {
            case 0:
                pi.name = "PreAmount";
                pi.type = Long.class;
                pi.namespace = "http://www.valvidex.co.jp/bruebox.xsd";
                return;
            case 1:
                pi.name = "ExchangedAmount";
                pi.type = Long.class;
                pi.namespace = "http://www.valvidex.co.jp/bruebox.xsd";
                return;
        }
        return;
    }

    /**
     * Values passed in are dropped; fields change only through the setters.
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
     * Copies the name and the text form of the value; an out-of-range index throws
     * IndexOutOfBoundsException.
     */
    @Override
    public void getAttributeInfo(int index, AttributeInfo attributeInfo)
    {
        attributeInfo.setName(this.attributeInfos.get(index).getName());
        attributeInfo.setValue(String.valueOf(this.attributeInfos.get(index).getValue()));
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
        // A non-null code updates or appends the "cc" entry; null removes it, which changes
        // nothing if no entry exists.
        AttributeInfo attribute = getAttributeInfo("cc");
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
    /**
     * getter for preAmount
     */
    public Long getPreAmount() {
        return preAmount;
    }

    /**
     * setter for preAmount
     */
    public void setPreAmount(Long preAmount) {
        // Accepts null, and getProperty then returns null for index 0.
        this.preAmount = preAmount;
    }
    /**
     * getter for exchangedAmount
     */
    public Long getExchangedAmount() {
        return exchangedAmount;
    }

    /**
     * setter for exchangedAmount
     */
    public void setExchangedAmount(Long exchangedAmount) {
        // Accepts null, and getProperty then returns null for index 1.
        this.exchangedAmount = exchangedAmount;
    }

    @Override
    public String toString() {
        return "ForeignCurrency [preAmount=" + preAmount + ", exchangedAmount=" + exchangedAmount + "]";
    }

}

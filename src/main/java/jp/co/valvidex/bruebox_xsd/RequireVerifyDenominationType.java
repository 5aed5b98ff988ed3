/*
 * Models one denomination request entry, made of a Cash child element parsed into CashType and the
 * integer XML attributes devid and val. fromSoapResponse reads Cash as a nested object and the two
 * attributes as integers, and passes each to its setter. setDevid and setVal mirror their values
 * into the attributeInfos list, which serves the ksoap2 attribute methods. Cash is the only
 * property exposed.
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

/**
 * 金銭種類単位　リクエスト種類数分定義
 */
public class RequireVerifyDenominationType extends SoapObject implements Deserializable {
    private       CashType          cash;
    /**
     * Filled only by setDevid and setVal, with at most one entry each for "devid" and "val".
     */
    private final ArrayList<AttributeInfo> attributeInfos = new ArrayList<AttributeInfo>();
    private       Integer           devid;
    private       Integer           val;

    public RequireVerifyDenominationType() {
        super("http://www.valvidex.co.jp/bruebox.xsd", "RequireVerifyDenominationType");
    }

    protected RequireVerifyDenominationType(String namespace, String name) {
        super(namespace, name);
    }

    @Override
    public void fromSoapResponse(AttributeContainer value) {
        fromSoapResponse(this, value);
    }

    protected void fromSoapResponse(RequireVerifyDenominationType result, AttributeContainer value) {
        {
            // When there is no Cash child, obj is null, so cash is set to null and no CashType is
            // built.
            Object obj = KSoap2Utils.getProperty((SoapObject)value, "Cash");
            // The nested CashType is filled by KSoap2Utils.getObject from the child's own
            // AttributeContainer.
            result.setCash((CashType)(obj != null ? KSoap2Utils.getObject(new CashType(), (AttributeContainer)obj) : null));
        }
        {
            String attr = KSoap2Utils.getAttribute(value, "devid");
            // No devid attribute gives 0. Non-numeric text throws NumberFormatException from
            // Integer.valueOf.
            result.setDevid(attr != null ? Integer.valueOf(attr) : 0);
        }
        {
            String attr = KSoap2Utils.getAttribute(value, "val");
            // No val attribute also gives 0, so after parsing, getAttributeCount is 2 even when
            // the response carried neither attribute.
            result.setVal(attr != null ? Integer.valueOf(attr) : 0);
        }
    }

    @Override
    public int getPropertyCount() {
        // Only Cash counts as a property; devid and val are served through the attribute methods
        // below.
        return 1;
    }

    @Override
    public Object getProperty(int index) {
        switch (index) {
        case 0:
            return cash;
        default:
            return null;
        }
    }

    @Override
    public void getPropertyInfo(int index, Hashtable properties, PropertyInfo info) {
        switch (index) {
        case 0:
            info.namespace = "http://www.valvidex.co.jp/bruebox.xsd";
            info.name = "Cash";
            info.type = CashType.class;
            break;
        default:
            break;
        }
    }

    @Override
    public void setProperty(int index, Object value) {
    }

    @Override
    public int getAttributeCount() {
    return attributeInfos.size();
    }

    @Override
    public void addAttributeIfValue(AttributeInfo attributeInfo) {
    }

    @Override
    public void addAttribute(AttributeInfo attributeInfo) {
    }

    /**
     * Values are converted with String.valueOf because an entry may hold an Integer, from its
     * first set, or a String, from a later update. For example, 3 and "3" both give "3".
     */
    @Override
    public void getAttributeInfo(int index, AttributeInfo info) {
        info.setName(this.attributeInfos.get(index).getName());
        info.setValue(String.valueOf(this.attributeInfos.get(index).getValue()));
    }

    @Override
    public boolean hasAttribute(String name) {
        return this.getAttributeInfo(name) != null;
    }

    /**
     * Matches names exactly and returns null when nothing matches; hasAttribute relies on that
     * null.
     */
    private AttributeInfo getAttributeInfo(String name) {
        for (AttributeInfo info : this.attributeInfos) {
            if (info.getName().equals(name)) {
                return info;
            }
        }
        return null;
    }

    /**
     * 金種
     * @return value 金種
     */
    public CashType getCash() {
        return cash;
    }

    /**
     * 金種 を設定します
     * @param value 金種
     */
    public void setCash(CashType value) {
        this.cash = value;
    }

    /**
     * デバイスＩＤ
     * @return value デバイスＩＤ
     */
    public int getDevid() {
        return devid;
    }

    /**
     * デバイスＩＤ を設定します
     * @param value デバイスＩＤ
     */
    public void setDevid(int value) {
        // The field is written first, because the lookup and the entry value below use the field.
        this.devid = value;
        AttributeInfo info = getAttributeInfo("devid");
        if (devid != null) {

            if (info != null) {

                info.setValue(String.valueOf(devid));
            } else {
                // The first call appends a "devid" entry; for example, setDevid(2) followed by
                // setDevid(4) leaves one entry whose value is "4".
                info = new AttributeInfo();
                info.setName("devid");
                info.setValue(devid);
                attributeInfos.add(info);
            }
        } else {
            attributeInfos.remove(info);
        }
    }

    public int getVal() {
        return val;
    }

    /**
     * Follows the same pattern as setDevid, for the "val" attribute entry.
     */
    public void setVal(int val) {
        this.val = val;
        AttributeInfo info = getAttributeInfo("val");
        if (this.val != null) {
            if (info != null) {
                info.setValue(String.valueOf(this.val));
            } else {
                info = new AttributeInfo();
                info.setName("val");
                info.setValue(this.val);
                attributeInfos.add(info);
            }
        } else {
            attributeInfos.remove(info);
        }
    }

    @Override
    public String toString() {
        return "RequireVerifyDenominationType [cash=" + this.cash + ", devid=" + this.devid + ", val=" + this.val + "]";
    }

}

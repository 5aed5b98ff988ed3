/*
 * Models one collection container request entry, made of a SerialNo child element and the integer
 * XML attributes devid and val. fromSoapResponse reads the SerialNo text and the two attributes
 * and passes each to its setter. setDevid and setVal also keep the attributeInfos list in step, so
 * the ksoap2 attribute methods can report devid and val when the object is written back out. Only
 * SerialNo is exposed as a property.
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
 * Collectionリクエスト
 */
public class RequireVerifyCollectionContainerType extends SoapObject implements Deserializable {
    /**
     * The only element-valued field, and the one that getProperty returns at index 0.
     */
    private       String            serialNo;
    /**
     * Entries are added or updated only by setDevid and setVal, and each name appears at most
     * once, because both setters look the name up before adding it.
     */
    private final ArrayList<AttributeInfo> attributeInfos = new ArrayList<AttributeInfo>();
    private       Integer           devid;
    private       Integer           val;

    public RequireVerifyCollectionContainerType() {
        super("http://www.valvidex.co.jp/bruebox.xsd", "RequireVerifyCollectionContainerType");
    }

    protected RequireVerifyCollectionContainerType(String namespace, String name) {
        super(namespace, name);
    }

    @Override
    public void fromSoapResponse(AttributeContainer value) {
        fromSoapResponse(this, value);
    }

    protected void fromSoapResponse(RequireVerifyCollectionContainerType result, AttributeContainer value) {
        result.setSerialNo(KSoap2Utils.getString(value, "SerialNo"));
        {
            // A missing devid attribute is stored as 0, not left unset. Text that is not a decimal
            // integer makes Integer.valueOf throw NumberFormatException, which ends the parse.
            String attr = KSoap2Utils.getAttribute(value, "devid");
            result.setDevid(attr != null ? Integer.valueOf(attr) : 0);
        }
        {
            String attr = KSoap2Utils.getAttribute(value, "val");
            // Same default as devid: no val attribute means val becomes 0, which still adds a
            // "val" entry to attributeInfos.
            result.setVal(attr != null ? Integer.valueOf(attr) : 0);
        }
    }

    /**
     * Counts only SerialNo; devid and val travel as attributes, through getAttributeCount and
     * getAttributeInfo, not as properties.
     */
    @Override
    public int getPropertyCount() {
        return 1;
    }

    @Override
    public Object getProperty(int index) {
        switch (index) {
        case 0:
            return serialNo;
        default:
            return null;
        }
    }

    @Override
    public void getPropertyInfo(int index, Hashtable properties, PropertyInfo info) {
        switch (index) {
        case 0:
            info.namespace = "http://www.valvidex.co.jp/bruebox.xsd";
            info.name = "SerialNo";
            info.type = String.class;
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
    // After fromSoapResponse this is 2, because both setters run and each adds its own entry even
    // when the attribute was absent and defaulted to 0.
    return attributeInfos.size();
    }

    @Override
    public void addAttributeIfValue(AttributeInfo attributeInfo) {
    }

    @Override
    public void addAttribute(AttributeInfo attributeInfo) {
    }

    /**
     * The value is turned into text with String.valueOf, because the first setDevid or setVal call
     * stores an Integer while later calls store a String. Both forms give the same text, e.g. 5
     * and "5".
     */
    @Override
    public void getAttributeInfo(int index, AttributeInfo info) {
        // An index outside 0 to getAttributeCount() - 1 makes ArrayList.get throw
        // IndexOutOfBoundsException.
        info.setName(this.attributeInfos.get(index).getName());
        info.setValue(String.valueOf(this.attributeInfos.get(index).getValue()));
    }

    @Override
    public boolean hasAttribute(String name) {
        return this.getAttributeInfo(name) != null;
    }

    /**
     * A linear search by exact, case-sensitive name; it returns null when no entry has that name.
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
     * リクエスト対象のシリアルナンバー
     * @return value リクエスト対象のシリアルナンバー
     */
    public String getSerialNo() {
        return serialNo;
    }

    /**
     * リクエスト対象のシリアルナンバー を設定します
     * @param value リクエスト対象のシリアルナンバー
     */
    public void setSerialNo(String value) {
        this.serialNo = value;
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
        // The field is assigned first, because the checks and values below read the field rather
        // than the parameter.
        this.devid = value;
        AttributeInfo info = getAttributeInfo("devid");
        if (devid != null) {

            if (info != null) {

                info.setValue(String.valueOf(devid));
            } else {
                // On the first call for "devid", e.g. setDevid(7), a new entry with the name devid
                // and the value 7 is appended; later calls only overwrite that entry's value.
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
     * The same upkeep as setDevid, for the "val" entry: the field is set, then the matching
     * attribute entry is updated or appended.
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
        return "RequireVerifyCollectionContainerType [serialNo=" + this.serialNo + ", devid=" + this.devid + ", val=" + this.val + "]";
    }

}

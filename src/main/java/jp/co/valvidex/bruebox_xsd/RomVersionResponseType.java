/*
 * Models a response made of four string children, six nested objects that may be absent, and an
 * integer result carried as an XML attribute. fromSoapResponse fills the fields from an incoming
 * container in that order: it reads the strings by name, builds each nested object only when its
 * child element exists, and reads the result attribute last. For outgoing serialization,
 * getPropertyCount, getProperty and getPropertyInfo expose the ten element fields by index 0 to 9.
 * Result is kept out of that index and reaches the serializer only through the attribute methods.
 * setResult keeps the result field and the attributeInfos list in step, and the attribute methods
 * report that list.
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

public class RomVersionResponseType extends SoapObject implements Deserializable {

    /**
     * Used by RomVersionResponse to put in its own element name while keeping this mapping.
     */
    protected RomVersionResponseType (String namespace, String name) {
        super(namespace, name);
    }

    public RomVersionResponseType() {
        this("http://www.valvidex.co.jp/bruebox.xsd", "RomVersionResponseType");
    }


    public void fromSoapResponse (AttributeContainer request) {
        fromSoapResponse(this, request);
    }

    /**
     * Fills thisObj from the container in three steps: the strings first, then the nested objects,
     * then the result attribute. The result goes through setResult so that the attribute list is
     * updated as well.
     */
    protected void fromSoapResponse (RomVersionResponseType thisObj, AttributeContainer request) {

        thisObj.setId(
                KSoap2Utils.getString(
                        request,
                        "Id"));
        thisObj.setSeqNo(
                KSoap2Utils.getString(
                        request,
                        "SeqNo"));
        thisObj.setUser(
                KSoap2Utils.getString(
                        request,
                        "User"));
        thisObj.setCUTE(
                KSoap2Utils.getString(
                        request,
                        "CUTE"));

        // The nested lookups need a SoapObject, so request must be one here or this cast throws
        // ClassCastException; the string reads above accept any AttributeContainer.
        SoapObject soapObject = (SoapObject)request;
        // Each nested field follows the same pattern. When the named child is absent, the field is
        // set to null. Otherwise a new instance of the matching type and the child container go to
        // KSoap2Utils.getObject, and its return is cast back to that type. The child must itself
        // be an AttributeContainer or the cast throws.
        Object rBW10_object = KSoap2Utils.getProperty(soapObject, "RBW10");
        thisObj.setRBW10(rBW10_object != null ? (RBW10RomVerType) KSoap2Utils.getObject(new RBW10RomVerType(), (AttributeContainer) rBW10_object) : null);
        Object rCW8X_object = KSoap2Utils.getProperty(soapObject, "RCW8X");
        thisObj.setRCW8X(rCW8X_object != null ? (RCW8XRomVerType) KSoap2Utils.getObject(new RCW8XRomVerType(), (AttributeContainer) rCW8X_object) : null);
        Object rZ50_object = KSoap2Utils.getProperty(soapObject, "RZ50");
        thisObj.setRZ50(rZ50_object != null ? (RZ50RomVerType) KSoap2Utils.getObject(new RZ50RomVerType(), (AttributeContainer) rZ50_object) : null);
        Object rZ100_object = KSoap2Utils.getProperty(soapObject, "RZ100");
        thisObj.setRZ100(rZ100_object != null ? (RZ100RomVerType) KSoap2Utils.getObject(new RZ100RomVerType(), (AttributeContainer) rZ100_object) : null);
        Object rBW100_object = KSoap2Utils.getProperty(soapObject, "RBW100");
        thisObj.setRBW100(rBW100_object != null ? (RBW100RomVerType) KSoap2Utils.getObject(new RBW100RomVerType(), (AttributeContainer) rBW100_object) : null);
        Object rCW100_object = KSoap2Utils.getProperty(soapObject, "RCW100");
        thisObj.setRCW100(rCW100_object != null ? (RCW100RomVerType) KSoap2Utils.getObject(new RCW100RomVerType(), (AttributeContainer) rCW100_object) : null);

        // A missing result attribute becomes 0 and a value such as "2" becomes 2, while a
        // non-numeric value makes Integer.valueOf throw NumberFormatException. The Integer is
        // unboxed into the int parameter of setResult.
        String resultToObject = KSoap2Utils.getAttribute(request, "result");
        thisObj.setResult(resultToObject == null ? 0 : Integer.valueOf(resultToObject));
    }


    /**
     * The index order matches getPropertyInfo: 0 to 3 are the strings id, seqNo, user and cUTE,
     * and 4 to 9 are the nested objects. Result has no index. An index outside 0 to 9 returns
     * null, and so does an absent nested object.
     */
    public Object getProperty(int index) {

        Object ret = null;

        switch(index) {
            case 0:
                ret = id;
                break;
            case 1:
                ret = seqNo;
                break;
            case 2:
                ret = user;
                break;
            case 3:
                ret = cUTE;
                break;
            case 4:
                ret = rBW10;
                break;
            case 5:
                ret = rCW8X;
                break;
            case 6:
                ret = rZ50;
                break;
            case 7:
                ret = rZ100;
                break;
            case 8:
                ret = rBW100;
                break;
            case 9:
                ret = rCW100;
                break;
        }
        return ret;
    }

    /**
     * Must equal the number of switch cases in getProperty and getPropertyInfo; a higher count
     * without new cases would report null properties with an unset info.
     */
    public int getPropertyCount() {
        return 10;
    }

    /**
     * Gives each index its element name, its Java type and the shared namespace; indexes 4 to 9
     * carry the nested type classes. An index out of range leaves info untouched.
     */
    public void getPropertyInfo(int index, Hashtable properties, PropertyInfo info) {
        switch(index) {
            case 0:
                info.name = "Id";
                info.type = String.class;
                info.namespace = "http://www.valvidex.co.jp/bruebox.xsd";
                break;
            case 1:
                info.name = "SeqNo";
                info.type = String.class;
                info.namespace = "http://www.valvidex.co.jp/bruebox.xsd";
                break;
            case 2:
                info.name = "User";
                info.type = String.class;
                info.namespace = "http://www.valvidex.co.jp/bruebox.xsd";
                break;
            case 3:
                info.name = "CUTE";
                info.type = String.class;
                info.namespace = "http://www.valvidex.co.jp/bruebox.xsd";
                break;
            case 4:
                info.name = "RBW10";
                info.type = RBW10RomVerType.class;
                info.namespace = "http://www.valvidex.co.jp/bruebox.xsd";
                break;
            case 5:
                info.name = "RCW8X";
                info.type = RCW8XRomVerType.class;
                info.namespace = "http://www.valvidex.co.jp/bruebox.xsd";
                break;
            case 6:
                info.name = "RZ50";
                info.type = RZ50RomVerType.class;
                info.namespace = "http://www.valvidex.co.jp/bruebox.xsd";
                break;
            case 7:
                info.name = "RZ100";
                info.type = RZ100RomVerType.class;
                info.namespace = "http://www.valvidex.co.jp/bruebox.xsd";
                break;
            case 8:
                info.name = "RBW100";
                info.type = RBW100RomVerType.class;
                info.namespace = "http://www.valvidex.co.jp/bruebox.xsd";
                break;
            case 9:
                info.name = "RCW100";
                info.type = RCW100RomVerType.class;
                info.namespace = "http://www.valvidex.co.jp/bruebox.xsd";
                break;
        }
    }


    public void setProperty(int index, Object value) {
    }

    /**
     * Attributes reported to the serializer. In this class only setResult adds to the list, under
     * the name result, so it holds at most one entry.
     */
    private final ArrayList<AttributeInfo> attributeInfos = new ArrayList<AttributeInfo>();

    /**
     * Returns 0 before the first setResult call and 1 after it.
     */
    public int getAttributeCount() {
        return attributeInfos.size();
    }

    /**
     * Copies into info the name and the String.valueOf form of the value of the entry at index, so
     * an Integer 3 is reported as "3". An index outside the list throws IndexOutOfBoundsException
     * from ArrayList.get.
     */
    public void getAttributeInfo(int index, AttributeInfo info) {

        info.setName(    attributeInfos.get(index).getName());
        info.setValue(   String.valueOf(attributeInfos.get(index).getValue()));
    }
    
    public void addAttribute(AttributeInfo info) {

    }

    /**
     * Returns true for the name result once setResult has run, and false for any other name,
     * because the list holds only that entry.
     */
    public boolean hasAttribute(String name) {
        return getAttributeInfo(name) != null;
    }

    public void addAttributeIfValue(AttributeInfo info) {

    }

    /**
     * Scans the list in order and returns the first entry whose name equals the argument, or null
     * when none matches.
     */
    private AttributeInfo getAttributeInfo(String name) {

        AttributeInfo ret = null;

        for(AttributeInfo attributeInfo : attributeInfos) {

            if(attributeInfo.getName().equals(name)) {

                ret = attributeInfo;
                break;
            }
        }
        return ret;
    }

    private String id;
    private String seqNo;
    private String user;
    private String cUTE;
    private RBW10RomVerType rBW10;
    private RCW8XRomVerType rCW8X;
    private RZ50RomVerType rZ50;
    private RZ100RomVerType rZ100;
    private RBW100RomVerType rBW100;
    private RCW100RomVerType rCW100;
    /**
     * Boxed, so it is null until setResult runs; it is reported as an attribute, not through the
     * property index.
     */
    private Integer result;

    public String getId () {
        return id;
    }

    public void setId(String value) {
        this.id = value;
    }

    public String getSeqNo () {
        return seqNo;
    }

    public void setSeqNo(String value) {
        this.seqNo = value;
    }

    public String getUser () {
        return user;
    }

    public void setUser(String value) {
        this.user = value;
    }

    public String getCUTE () {
        return cUTE;
    }

    public void setCUTE(String value) {
        this.cUTE = value;
    }

    public RBW10RomVerType getRBW10 () {
        return rBW10;
    }

    public void setRBW10(RBW10RomVerType value) {
        this.rBW10 = value;
    }

    public RCW8XRomVerType getRCW8X () {
        return rCW8X;
    }

    public void setRCW8X(RCW8XRomVerType value) {
        this.rCW8X = value;
    }

    public RZ50RomVerType getRZ50 () {
        return rZ50;
    }

    public void setRZ50(RZ50RomVerType value) {
        this.rZ50 = value;
    }

    public RZ100RomVerType getRZ100 () {
        return rZ100;
    }

    public void setRZ100(RZ100RomVerType value) {
        this.rZ100 = value;
    }

    public RBW100RomVerType getRBW100 () {
        return rBW100;
    }

    public void setRBW100(RBW100RomVerType value) {
        this.rBW100 = value;
    }

    public RCW100RomVerType getRCW100 () {
        return rCW100;
    }

    public void setRCW100(RCW100RomVerType value) {
        this.rCW100 = value;
    }

    public int getResult () {
        return result;
    }

    /**
     * Stores the value and mirrors it into attributeInfos. The first call appends an entry named
     * result holding the Integer, and later calls overwrite that entry's value with its string
     * form. Example: setResult(0) followed by setResult(5) leaves one entry whose value is "5".
     */
    public void setResult(int value) {
        this.result = value;
        AttributeInfo info = getAttributeInfo("result");
        if(this.result != null) {
            if(info != null) {
                info.setValue(String.valueOf(this.result));
            } else {
                info = new AttributeInfo();
                info.setName("result");
                info.setValue(this.result);
                attributeInfos.add(info);
            }
        }
        else {
            attributeInfos.remove(info);
        }
    }

    /**
     * Prints every field, result included; nested objects appear through their own toString, or as
     * null when absent.
     */
    @Override
    public String toString() {

        return
                "RomVersionResponseType" +
                        " [id=" + id +
                        ", seqNo=" + seqNo +
                        ", user=" + user +
                        ", cUTE=" + cUTE +
                        ", rBW10=" + rBW10 +
                        ", rCW8X=" + rCW8X +
                        ", rZ50=" + rZ50 +
                        ", rZ100=" + rZ100 +
                        ", rBW100=" + rBW100 +
                        ", rCW100=" + rCW100 +
                        ", result=" + result + 
                        "]";
    }

}

/*
 * Maps an RZ50RomVerType element of the bruebox.xsd namespace, with twelve string children, onto a
 * ksoap2 SoapObject. fromSoapResponse copies each child, looked up by element name, into its field
 * through the setter. When the object is serialized, getPropertyCount, getProperty and
 * getPropertyInfo describe the same twelve fields by index 0 to 11. Compared with RZ100RomVerType,
 * this type has no ESCROW field and only the even-numbered CST fields, so its indexes from 1
 * onward differ and must not be copied across.
 */
package jp.co.valvidex.bruebox_xsd;

import java.util.Hashtable;

import org.ksoap2.deserialization.Deserializable;
import org.ksoap2.deserialization.KSoap2Utils;
import org.ksoap2.serialization.AttributeContainer;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;

public class RZ50RomVerType extends SoapObject implements Deserializable {
    /**
     * Each field holds the text of the child element spelled in upper case, so bV_PLD holds
     * BV_PLD.
     */
    private String uP_APL;
    private String bV_CONTROL;
    private String bV_DL;
    private String bV_SET;
    private String bV_FORMAT;
    private String bV_PLD;
    private String lOW_APL;
    /**
     * Only CST2, CST4, CST6 and CST8 exist here, at indexes 7 to 10, so CSTn is at index 6 + n /
     * 2; for example, CST6 is 6 + 3 = 9.
     */
    private String cST2;
    private String cST4;
    private String cST6;
    private String cST8;
    private String cOLLECT;

    public RZ50RomVerType() {
        super("http://www.valvidex.co.jp/bruebox.xsd", "RZ50RomVerType");
    }

    /**
     * Lets a subclass reuse the twelve-field mapping with a different namespace and element name.
     */
    protected RZ50RomVerType(String namespace, String name) {
        super(namespace, name);
    }

    @Override
    public void fromSoapResponse(AttributeContainer container) {
        fromSoapResponse(this, container);
    }

    /**
     * Accepts the object to fill so a subclass can apply the same lookups to its own instance; the
     * public overload passes this. Only the twelve names listed here are read, and other children
     * of the element are not looked at.
     */
    protected void fromSoapResponse(RZ50RomVerType target, AttributeContainer container) {
        target.setUP_APL(KSoap2Utils.getString(container, "UP_APL"));
        target.setBV_CONTROL(KSoap2Utils.getString(container, "BV_CONTROL"));
        target.setBV_DL(KSoap2Utils.getString(container, "BV_DL"));
        target.setBV_SET(KSoap2Utils.getString(container, "BV_SET"));
        target.setBV_FORMAT(KSoap2Utils.getString(container, "BV_FORMAT"));
        target.setBV_PLD(KSoap2Utils.getString(container, "BV_PLD"));
        target.setLOW_APL(KSoap2Utils.getString(container, "LOW_APL"));
        target.setCST2(KSoap2Utils.getString(container, "CST2"));
        target.setCST4(KSoap2Utils.getString(container, "CST4"));
        target.setCST6(KSoap2Utils.getString(container, "CST6"));
        target.setCST8(KSoap2Utils.getString(container, "CST8"));
        target.setCOLLECT(KSoap2Utils.getString(container, "COLLECT"));
    }

    @Override
    public int getPropertyCount() {
        // Equals the number of cases, 0 to 11, in getProperty and getPropertyInfo.
        return 12;
    }

    @Override
    public Object getProperty(int propertyIndex) {
        // Example: index 1 is bV_CONTROL here, while in RZ100RomVerType index 1 is ESCROW, because
        // this type has no ESCROW. Indexes outside 0 to 11 return null.
        switch (propertyIndex) {
            case 0:
                return this.uP_APL;
            case 1:
                return this.bV_CONTROL;
            case 2:
                return this.bV_DL;
            case 3:
                return this.bV_SET;
            case 4:
                return this.bV_FORMAT;
            case 5:
                return this.bV_PLD;
            case 6:
                return this.lOW_APL;
            case 7:
                return this.cST2;
            case 8:
                return this.cST4;
            case 9:
                return this.cST6;
            case 10:
                return this.cST8;
            case 11:
                return this.cOLLECT;
            default:
                return null;
        }
    }

    /**
     * Leaves all fields as they are; values come in only through fromSoapResponse or the setters.
     */
    @Override
    public void setProperty(int index, Object value) {
    }

    @Override
    public void getPropertyInfo(int index, Hashtable props, PropertyInfo info) {
        // Fills the element name, String type and bruebox.xsd namespace for each index. Names must
        // match the lookup strings in fromSoapResponse so a value is written under the element it
        // was read from. Unknown indexes leave info as passed in.
        switch (index) {
            case 0:
                info.name = "UP_APL";
                info.type = String.class;
                info.namespace = "http://www.valvidex.co.jp/bruebox.xsd";
                break;
            case 1:
                info.name = "BV_CONTROL";
                info.type = String.class;
                info.namespace = "http://www.valvidex.co.jp/bruebox.xsd";
                break;
            case 2:
                info.name = "BV_DL";
                info.type = String.class;
                info.namespace = "http://www.valvidex.co.jp/bruebox.xsd";
                break;
            case 3:
                info.name = "BV_SET";
                info.type = String.class;
                info.namespace = "http://www.valvidex.co.jp/bruebox.xsd";
                break;
            case 4:
                info.name = "BV_FORMAT";
                info.type = String.class;
                info.namespace = "http://www.valvidex.co.jp/bruebox.xsd";
                break;
            case 5:
                info.name = "BV_PLD";
                info.type = String.class;
                info.namespace = "http://www.valvidex.co.jp/bruebox.xsd";
                break;
            case 6:
                info.name = "LOW_APL";
                info.type = String.class;
                info.namespace = "http://www.valvidex.co.jp/bruebox.xsd";
                break;
            // Indexes 7 to 10 step through CST2, CST4, CST6 and CST8, matching getProperty.
            case 7:
                info.name = "CST2";
                info.type = String.class;
                info.namespace = "http://www.valvidex.co.jp/bruebox.xsd";
                break;
            case 8:
                info.name = "CST4";
                info.type = String.class;
                info.namespace = "http://www.valvidex.co.jp/bruebox.xsd";
                break;
            case 9:
                info.name = "CST6";
                info.type = String.class;
                info.namespace = "http://www.valvidex.co.jp/bruebox.xsd";
                break;
            case 10:
                info.name = "CST8";
                info.type = String.class;
                info.namespace = "http://www.valvidex.co.jp/bruebox.xsd";
                break;
            case 11:
                info.name = "COLLECT";
                info.type = String.class;
                info.namespace = "http://www.valvidex.co.jp/bruebox.xsd";
                break;
            default:
                break;
        }
    }


    /**
     * Plain accessors. Every field is set through these setters during fromSoapResponse, so logic
     * added to a setter runs on each deserialization.
     */
    public String getUP_APL() {
        return uP_APL;
    }

    public void setUP_APL(String uP_APL) {
        this.uP_APL = uP_APL;
    }

    public String getBV_CONTROL() {
        return bV_CONTROL;
    }

    public void setBV_CONTROL(String bV_CONTROL) {
        this.bV_CONTROL = bV_CONTROL;
    }

    public String getBV_DL() {
        return bV_DL;
    }

    public void setBV_DL(String bV_DL) {
        this.bV_DL = bV_DL;
    }

    public String getBV_SET() {
        return bV_SET;
    }

    public void setBV_SET(String bV_SET) {
        this.bV_SET = bV_SET;
    }

    public String getBV_FORMAT() {
        return bV_FORMAT;
    }

    public void setBV_FORMAT(String bV_FORMAT) {
        this.bV_FORMAT = bV_FORMAT;
    }

    public String getBV_PLD() {
        return bV_PLD;
    }

    public void setBV_PLD(String bV_PLD) {
        this.bV_PLD = bV_PLD;
    }

    public String getLOW_APL() {
        return lOW_APL;
    }

    public void setLOW_APL(String lOW_APL) {
        this.lOW_APL = lOW_APL;
    }

    public String getCST2() {
        return cST2;
    }

    public void setCST2(String cST2) {
        this.cST2 = cST2;
    }

    public String getCST4() {
        return cST4;
    }

    public void setCST4(String cST4) {
        this.cST4 = cST4;
    }

    public String getCST6() {
        return cST6;
    }

    public void setCST6(String cST6) {
        this.cST6 = cST6;
    }

    public String getCST8() {
        return cST8;
    }

    public void setCST8(String cST8) {
        this.cST8 = cST8;
    }

    public String getCOLLECT() {
        return cOLLECT;
    }

    public void setCOLLECT(String cOLLECT) {
        this.cOLLECT = cOLLECT;
    }

    /**
     * Prints the twelve fields under their Java names in property-index order.
     */
    @Override
    public String toString() {
        return "RZ50RomVerType [uP_APL=" + uP_APL + ", bV_CONTROL="
                + bV_CONTROL + ", bV_DL=" + bV_DL + ", bV_SET=" + bV_SET
                + ", bV_FORMAT=" + bV_FORMAT + ", bV_PLD=" + bV_PLD
                + ", lOW_APL=" + lOW_APL + ", cST2=" + cST2 + ", cST4=" + cST4
                + ", cST6=" + cST6 + ", cST8=" + cST8 + ", cOLLECT=" + cOLLECT
                + "]";
    }

}

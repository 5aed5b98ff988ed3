/*
 * Maps an RCW8XRomVerType element of the bruebox.xsd namespace, with five string children, onto a
 * ksoap2 SoapObject. fromSoapResponse reads each child by element name into its field through the
 * setter. getPropertyCount, getProperty and getPropertyInfo expose the same five fields by index 0
 * to 4 when the object is serialized. The element names, the index order and the count of 5 have
 * to agree across these methods.
 */
package jp.co.valvidex.bruebox_xsd;

import java.util.Hashtable;

import org.ksoap2.deserialization.Deserializable;
import org.ksoap2.deserialization.KSoap2Utils;
import org.ksoap2.serialization.AttributeContainer;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;

public class RCW8XRomVerType extends SoapObject implements Deserializable {
    /**
     * Each field holds the text of one child element. Four element names are the field name in
     * upper case, such as aP for AP, but boot maps to the mixed-case element Boot.
     */
    private String aP;
    private String bV;
    private String boot;
    private String iPL;
    private String fPGA;

    public RCW8XRomVerType() {
        super("http://www.valvidex.co.jp/bruebox.xsd", "RCW8XRomVerType");
    }

    /**
     * Lets a subclass keep the five-field mapping while declaring a different namespace and
     * element name.
     */
    protected RCW8XRomVerType(String namespace, String name) {
        super(namespace, name);
    }

    @Override
    public void fromSoapResponse(AttributeContainer container) {
        fromSoapResponse(this, container);
    }

    /**
     * Lookups go by exact element name, so "Boot" must keep its spelling here and in
     * getPropertyInfo for reading and writing to match the same element.
     */
    protected void fromSoapResponse(RCW8XRomVerType target, AttributeContainer container) {
        target.setAP(KSoap2Utils.getString(container, "AP"));
        target.setBV(KSoap2Utils.getString(container, "BV"));
        target.setBoot(KSoap2Utils.getString(container, "Boot"));
        target.setIPL(KSoap2Utils.getString(container, "IPL"));
        target.setFPGA(KSoap2Utils.getString(container, "FPGA"));
    }

    @Override
    public int getPropertyCount() {
        // Must equal the number of cases in getProperty and getPropertyInfo, which run from 0 to
        // 4.
        return 5;
    }

    @Override
    public Object getProperty(int propertyIndex) {
        // Example: index 4 returns fPGA, paired with the name FPGA at index 4 in getPropertyInfo.
        // Indexes outside 0 to 4 return null.
        switch (propertyIndex) {
            case 0:
                return this.aP;
            case 1:
                return this.bV;
            case 2:
                return this.boot;
            case 3:
                return this.iPL;
            case 4:
                return this.fPGA;
            default:
                return null;
        }
    }

    /**
     * Ignores both arguments; fields change only through fromSoapResponse or the setters.
     */
    @Override
    public void setProperty(int index, Object value) {
    }

    @Override
    public void getPropertyInfo(int index, Hashtable props, PropertyInfo info) {
        // Fills info with the element name, String type and bruebox.xsd namespace for the given
        // index; an unknown index leaves info untouched.
        switch (index) {
            case 0:
                info.name = "AP";
                info.type = String.class;
                info.namespace = "http://www.valvidex.co.jp/bruebox.xsd";
                break;
            case 1:
                info.name = "BV";
                info.type = String.class;
                info.namespace = "http://www.valvidex.co.jp/bruebox.xsd";
                break;
            case 2:
                info.name = "Boot";
                info.type = String.class;
                info.namespace = "http://www.valvidex.co.jp/bruebox.xsd";
                break;
            case 3:
                info.name = "IPL";
                info.type = String.class;
                info.namespace = "http://www.valvidex.co.jp/bruebox.xsd";
                break;
            case 4:
                info.name = "FPGA";
                info.type = String.class;
                info.namespace = "http://www.valvidex.co.jp/bruebox.xsd";
                break;
            default:
                break;
        }
    }


    /**
     * Plain accessors. fromSoapResponse writes through the setters, so any logic added to a setter
     * also runs on every deserialization.
     */
    public String getAP() {
        return aP;
    }

    public void setAP(String aP) {
        this.aP = aP;
    }

    public String getBV() {
        return bV;
    }

    public void setBV(String bV) {
        this.bV = bV;
    }

    public String getBoot() {
        return boot;
    }

    public void setBoot(String boot) {
        this.boot = boot;
    }

    public String getIPL() {
        return iPL;
    }

    public void setIPL(String iPL) {
        this.iPL = iPL;
    }

    public String getFPGA() {
        return fPGA;
    }

    public void setFPGA(String fPGA) {
        this.fPGA = fPGA;
    }

    /**
     * Prints the Java field names, such as aP and iPL, not the element names.
     */
    @Override
    public String toString() {
        return "RCW8XRomVerType [aP=" + aP + ", bV=" + bV + ", boot=" + boot
                + ", iPL=" + iPL + ", fPGA=" + fPGA + "]";
    }


}

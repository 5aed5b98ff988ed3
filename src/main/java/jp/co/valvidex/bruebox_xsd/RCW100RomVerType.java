/*
 * Maps one XML element of the bruebox.xsd namespace that carries four string children onto a
 * ksoap2 SoapObject. Incoming data enters through fromSoapResponse, which looks up each child by
 * element name and stores it through the matching setter. Outgoing serialization reads the same
 * four fields back by index 0 to 3 through getPropertyCount, getProperty and getPropertyInfo.
 * These three methods and fromSoapResponse must list the fields in one order and under the same
 * element names, so changing one of them needs the same change in the others.
 */
package jp.co.valvidex.bruebox_xsd;

import java.util.Hashtable;

import org.ksoap2.deserialization.Deserializable;
import org.ksoap2.deserialization.KSoap2Utils;
import org.ksoap2.serialization.AttributeContainer;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;

public class RCW100RomVerType extends SoapObject implements Deserializable {
    /**
     * Each field holds the text of the child element spelled in upper case, so cV_AP holds CV_AP;
     * only fromSoapResponse and the setters write them.
     */
    private String cV_AP;
    private String cV_COUNTRY;
    private String mAIN_AP;
    private String sPEC_INFO;

    public RCW100RomVerType() {
        super("http://www.valvidex.co.jp/bruebox.xsd", "RCW100RomVerType");
    }

    /**
     * Lets a subclass reuse this four-field mapping under its own namespace and element name.
     */
    protected RCW100RomVerType(String namespace, String name) {
        super(namespace, name);
    }

    @Override
    public void fromSoapResponse(AttributeContainer container) {
        fromSoapResponse(this, container);
    }

    /**
     * The target is passed in so a subclass can fill an instance of itself with the same four
     * lookups; the public overload simply passes this.
     */
    protected void fromSoapResponse(RCW100RomVerType target, AttributeContainer container) {
        target.setCV_AP(KSoap2Utils.getString(container, "CV_AP"));
        target.setCV_COUNTRY(KSoap2Utils.getString(container, "CV_COUNTRY"));
        target.setMAIN_AP(KSoap2Utils.getString(container, "MAIN_AP"));
        target.setSPEC_INFO(KSoap2Utils.getString(container, "SPEC_INFO"));
    }

    @Override
    public int getPropertyCount() {
        return 4;
    }

    @Override
    public Object getProperty(int propertyIndex) {
        // The index order must match getPropertyInfo: index 2 returns mAIN_AP, and
        // getPropertyInfo(2) names it MAIN_AP. Any index outside 0 to 3 returns null.
        switch (propertyIndex) {
            case 0:
                return this.cV_AP;
            case 1:
                return this.cV_COUNTRY;
            case 2:
                return this.mAIN_AP;
            case 3:
                return this.sPEC_INFO;
            default:
                return null;
        }
    }

    /**
     * Leaves every field unchanged, so values reach this object only through fromSoapResponse or
     * the setters.
     */
    @Override
    public void setProperty(int index, Object value) {
    }

    @Override
    public void getPropertyInfo(int index, Hashtable props, PropertyInfo info) {
        // All four entries are typed String in the bruebox.xsd namespace; an index outside 0 to 3
        // leaves info as the caller passed it.
        switch (index) {
            case 0:
                info.name = "CV_AP";
                info.type = String.class;
                info.namespace = "http://www.valvidex.co.jp/bruebox.xsd";
                break;
            case 1:
                info.name = "CV_COUNTRY";
                info.type = String.class;
                info.namespace = "http://www.valvidex.co.jp/bruebox.xsd";
                break;
            case 2:
                info.name = "MAIN_AP";
                info.type = String.class;
                info.namespace = "http://www.valvidex.co.jp/bruebox.xsd";
                break;
            case 3:
                info.name = "SPEC_INFO";
                info.type = String.class;
                info.namespace = "http://www.valvidex.co.jp/bruebox.xsd";
                break;
            default:
                break;
        }
    }


    public String getCV_AP() {
        return cV_AP;
    }

    public void setCV_AP(String cV_AP) {
        this.cV_AP = cV_AP;
    }

    public String getCV_COUNTRY() {
        return cV_COUNTRY;
    }

    public void setCV_COUNTRY(String cV_COUNTRY) {
        this.cV_COUNTRY = cV_COUNTRY;
    }

    public String getMAIN_AP() {
        return mAIN_AP;
    }

    public void setMAIN_AP(String mAIN_AP) {
        this.mAIN_AP = mAIN_AP;
    }

    public String getSPEC_INFO() {
        return sPEC_INFO;
    }

    public void setSPEC_INFO(String sPEC_INFO) {
        this.sPEC_INFO = sPEC_INFO;
    }

    @Override
    public String toString() {
        return "RCW100RomVerType [cV_AP=" + cV_AP + ", cV_COUNTRY="
                + cV_COUNTRY + ", mAIN_AP=" + mAIN_AP + ", sPEC_INFO="
                + sPEC_INFO + "]";
    }

}

/*
 * Maps a SOAP element with nine string children in the bruebox.xsd namespace to one field each.
 * fromSoapResponse fills the fields through their setters. getProperty, getPropertyInfo and
 * getPropertyCount expose the same nine values by index, and they must stay aligned so that each
 * index names and returns the same field.
 */
package jp.co.valvidex.bruebox_xsd;

import java.util.Hashtable;

import org.ksoap2.deserialization.Deserializable;
import org.ksoap2.deserialization.KSoap2Utils;
import org.ksoap2.serialization.AttributeContainer;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;

public class RBW10RomVerType extends SoapObject implements Deserializable
{
  /**
   * Declaration order is the property index order, from 0 for aP through 8 for fPGA.
   */
  private String aP;
  private String bVControl;
  private String bVDownload;
  private String bVSetting;
  private String bVFormat;
  private String bVPLD;
  private String boot;
  private String iPL;
  private String fPGA;

  public RBW10RomVerType()
  {
    // Uses the same namespace that getPropertyInfo gives every child, and the type name
    // RBW10RomVerType.
    super("http://www.valvidex.co.jp/bruebox.xsd", "RBW10RomVerType");
  }

  protected RBW10RomVerType(String namespace, String name)
  {
    super(namespace, name);
  }

  @Override
  public void fromSoapResponse( final AttributeContainer soapObject ) {
    fromSoapResponse(this, soapObject);
  }

  /**
   * Copies each of the nine children, looked up by element name such as "BVControl", into its
   * field through the setter. Taking the instance lets a subclass built with the protected
   * constructor reuse the mapping.
   */
  protected void fromSoapResponse(
      RBW10RomVerType instance,
      AttributeContainer soapObject) {
    instance.setAP(KSoap2Utils.getString(soapObject, "AP"));
    instance.setBVControl(KSoap2Utils.getString(soapObject, "BVControl"));
    instance.setBVDownload(KSoap2Utils.getString(soapObject, "BVDownload"));
    instance.setBVSetting(KSoap2Utils.getString(soapObject, "BVSetting"));
    instance.setBVFormat(KSoap2Utils.getString(soapObject, "BVFormat"));
    instance.setBVPLD(KSoap2Utils.getString(soapObject, "BVPLD"));
    instance.setBoot(KSoap2Utils.getString(soapObject, "Boot"));
    instance.setIPL(KSoap2Utils.getString(soapObject, "IPL"));
    instance.setFPGA(KSoap2Utils.getString(soapObject, "FPGA"));
  }

  /**
   * Must equal the nine cases in getProperty and getPropertyInfo, or callers walking indexes up to
   * this count would skip fields or ask for indexes that give null.
   */
  @Override
  public int getPropertyCount() {
    return 9;
  }

  /**
   * Indexed writes are ignored; fields change only through the setters and fromSoapResponse.
   */
  @Override
  public void setProperty(int index, Object value) {

  }


  /**
   * Index 6 returns boot and index 8 returns fPGA; any index outside 0 to 8 gives null.
   */
  @Override
  public Object getProperty(int propertyIndex) {
    switch (propertyIndex) {
    case 0:
      return this.aP;
    case 1:
      return this.bVControl;
    case 2:
      return this.bVDownload;
    case 3:
      return this.bVSetting;
    case 4:
      return this.bVFormat;
    case 5:
      return this.bVPLD;
    case 6:
      return this.boot;
    case 7:
      return this.iPL;
    case 8:
      return this.fPGA;
    default:
      return null;
    }
  }

  /**
   * Index 3, for example, yields name "BVSetting", the String type and the bruebox.xsd namespace,
   * matching getProperty(3). The Hashtable argument is unused, and an unknown index leaves info
   * unchanged.
   */
  @Override
  public void getPropertyInfo( int propertyIndex , Hashtable arg1 , PropertyInfo info ) {
    switch ( propertyIndex ) {
    case 0:
      info.name = "AP";
      info.type = PropertyInfo.STRING_CLASS;
      info.namespace = "http://www.valvidex.co.jp/bruebox.xsd";
      break;
    case 1:
      info.name = "BVControl";
      info.type = PropertyInfo.STRING_CLASS;
      info.namespace = "http://www.valvidex.co.jp/bruebox.xsd";
      break;
    case 2:
      info.name = "BVDownload";
      info.type = PropertyInfo.STRING_CLASS;
      info.namespace = "http://www.valvidex.co.jp/bruebox.xsd";
      break;
    case 3:
      info.name = "BVSetting";
      info.type = PropertyInfo.STRING_CLASS;
      info.namespace = "http://www.valvidex.co.jp/bruebox.xsd";
      break;
    case 4:
      info.name = "BVFormat";
      info.type = PropertyInfo.STRING_CLASS;
      info.namespace = "http://www.valvidex.co.jp/bruebox.xsd";
      break;
    case 5:
      info.name = "BVPLD";
      info.type = PropertyInfo.STRING_CLASS;
      info.namespace = "http://www.valvidex.co.jp/bruebox.xsd";
      break;
    case 6:
      info.name = "Boot";
      info.type = PropertyInfo.STRING_CLASS;
      info.namespace = "http://www.valvidex.co.jp/bruebox.xsd";
      break;
    case 7:
      info.name = "IPL";
      info.type = PropertyInfo.STRING_CLASS;
      info.namespace = "http://www.valvidex.co.jp/bruebox.xsd";
      break;
    case 8:
      info.name = "FPGA";
      info.type = PropertyInfo.STRING_CLASS;
      info.namespace = "http://www.valvidex.co.jp/bruebox.xsd";
    default:
      break;
    }
  }

  /**
   * Plain accessors without checks; a null stored here is returned as is and appears in
   * getProperty at the field's index.
   */
  public String getAP() {
    return aP;
  }
  public void setAP(String aP) {
    this.aP = aP;
  }
  public String getBVControl() {
    return bVControl;
  }
  public void setBVControl(String bVControl) {
    this.bVControl = bVControl;
  }
  public String getBVDownload() {
    return bVDownload;
  }
  public void setBVDownload(String bVDownload) {
    this.bVDownload = bVDownload;
  }
  public String getBVSetting() {
    return bVSetting;
  }
  public void setBVSetting(String bVSetting) {
    this.bVSetting = bVSetting;
  }
  public String getBVFormat() {
    return bVFormat;
  }
  public void setBVFormat(String bVFormat) {
    this.bVFormat = bVFormat;
  }
  public String getBVPLD() {
    return bVPLD;
  }
  public void setBVPLD(String bVPLD) {
    this.bVPLD = bVPLD;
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
   * Lists all nine fields in declaration order, printing null for any that were never set.
   */
  @Override
  public String toString() {
    return "RBW10RomVerType [aP=" + aP + ", bVControl=" + bVControl + ", bVDownload=" + bVDownload
        + ", bVSetting=" + bVSetting + ", bVFormat=" + bVFormat + ", bVPLD=" + bVPLD + ", boot="
        + boot + ", iPL=" + iPL + ", fPGA=" + fPGA + "]";
  }

}

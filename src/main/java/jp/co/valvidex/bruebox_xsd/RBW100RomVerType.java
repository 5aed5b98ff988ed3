/*
 * Maps a SOAP element whose twenty children are all strings in the bruebox.xsd namespace, one
 * field per child. fromSoapResponse copies each child into its field through the matching setter.
 * getProperty, getPropertyInfo and getPropertyCount expose the same twenty values by index for
 * serialization. Every field has the same position in the getProperty and getPropertyInfo
 * switches, so the three methods must be changed together whenever a field is added, removed or
 * reordered.
 */
package jp.co.valvidex.bruebox_xsd;

import java.util.Hashtable;

import org.ksoap2.deserialization.Deserializable;
import org.ksoap2.deserialization.KSoap2Utils;
import org.ksoap2.serialization.AttributeContainer;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;

public class RBW100RomVerType extends SoapObject implements Deserializable {

  /**
   * Declaration order is the property index order, from 0 for this field through 19 for sPEC_INFO,
   * and each field is read from the child element whose name is the upper-case form shown in
   * fromSoapResponse.
   */
  private String bV_GENERAL1;
  private String bV_GENERAL2;
  private String iPL;
  private String bV_DL;
  private String bV_AP;
  private String bV_PARAM1;
  private String bV_PARAM2;
  private String bV_FORMAT;
  private String pLD1;
  private String fPGA1;
  private String pLD2;
  private String fPGA2;
  private String uN_GENERAL;
  private String uN_FUNC;
  private String uN_SERIAL;
  private String uN_CC;
  private String uN_CMB;
  private String mAIN_AP;
  private String cOLLECT_SERIAL;
  private String sPEC_INFO;

  /**
   * Tags the element with the same bruebox.xsd namespace that getPropertyInfo gives every child,
   * and with the type name RBW100RomVerType.
   */
  public RBW100RomVerType() {
    super("http://www.valvidex.co.jp/bruebox.xsd", "RBW100RomVerType");
  }

  /**
   * Lets a subclass register under another namespace and type name while reusing the field mapping
   * below.
   */
  protected RBW100RomVerType(String namespace, String name) {
    super(namespace, name);
  }

  /**
   * Entry point for Deserializable; delegates to the protected overload with this object as the
   * target.
   */
  @Override
  public void fromSoapResponse(AttributeContainer soapObject) {
    fromSoapResponse(this, soapObject);
  }

  /**
   * Copies each of the twenty children, looked up by element name, into its field through the
   * setter. Taking the instance as a parameter lets a subclass's own overload call this to fill
   * the fields it inherits.
   */
  protected void fromSoapResponse(
      RBW100RomVerType instance,
      AttributeContainer soapObject) {

    // Each call reads one element and writes one field independently of the others, so their order
    // has no effect on the result.
    instance.setBV_GENERAL1(KSoap2Utils.getString(soapObject, "BV_GENERAL1"));

    instance.setBV_GENERAL2(KSoap2Utils.getString(soapObject, "BV_GENERAL2"));

    instance.setIPL(KSoap2Utils.getString(soapObject, "IPL"));

    instance.setBV_DL(KSoap2Utils.getString(soapObject, "BV_DL"));

    instance.setBV_AP(KSoap2Utils.getString(soapObject, "BV_AP"));

    instance.setBV_PARAM1(KSoap2Utils.getString(soapObject, "BV_PARAM1"));

    instance.setBV_PARAM2(KSoap2Utils.getString(soapObject, "BV_PARAM2"));

    instance.setBV_FORMAT(KSoap2Utils.getString(soapObject, "BV_FORMAT"));

    instance.setPLD1(KSoap2Utils.getString(soapObject, "PLD1"));

    instance.setFPGA1(KSoap2Utils.getString(soapObject, "FPGA1"));

    instance.setPLD2(KSoap2Utils.getString(soapObject, "PLD2"));

    instance.setFPGA2(KSoap2Utils.getString(soapObject, "FPGA2"));

    instance.setUN_GENERAL(KSoap2Utils.getString(soapObject, "UN_GENERAL"));

    instance.setUN_FUNC(KSoap2Utils.getString(soapObject, "UN_FUNC"));

    instance.setUN_SERIAL(KSoap2Utils.getString(soapObject, "UN_SERIAL"));

    instance.setUN_CC(KSoap2Utils.getString(soapObject, "UN_CC"));

    instance.setUN_CMB(KSoap2Utils.getString(soapObject, "UN_CMB"));

    instance.setMAIN_AP(KSoap2Utils.getString(soapObject, "MAIN_AP"));

    instance.setCOLLECT_SERIAL(KSoap2Utils.getString(soapObject, "COLLECT_SERIAL"));

    instance.setSPEC_INFO(KSoap2Utils.getString(soapObject, "SPEC_INFO"));
  }

  /**
   * Returns the field at the given index in declaration order: 0 is bV_GENERAL1, 8 is pLD1 and 19
   * is sPEC_INFO; a negative index or one above 19 gives null.
   */
  @Override
  public Object getProperty(int propertyIndex) {
    switch (propertyIndex) {
    case 0:
      return this.bV_GENERAL1;
    case 1:
      return this.bV_GENERAL2;
    case 2:
      return this.iPL;
    case 3:
      return this.bV_DL;
    case 4:
      return this.bV_AP;
    case 5:
      return this.bV_PARAM1;
    case 6:
      return this.bV_PARAM2;
    case 7:
      return this.bV_FORMAT;
    case 8:
      return this.pLD1;
    case 9:
      return this.fPGA1;
    case 10:
      return this.pLD2;
    case 11:
      return this.fPGA2;
    case 12:
      return this.uN_GENERAL;
    case 13:
      return this.uN_FUNC;
    case 14:
      return this.uN_SERIAL;
    case 15:
      return this.uN_CC;
    case 16:
      return this.uN_CMB;
    case 17:
      return this.mAIN_AP;
    case 18:
      return this.cOLLECT_SERIAL;
    case 19:
      return this.sPEC_INFO;
    default:
      return null;
    }
  }

  /**
   * Must equal the number of cases in getProperty and getPropertyInfo. Callers that walk indexes 0
   * to getPropertyCount() - 1 then reach every field; a smaller number would drop the last ones,
   * such as SPEC_INFO at 19.
   */
  @Override
  public int getPropertyCount() {
    return 20;
  }

  /**
   * Fills in the name, String type and namespace for one index, so that index 10, for example,
   * describes element PLD2 and lines up with getProperty(10) returning pLD2. The Hashtable
   * argument is not read, and an index outside 0 to 19 leaves info unchanged.
   */
  @Override
  public void getPropertyInfo(int propertyIndex, Hashtable arg1, PropertyInfo info) {
    switch (propertyIndex) {
    case 0:
      info.name = "BV_GENERAL1";
      info.type = PropertyInfo.STRING_CLASS;
      info.namespace = "http://www.valvidex.co.jp/bruebox.xsd";
      break;
    case 1:
      info.name = "BV_GENERAL2";
      info.type = PropertyInfo.STRING_CLASS;
      info.namespace = "http://www.valvidex.co.jp/bruebox.xsd";
      break;
    case 2:
      info.name = "IPL";
      info.type = PropertyInfo.STRING_CLASS;
      info.namespace = "http://www.valvidex.co.jp/bruebox.xsd";
      break;
    case 3:
      info.name = "BV_DL";
      info.type = PropertyInfo.STRING_CLASS;
      info.namespace = "http://www.valvidex.co.jp/bruebox.xsd";
      break;
    case 4:
      info.name = "BV_AP";
      info.type = PropertyInfo.STRING_CLASS;
      info.namespace = "http://www.valvidex.co.jp/bruebox.xsd";
      break;
    case 5:
      info.name = "BV_PARAM1";
      info.type = PropertyInfo.STRING_CLASS;
      info.namespace = "http://www.valvidex.co.jp/bruebox.xsd";
      break;
    case 6:
      info.name = "BV_PARAM2";
      info.type = PropertyInfo.STRING_CLASS;
      info.namespace = "http://www.valvidex.co.jp/bruebox.xsd";
      break;
    case 7:
      info.name = "BV_FORMAT";
      info.type = PropertyInfo.STRING_CLASS;
      info.namespace = "http://www.valvidex.co.jp/bruebox.xsd";
      break;
    // Indexes 8 to 11 alternate PLD and FPGA names, matching the field order pLD1, fPGA1, pLD2,
    // fPGA2; swapping two of these cases without swapping getProperty would label each value with
    // the other's name.
    case 8:
      info.name = "PLD1";
      info.type = PropertyInfo.STRING_CLASS;
      info.namespace = "http://www.valvidex.co.jp/bruebox.xsd";
      break;
    case 9:
      info.name = "FPGA1";
      info.type = PropertyInfo.STRING_CLASS;
      info.namespace = "http://www.valvidex.co.jp/bruebox.xsd";
      break;
    case 10:
      info.name = "PLD2";
      info.type = PropertyInfo.STRING_CLASS;
      info.namespace = "http://www.valvidex.co.jp/bruebox.xsd";
      break;
    case 11:
      info.name = "FPGA2";
      info.type = PropertyInfo.STRING_CLASS;
      info.namespace = "http://www.valvidex.co.jp/bruebox.xsd";
      break;
    case 12:
      info.name = "UN_GENERAL";
      info.type = PropertyInfo.STRING_CLASS;
      info.namespace = "http://www.valvidex.co.jp/bruebox.xsd";
      break;
    case 13:
      info.name = "UN_FUNC";
      info.type = PropertyInfo.STRING_CLASS;
      info.namespace = "http://www.valvidex.co.jp/bruebox.xsd";
      break;
    case 14:
      info.name = "UN_SERIAL";
      info.type = PropertyInfo.STRING_CLASS;
      info.namespace = "http://www.valvidex.co.jp/bruebox.xsd";
      break;
    case 15:
      info.name = "UN_CC";
      info.type = PropertyInfo.STRING_CLASS;
      info.namespace = "http://www.valvidex.co.jp/bruebox.xsd";
      break;
    case 16:
      info.name = "UN_CMB";
      info.type = PropertyInfo.STRING_CLASS;
      info.namespace = "http://www.valvidex.co.jp/bruebox.xsd";
      break;
    case 17:
      info.name = "MAIN_AP";
      info.type = PropertyInfo.STRING_CLASS;
      info.namespace = "http://www.valvidex.co.jp/bruebox.xsd";
      break;
    case 18:
      info.name = "COLLECT_SERIAL";
      info.type = PropertyInfo.STRING_CLASS;
      info.namespace = "http://www.valvidex.co.jp/bruebox.xsd";
      break;
    case 19:
      info.name = "SPEC_INFO";
      info.type = PropertyInfo.STRING_CLASS;
      info.namespace = "http://www.valvidex.co.jp/bruebox.xsd";
      break;
    // Reached for any index outside 0 to 19, leaving the name, type and namespace in info as the
    // caller passed them.
    default:
      break;
    }
  }

  /**
   * @return the bV_GENERAL1
   */
  public String getBV_GENERAL1() {
    // Returns whatever was last stored by setBV_GENERAL1 or by fromSoapResponse from the
    // BV_GENERAL1 element.
    return bV_GENERAL1;
  }

  /**
   * @param bV_GENERAL1 the bV_GENERAL1 to set
   */
  public void setBV_GENERAL1(String bV_GENERAL1) {
    // Plain assignment without checks; null is stored as given, which is what fromSoapResponse
    // passes on when the lookup returns null.
    this.bV_GENERAL1 = bV_GENERAL1;
  }

  /**
   * @return the bV_GENERAL2
   */
  public String getBV_GENERAL2() {
    return bV_GENERAL2;
  }

  /**
   * @param bV_GENERAL2 the bV_GENERAL2 to set
   */
  public void setBV_GENERAL2(String bV_GENERAL2) {
    this.bV_GENERAL2 = bV_GENERAL2;
  }

  /**
   * @return the iPL
   */
  public String getIPL() {
    return iPL;
  }

  /**
   * @param iPL the iPL to set
   */
  public void setIPL(String iPL) {
    this.iPL = iPL;
  }

  /**
   * @return the bV_DL
   */
  public String getBV_DL() {
    return bV_DL;
  }

  /**
   * @param bV_DL the bV_DL to set
   */
  public void setBV_DL(String bV_DL) {
    this.bV_DL = bV_DL;
  }

  /**
   * @return the bV_AP
   */
  public String getBV_AP() {
    return bV_AP;
  }

  /**
   * @param bV_AP the bV_AP to set
   */
  public void setBV_AP(String bV_AP) {
    this.bV_AP = bV_AP;
  }

  /**
   * @return the bV_PARAM1
   */
  public String getBV_PARAM1() {
    return bV_PARAM1;
  }

  /**
   * @param bV_PARAM1 the bV_PARAM1 to set
   */
  public void setBV_PARAM1(String bV_PARAM1) {
    this.bV_PARAM1 = bV_PARAM1;
  }

  /**
   * @return the bV_PARAM2
   */
  public String getBV_PARAM2() {
    return bV_PARAM2;
  }

  /**
   * @param bV_PARAM2 the bV_PARAM2 to set
   */
  public void setBV_PARAM2(String bV_PARAM2) {
    this.bV_PARAM2 = bV_PARAM2;
  }

  /**
   * @return the bV_FORMAT
   */
  public String getBV_FORMAT() {
    return bV_FORMAT;
  }

  /**
   * @param bV_FORMAT the bV_FORMAT to set
   */
  public void setBV_FORMAT(String bV_FORMAT) {
    this.bV_FORMAT = bV_FORMAT;
  }

  /**
   * @return the pLD1
   */
  public String getPLD1() {
    // Returns the value reported at property index 8 and read from the PLD1 element.
    return pLD1;
  }

  /**
   * @param pLD1 the pLD1 to set
   */
  public void setPLD1(String pLD1) {
    this.pLD1 = pLD1;
  }

  /**
   * @return the fPGA1
   */
  public String getFPGA1() {
    return fPGA1;
  }

  /**
   * @param fPGA1 the fPGA1 to set
   */
  public void setFPGA1(String fPGA1) {
    this.fPGA1 = fPGA1;
  }

  /**
   * @return the pLD2
   */
  public String getPLD2() {
    return pLD2;
  }

  /**
   * @param pLD2 the pLD2 to set
   */
  public void setPLD2(String pLD2) {
    this.pLD2 = pLD2;
  }

  /**
   * @return the fPGA2
   */
  public String getFPGA2() {
    return fPGA2;
  }

  /**
   * @param fPGA2 the fPGA2 to set
   */
  public void setFPGA2(String fPGA2) {
    this.fPGA2 = fPGA2;
  }

  /**
   * @return the uN_GENERAL
   */
  public String getUN_GENERAL() {
    // Returns the value reported at property index 12 and read from the UN_GENERAL element.
    return uN_GENERAL;
  }

  /**
   * @param uN_GENERAL the uN_GENERAL to set
   */
  public void setUN_GENERAL(String uN_GENERAL) {
    this.uN_GENERAL = uN_GENERAL;
  }

  /**
   * @return the uN_FUNC
   */
  public String getUN_FUNC() {
    return uN_FUNC;
  }

  /**
   * @param uN_FUNC the uN_FUNC to set
   */
  public void setUN_FUNC(String uN_FUNC) {
    this.uN_FUNC = uN_FUNC;
  }

  /**
   * @return the uN_SERIAL
   */
  public String getUN_SERIAL() {
    return uN_SERIAL;
  }

  /**
   * @param uN_SERIAL the uN_SERIAL to set
   */
  public void setUN_SERIAL(String uN_SERIAL) {
    this.uN_SERIAL = uN_SERIAL;
  }

  /**
   * @return the uN_CC
   */
  public String getUN_CC() {
    return uN_CC;
  }

  /**
   * @param uN_CC the uN_CC to set
   */
  public void setUN_CC(String uN_CC) {
    this.uN_CC = uN_CC;
  }

  /**
   * @return the uN_CMB
   */
  public String getUN_CMB() {
    return uN_CMB;
  }

  /**
   * @param uN_CMB the uN_CMB to set
   */
  public void setUN_CMB(String uN_CMB) {
    this.uN_CMB = uN_CMB;
  }

  /**
   * @return the mAIN_AP
   */
  public String getMAIN_AP() {
    return mAIN_AP;
  }

  /**
   * @param mAIN_AP the mAIN_AP to set
   */
  public void setMAIN_AP(String mAIN_AP) {
    this.mAIN_AP = mAIN_AP;
  }

  /**
   * @return the cOLLECT_SERIAL
   */
  public String getCOLLECT_SERIAL() {
    // Returns the value reported at property index 18 and read from the COLLECT_SERIAL element.
    return cOLLECT_SERIAL;
  }

  /**
   * @param cOLLECT_SERIAL the cOLLECT_SERIAL to set
   */
  public void setCOLLECT_SERIAL(String cOLLECT_SERIAL) {
    this.cOLLECT_SERIAL = cOLLECT_SERIAL;
  }

  /**
   * @return the sPEC_INFO
   */
  public String getSPEC_INFO() {
    // Returns the last field, at index 19, so getPropertyCount must stay at 20 for it to be
    // reached by index.
    return sPEC_INFO;
  }

  /**
   * @param sPEC_INFO the sPEC_INFO to set
   */
  public void setSPEC_INFO(String sPEC_INFO) {
    this.sPEC_INFO = sPEC_INFO;
  }

  /**
   * Indexed writes are ignored; fields change only through the setters and fromSoapResponse.
   */
  @Override
  public void setProperty(int index, Object value) {
  }

  /**
   * Lists all twenty fields in declaration order; a field that was never set prints as null
   * through string concatenation.
   */
  @Override
  public String toString() {
    return "RBW100RomVerType [bV_GENERAL1=" + bV_GENERAL1 + ", bV_GENERAL2=" + bV_GENERAL2
        + ", iPL=" + iPL + ", bV_DL=" + bV_DL + ", bV_AP=" + bV_AP + ", bV_PARAM1=" + bV_PARAM1
        + ", bV_PARAM2=" + bV_PARAM2 + ", bV_FORMAT=" + bV_FORMAT + ", pLD1=" + pLD1 + ", fPGA1="
        + fPGA1 + ", pLD2=" + pLD2 + ", fPGA2=" + fPGA2 + ", uN_GENERAL=" + uN_GENERAL
        + ", uN_FUNC=" + uN_FUNC + ", uN_SERIAL=" + uN_SERIAL + ", uN_CC=" + uN_CC + ", uN_CMB="
        + uN_CMB + ", mAIN_AP=" + mAIN_AP + ", cOLLECT_SERIAL=" + cOLLECT_SERIAL + ", sPEC_INFO="
        + sPEC_INFO + "]";
  }
}

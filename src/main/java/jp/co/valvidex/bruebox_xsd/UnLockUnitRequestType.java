/*
 * Holds an unlock request: the Id, SeqNo and SessionID strings and an optional Option child.
 * fromSoapResponse reads them from a received container, and they are exposed to serialization as
 * four indexed properties in the bruebox.xsd namespace. A subclass keeps this mapping but passes
 * its own element name through the protected constructor.
 */
package jp.co.valvidex.bruebox_xsd;

import java.util.Hashtable;

import org.ksoap2.deserialization.Deserializable;
import org.ksoap2.deserialization.KSoap2Utils;
import org.ksoap2.serialization.AttributeContainer;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;

public class UnLockUnitRequestType extends SoapObject implements Deserializable {
  private String id;
  private String seqNo;
  private String sessionID;
  private UnLockUnitOptionType option;

  public UnLockUnitRequestType() {
    super("http://www.valvidex.co.jp/bruebox.xsd", "UnLockUnitRequestType");
  }

  protected UnLockUnitRequestType(String ns, String name) {
    super(ns, name);
  }

  public void fromSoapResponse(AttributeContainer r) {
    fromSoapResponse(this, r);
  }

  /**
   * Takes the target separately, so a subclass can fill itself through this mapping. The container
   * must be a SoapObject, because Option is looked up after a cast. An absent Option leaves the
   * field null. A present one becomes a fresh UnLockUnitOptionType, whose type attribute defaults
   * to 0 when missing.
   */
  protected void fromSoapResponse(UnLockUnitRequestType __obj, AttributeContainer __r) {
    __obj.setId(KSoap2Utils.getString(__r, "Id"));
    __obj.setSeqNo(KSoap2Utils.getString(__r, "SeqNo"));
    __obj.setSessionID(KSoap2Utils.getString(__r, "SessionID"));
    {
      Object __v = KSoap2Utils.getProperty((SoapObject) __r, "Option");
      UnLockUnitOptionType __o = __v == null? null:(UnLockUnitOptionType)KSoap2Utils.getObject(new UnLockUnitOptionType(), (AttributeContainer) __v);
      __obj.setOption(__o);
    }
  }

  /**
   * Indexes 0 to 3 follow the same order as getPropertyInfo and the count of 4. Any other index
   * returns null.
   */
  public Object getProperty(int index) {
    switch (index) {
    case 0: 
      return id;
    case 1: 
      return seqNo;
    case 2: 
      return sessionID;
    case 3: 
      return option;
    }
    return null;
  }

  public int getPropertyCount() {
    return 4;
  }

  public void setProperty(int index, Object value) {
  }

  /**
   * Fills the name, type and namespace for each index. An index outside 0 to 3 leaves info
   * untouched.
   */
  public void getPropertyInfo(int index, Hashtable properties, PropertyInfo info) {
    switch (index) {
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
      info.name = "SessionID";
      info.type = String.class;
      info.namespace = "http://www.valvidex.co.jp/bruebox.xsd";
      break;
    case 3: 
      info.name = "Option";
      info.type = UnLockUnitOptionType.class;
      info.namespace = "http://www.valvidex.co.jp/bruebox.xsd";
      break;
    }
  }

  public String getId() {
    return id;
  }

  public void setId(String id) {
    this.id = id;
  }

  public String getSeqNo() {
    return seqNo;
  }

  public void setSeqNo(String seqNo) {
    this.seqNo = seqNo;
  }

  public String getSessionID() {
    return sessionID;
  }

  public void setSessionID(String sessionID) {
    this.sessionID = sessionID;
  }

  public UnLockUnitOptionType getOption() {
    return option;
  }

  public void setOption(UnLockUnitOptionType option) {
    this.option = option;
  }

  @Override
  public String toString() {
    return "UnLockUnitRequestType [id=" + id + ", seqNo=" + seqNo + ", sessionID=" + sessionID
        + ", option=" + option + "]";
  }
}

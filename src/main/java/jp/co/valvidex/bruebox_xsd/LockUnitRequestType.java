/*
 * Models a lock-unit request with Id, SeqNo and SessionID strings and an optional nested Option.
 * It can be read from a kSOAP object and written through kSOAP's indexed property calls.
 * fromSoapResponse reads the three strings, then builds a LockUnitOptionType only when an Option
 * child exists. Indices 0 to 3 in getProperty and getPropertyInfo describe the same four elements
 * in the same order.
 */
package jp.co.valvidex.bruebox_xsd;

import java.util.Hashtable;

import org.ksoap2.deserialization.Deserializable;
import org.ksoap2.deserialization.KSoap2Utils;
import org.ksoap2.serialization.AttributeContainer;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;

public class LockUnitRequestType extends SoapObject implements Deserializable {
  private String id;
  private String seqNo;
  private String sessionID;
  private LockUnitOptionType option;

  public LockUnitRequestType() {
    super("http://www.valvidex.co.jp/bruebox.xsd", "LockUnitRequestType");
  }

  protected LockUnitRequestType(String namespace, String name) {
    super(namespace, name);
  }

  @Override
  public void fromSoapResponse(AttributeContainer container) {
    fromSoapResponse(this, container);
  }

  /**
   * Target passed separately so the LockUnitRequest subclass can run the same parsing on itself.
   * The container must be a SoapObject for the Option lookup cast.
   */
  protected void fromSoapResponse(LockUnitRequestType obj, AttributeContainer container) {
    obj.setId(KSoap2Utils.getString(container, "Id"));
    obj.setSeqNo(KSoap2Utils.getString(container, "SeqNo"));
    obj.setSessionID(KSoap2Utils.getString(container, "SessionID"));
    Object optionProperty = KSoap2Utils.getProperty((SoapObject) container, "Option");
    // A missing Option leaves option null rather than creating an empty LockUnitOptionType. When
    // present, the child must be an AttributeContainer, and its type attribute is parsed by
    // LockUnitOptionType.
    obj.setOption(optionProperty != null ? ((LockUnitOptionType)KSoap2Utils.getObject(new LockUnitOptionType(), (AttributeContainer) optionProperty)) : null);
  }

  @Override
  public Object getProperty(int index) {
    // Order must stay in step with getPropertyInfo and with the count of 4 from getPropertyCount.
    switch(index) {
      case 0:
        return this.id;
      case 1:
        return this.seqNo;
      case 2:
        return this.sessionID;
      case 3:
        return this.option;
      default:
        return null;
    }
  }

  @Override
  public int getPropertyCount() {
    return 4;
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

  public LockUnitOptionType getOption() {
    return option;
  }

  public void setOption(LockUnitOptionType option) {
    this.option = option;
  }

  @Override
  public void setProperty(int index, Object value) {
  }

  @Override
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
        info.name = "SessionID";
        info.type = String.class;
        info.namespace = "http://www.valvidex.co.jp/bruebox.xsd";
        break;
      case 3:
        // Option is typed as LockUnitOptionType, whose own attribute list carries the type value.
        info.name = "Option";
        info.type = LockUnitOptionType.class;
        info.namespace = "http://www.valvidex.co.jp/bruebox.xsd";
        break;
    }
  }

  @Override
  public String toString() {
    return "LockUnitRequestType [id=" + id + ", seqNo=" + seqNo + ", sessionID=" + sessionID
        + ", option=" + option + "]";
  }
}

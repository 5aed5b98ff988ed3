/*
 * Models a lock-unit reply: Id, SeqNo and User strings as child elements, plus an integer result
 * carried as an XML attribute. fromSoapResponse reads the three strings, then routes the result
 * attribute through setResult, which records it in attributeInfos. The indexed property methods
 * cover only indices 0 to 2, so result is exposed solely through the attribute methods.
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

public class LockUnitResponseType extends SoapObject implements Deserializable {
  private String id;
  private String seqNo;
  private String user;
  /**
   * Entries come only from setResult, which keeps at most one entry, named result.
   */
  private final ArrayList<AttributeInfo> attributeInfos = new ArrayList<>();
  private Integer result;

  public LockUnitResponseType() {
    super("http://www.valvidex.co.jp/bruebox.xsd", "LockUnitResponseType");
  }

  protected LockUnitResponseType(String namespace, String name) {
    super(namespace, name);
  }

  @Override
  public void fromSoapResponse(AttributeContainer container) {
    fromSoapResponse(this, container);
  }

  /**
   * Target passed separately so LockUnitResponse reuses this parsing. Example: result="0" and an
   * absent result both end as 0, so the two cases cannot be told apart afterwards. Non-numeric
   * text makes Integer.valueOf throw NumberFormatException.
   */
  protected void fromSoapResponse(LockUnitResponseType obj, AttributeContainer container) {
    obj.setId(KSoap2Utils.getString(container, "Id"));
    obj.setSeqNo(KSoap2Utils.getString(container, "SeqNo"));
    obj.setUser(KSoap2Utils.getString(container, "User"));
    // a missing "result" attribute is read as 0
    String attribute = KSoap2Utils.getAttribute(container, "result");
    obj.setResult(attribute != null ? Integer.valueOf(attribute).intValue() : 0);
  }

  @Override
  public void addAttribute(AttributeInfo info) {
  }

  @Override
  public void addAttributeIfValue(AttributeInfo info) {
  }

  @Override
  public Object getProperty(int index) {
    // Must follow the same index order as getPropertyInfo; getPropertyCount limits callers to
    // indices 0 to 2.
    switch(index) {
      case 0:
        return this.id;
      case 1:
        return this.seqNo;
      case 2:
        return this.user;
      default:
        return null;
    }
  }

  @Override
  public int getAttributeCount() {
    return attributeInfos.size();
  }

  @Override
  public void getAttributeInfo(int index, AttributeInfo info) {
    // String.valueOf gives the same text whether the stored value is the Integer from the first
    // setResult or the String from a later one. An out-of-range index throws
    // IndexOutOfBoundsException.
    info.setName(attributeInfos.get(index).getName());
    info.setValue(String.valueOf(attributeInfos.get(index).getValue()));
  }

  @Override
  public int getPropertyCount() {
    return 3;
  }

  @Override
  public boolean hasAttribute(String s) {
    return getAttributeInfo(s) != null;
  }

  /**
   * Matches names exactly and case-sensitively; the first matching entry is returned, or null if
   * there is none.
   */
  private AttributeInfo getAttributeInfo(final String name) {
    for (AttributeInfo info : this.attributeInfos) {
      if (info.getName().equals(name)) {
        return info;
      }
    }
    return null;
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

  public String getUser() {
    return user;
  }

  public void setUser(String user) {
    this.user = user;
  }

  public int getResult() {
    return result;
  }

  // keeps the "result" SOAP attribute in step with the field
  public void setResult(int value) {
    this.result = value;
    // Example: setResult(1) then setResult(4) leaves one entry. It is added with value 1, then
    // updated in place to "4".
    PropertyInfo attributeInfo = getAttributeInfo("result");
    if (this.result != null) {
      if (attributeInfo != null) {
        attributeInfo.setValue(String.valueOf(this.result));
      } else {
        attributeInfo = new AttributeInfo();
        attributeInfo.setName("result");
        attributeInfo.setValue(this.result);
        this.attributeInfos.add((AttributeInfo) attributeInfo);
      }
    } else {
      this.attributeInfos.remove(attributeInfo);
    }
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
        info.name = "User";
        info.type = String.class;
        info.namespace = "http://www.valvidex.co.jp/bruebox.xsd";
        break;
    }
  }

  @Override
  public String toString() {
    return "LockUnitResponseType [id=" + id + ", seqNo=" + seqNo + ", user=" + user + ", result="
        + result + "]";
  }
}

/*
 * Maps a SOAP element with three string children (Id, SeqNo, User) and an integer "result" carried
 * as an XML attribute. fromSoapResponse fills the fields from a parsed response. getProperty,
 * getPropertyCount and getPropertyInfo expose the three strings at indexes 0 to 2. The result
 * travels separately: setResult keeps it in attributeInfos, which getAttributeCount,
 * getAttributeInfo and hasAttribute read.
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

public class PowerControlResponseType extends SoapObject implements Deserializable {

  /**
   * Carried as an attribute rather than a child element, so it is left out of the indexed
   * properties; it stays null until setResult runs.
   */
  private Integer result;
  private String id;
  private String seqNo;
  private String user;

  /**
   * Attributes reported by getAttributeCount and getAttributeInfo; entries are added only by
   * setResult, since addAttribute and addAttributeIfValue do nothing.
   */
  private final ArrayList<AttributeInfo> attributeInfos = new ArrayList<AttributeInfo>();

  public PowerControlResponseType() {
    super("http://www.valvidex.co.jp/bruebox.xsd", "PowerControlResponseType");
  }

  protected PowerControlResponseType(String namespace, String name) {
    super(namespace, name);
  }

  @Override
  public void fromSoapResponse(AttributeContainer soapObject) {
    fromSoapResponse(this, soapObject);
  }

  /**
   * Fills the given instance, so a subclass built with the protected constructor can reuse this
   * mapping.
   */
  protected void fromSoapResponse(
      PowerControlResponseType instance,
      AttributeContainer soapObject) {
    instance.setId(KSoap2Utils.getString(soapObject, "Id"));

    instance.setSeqNo(KSoap2Utils.getString(soapObject, "SeqNo"));

    instance.setUser(KSoap2Utils.getString(soapObject, "User"));

    // A missing attribute becomes 0, and a present one is parsed as a decimal integer, e.g. "2"
    // gives 2; text that is not a number makes Integer.valueOf throw NumberFormatException.
    String attrValue = KSoap2Utils.getAttribute(soapObject, "result");
    if (attrValue != null)
      instance.setResult(Integer.valueOf(attrValue).intValue());
    else
      instance.setResult(0);
  }

  @Override
  public void addAttribute(AttributeInfo attributeInfo) {
  }

  @Override
  public void addAttributeIfValue(AttributeInfo attributeInfo) {
  }

  /**
   * Indexes 0 to 2 must match the names getPropertyInfo gives for the same index and the count of
   * 3 from getPropertyCount; any other index yields null.
   */
  @Override
  public Object getProperty(int propertyIndex) {
    switch (propertyIndex) {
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
  public int getPropertyCount() {
    return 3;
  }

  @Override
  public void getPropertyInfo(int propertyIndex, Hashtable arg1, PropertyInfo info) {
    switch (propertyIndex) {
    case 0:
      info.name = "Id";
      info.type = PropertyInfo.STRING_CLASS;
      info.namespace = "http://www.valvidex.co.jp/bruebox.xsd";
      break;
    case 1:
      info.name = "SeqNo";
      info.type = PropertyInfo.STRING_CLASS;
      info.namespace = "http://www.valvidex.co.jp/bruebox.xsd";
      break;
    case 2:
      info.name = "User";
      info.type = PropertyInfo.STRING_CLASS;
      info.namespace = "http://www.valvidex.co.jp/bruebox.xsd";
    default:
      break;
    }
  }

  @Override
  public int getAttributeCount() {
    return this.attributeInfos.size();
  }

  /**
   * The value is turned into text, so an entry that setResult created with the Integer 3 reads
   * back as "3".
   */
  @Override
  public void getAttributeInfo(int index, AttributeInfo info) {
    info.setName(this.attributeInfos.get(index).getName());
    info.setValue(String.valueOf(this.attributeInfos.get(index).getValue()));
  }

  @Override
  public boolean hasAttribute(String arg1) {
    return getAttributeInfo(arg1) != null;
  }

  /**
   * Linear search by exact name that returns the first match, or null when none is found.
   */
  private AttributeInfo getAttributeInfo(String name) {
    for (AttributeInfo attributeInfo : attributeInfos) {
      if (attributeInfo.getName().equals(name))
        return attributeInfo;
    }
    return null;
  }

  /**
   * @return the id
   */
  public String getId() {
    return id;
  }

  /**
   * @param id the id to set
   */
  public void setId(String id) {
    this.id = id;
  }

  /**
   * @return the seqNo
   */
  public String getSeqNo() {
    return seqNo;
  }

  /**
   * @param seqNo the seqNo to set
   */
  public void setSeqNo(String seqNo) {
    this.seqNo = seqNo;
  }

  /**
   * @return the user
   */
  public String getUser() {
    return user;
  }

  /**
   * @param user the user to set
   */
  public void setUser(String user) {
    this.user = user;
  }

  /**
   * Unboxes the field, so setResult or fromSoapResponse must have run first.
   */
  public int getResult() {
    return result;
  }

  /**
   * Sets the result and keeps the "result" attribute in sync with it.
   *
   * @param result the result to set
   */
  public void setResult(int result) {
    this.result = result;
    // Reuses an existing "result" entry so that repeated calls keep a single one; only the first
    // call appends a new entry.
    final PropertyInfo resultAttribute = getAttributeInfo("result");
    if (this.result != null) {
      if (resultAttribute != null)
        resultAttribute.setValue(String.valueOf(this.result));
      else {
        AttributeInfo attributeInfo = new AttributeInfo();
        attributeInfo.setName("result");
        attributeInfo.setValue(this.result);
        attributeInfos.add(attributeInfo);
      }
    }
    else {
      this.attributeInfos.remove(resultAttribute);
    }
  }

  /**
   * Indexed writes are ignored; fields change only through the setters and fromSoapResponse.
   */
  @Override
  public void setProperty(int index, Object value) {
  }

  @Override
  public String toString() {
    return "PowerControlResponseType [id=" + id + ", seqNo=" + seqNo + ", user=" + user
        + ", result=" + result + "]";
  }

}

/*
 * Carries one integer option, held as the type attribute of its element, and parses it from a
 * kSOAP object. It declares no child elements: getPropertyCount is 0 and getProperty returns null.
 * When serialized, it consists only of the attribute list that setType maintains.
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

public class LockUnitOptionType extends SoapObject implements Deserializable {
  /**
   * Entries are added only by setType, which keeps at most one entry, named type.
   */
  private final ArrayList<AttributeInfo> attributeInfos = new ArrayList<>();
  private Integer type;

  public LockUnitOptionType() {
    super("http://www.valvidex.co.jp/bruebox.xsd", "LockUnitOptionType");
  }

  protected LockUnitOptionType(String namespace, String name) {
    super(namespace, name);
  }

  @Override
  public void fromSoapResponse(AttributeContainer container) {
    fromSoapResponse(this, container);
  }

  /**
   * Receives the target separately so a subclass can reuse the parsing on itself. For example,
   * type="2" becomes setType(2). Non-numeric text makes Integer.valueOf throw
   * NumberFormatException.
   */
  protected void fromSoapResponse(LockUnitOptionType obj, AttributeContainer container) {
    // a missing "type" attribute is read as 0
    String attribute = KSoap2Utils.getAttribute(container, "type");
    obj.setType(attribute != null ? Integer.valueOf(attribute).intValue() : 0);
  }

  @Override
  public void addAttribute(AttributeInfo info) {
  }

  @Override
  public void addAttributeIfValue(AttributeInfo info) {
  }

  @Override
  public Object getProperty(int index) {
    return null;
  }

  @Override
  public int getAttributeCount() {
    return attributeInfos.size();
  }

  @Override
  public void getAttributeInfo(int index, AttributeInfo info) {
    // Reports the String form of the value, so the Integer stored on first insert and the String
    // stored on later updates read alike. An out-of-range index throws IndexOutOfBoundsException.
    info.setName(attributeInfos.get(index).getName());
    info.setValue(String.valueOf(attributeInfos.get(index).getValue()));
  }

  @Override
  public int getPropertyCount() {
    return 0;
  }

  @Override
  public boolean hasAttribute(String s) {
    return getAttributeInfo(s) != null;
  }

  private AttributeInfo getAttributeInfo(final String name) {
    for (AttributeInfo info : this.attributeInfos) {
      if (info.getName().equals(name)) {
        return info;
      }
    }
    return null;
  }

  public int getType() {
    return type;
  }

  // keeps the "type" SOAP attribute in step with the field
  public void setType(int value) {
    this.type = value;
    // An existing type entry is updated in place rather than appended, so repeated calls never
    // produce duplicate attributes.
    PropertyInfo attributeInfo = getAttributeInfo("type");
    if (this.type != null) {
      if (attributeInfo != null) {
        attributeInfo.setValue(String.valueOf(this.type));
      } else {
        attributeInfo = new AttributeInfo();
        attributeInfo.setName("type");
        attributeInfo.setValue(this.type);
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
  }

  @Override
  public String toString() {
    return "LockUnitOptionType [type=" + type + "]";
  }
}

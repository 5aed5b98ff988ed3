/*
 * Carries a single integer type as an XML attribute and has no child elements. getPropertyCount
 * reports 0, so serialization writes no element properties, while the attribute list reached
 * through getAttributeCount and getAttributeInfo supplies type. fromSoapResponse reads the
 * attribute and hands it to setType, which keeps the field and its list entry together.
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

public class UnLockUnitOptionType extends SoapObject implements Deserializable {
  private Integer type;
  private final ArrayList<AttributeInfo> attributeInfos = new ArrayList<AttributeInfo>();

  public UnLockUnitOptionType() {
    super("http://www.valvidex.co.jp/bruebox.xsd", "UnLockUnitOptionType");
  }

  protected UnLockUnitOptionType(String ns, String name) {
    super(ns, name);
  }

  public void fromSoapResponse(AttributeContainer r) {
    fromSoapResponse(this, r);
  }

  /**
   * A missing type attribute becomes 0. A non-numeric one makes Integer.valueOf throw
   * NumberFormatException.
   */
  protected void fromSoapResponse(UnLockUnitOptionType __obj, AttributeContainer __r) {
    String __v = KSoap2Utils.getAttribute(__r, "type");
    __obj.setType(__v == null?0:(Integer) Integer.valueOf(__v));
  }

  public void setProperty(int index, Object value) {
  }

  public void getPropertyInfo(int index, Hashtable properties, PropertyInfo info) {
  }

  public int getAttributeCount() {
    return attributeInfos.size();
  }

  /**
   * Copies the value out as a string. An index i at or beyond the list size throws
   * IndexOutOfBoundsException.
   */
  public void getAttributeInfo(int i, AttributeInfo info) {
    AttributeInfo attributeInfo = attributeInfos.get(i);
    info.setName(attributeInfo.getName());
    info.setValue(String.valueOf(attributeInfo.getValue()));
  }

  public boolean hasAttribute(String attributeName) {
    return getAttributeInfo(attributeName) != null;
  }

  private AttributeInfo getAttributeInfo(String attributeName) {
    for (AttributeInfo attributeInfo : attributeInfos) {
      if (attributeInfo.getName().equals(attributeName))
        return attributeInfo;
    }
    return null;
  }

  /**
   * Unboxes the field, so setType or fromSoapResponse must have run first, or NullPointerException
   * is thrown.
   */
  public int getType() {
    return type;
  }

  /**
   * Updates the existing entry named type if there is one, or else appends a new one, so the list
   * never holds two type entries. For example, setType(1) then setType(4) leaves one entry reading
   * 4.
   */
  public void setType(int value) {
    this.type = value;
    AttributeInfo attributeInfo = getAttributeInfo("type");
    if (this.type != null) {
      if (attributeInfo != null) {
        attributeInfo.setValue(String.valueOf(this.type));
      } else {
        attributeInfo = new AttributeInfo();
        attributeInfo.setName("type");
        attributeInfo.setValue(this.type);
        attributeInfos.add(attributeInfo);
      }
    } else {
      attributeInfos.remove(attributeInfo);
    }
  }

  @Override
  public String toString() {
    return "UnLockUnitOptionType [type=" + type + "]";
  }

  public void addAttribute(AttributeInfo info) {
  }

  public void addAttributeIfValue(AttributeInfo info) {
  }

  public Object getProperty(int index) {
    return null;
  }

  public int getPropertyCount() {
    return 0;
  }
}

/*
 * Holds an inventory reply and fills itself from a parsed kSOAP object. fromSoapResponse reads the
 * Id, SeqNo and User strings, turns each repeated Cash and CashUnits element into a typed array,
 * and sends the result attribute through setResult. For serialization, the indexed property
 * methods expose the five element fields at indices 0 to 4. The result value is exposed only
 * through the attribute methods backed by attributeInfos.
 */
package jp.co.valvidex.bruebox_xsd;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.List;

import org.ksoap2.deserialization.Deserializable;
import org.ksoap2.deserialization.KSoap2Utils;
import org.ksoap2.serialization.AttributeContainer;
import org.ksoap2.serialization.AttributeInfo;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;

public class InventoryResponseType extends SoapObject implements Deserializable {
  private String id;
  private String seqNo;
  private String user;
  private CashType[] cash;
  private CashUnitsType[] cashUnits;
  /**
   * Entries are added only by setResult. It updates an existing entry in place, so the list holds
   * at most one entry, named result.
   */
  private final ArrayList<AttributeInfo> attributeInfos = new ArrayList<>();
  private Integer result;

  public InventoryResponseType() {
    super("http://www.valvidex.co.jp/bruebox.xsd", "InventoryResponseType");
  }

  protected InventoryResponseType(String namespace, String name) {
    super(namespace, name);
  }

  @Override
  public void fromSoapResponse(AttributeContainer container) {
    fromSoapResponse(this, container);
  }

  /**
   * Takes the target as a parameter so a subclass can run the same parsing on itself. The
   * container must be a SoapObject because of the cast below, and each list entry must be an
   * AttributeContainer.
   */
  protected void fromSoapResponse(InventoryResponseType obj, AttributeContainer container) {
    obj.setId(KSoap2Utils.getString(container, "Id"));
    obj.setSeqNo(KSoap2Utils.getString(container, "SeqNo"));
    obj.setUser(KSoap2Utils.getString(container, "User"));
    SoapObject soapObject = (SoapObject) container;
    List<Object> cashList = KSoap2Utils.getObjectList(soapObject, "Cash");
    // Example: three Cash children give a list of size three and a three-slot CashType array. Each
    // slot is filled into a fresh CashType from its list entry.
    CashType[] cashItems = new CashType[cashList.size()];
    for (int i = 0; i < cashItems.length; i++) {
      cashItems[i] = (CashType)KSoap2Utils.getObject(new CashType(), (AttributeContainer) cashList.get(i));
    }
    obj.setCash(cashItems);
    List<Object> cashUnitsList = KSoap2Utils.getObjectList(soapObject, "CashUnits");
    CashUnitsType[] cashUnitsItems = new CashUnitsType[cashUnitsList.size()];
    for (int i = 0; i < cashUnitsItems.length; i++) {
      cashUnitsItems[i] = (CashUnitsType)KSoap2Utils.getObject(new CashUnitsType(), (AttributeContainer) cashUnitsList.get(i));
    }
    obj.setCashUnits(cashUnitsItems);
    // a missing "result" attribute is read as 0
    String attribute = KSoap2Utils.getAttribute(container, "result");
    // A value such as "3" becomes 3 and goes through setResult, so attributeInfos is updated as
    // well. Text that is not a decimal integer makes Integer.valueOf throw NumberFormatException.
    obj.setResult(attribute != null ? Integer.valueOf(attribute).intValue() : 0);
  }

  @Override
  public Object getProperty(int index) {
    // Index order must match getPropertyInfo so each value pairs with the right element name.
    // Result has no index here because it is exposed as an attribute.
    switch(index) {
      case 0:
        return this.id;
      case 1:
        return this.seqNo;
      case 2:
        return this.user;
      case 3:
        return this.cash;
      case 4:
        return this.cashUnits;
      default:
        return null;
    }
  }

  @Override
  public void addAttribute(AttributeInfo info) {
  }

  @Override
  public void addAttributeIfValue(AttributeInfo info) {
  }

  @Override
  public int getAttributeCount() {
    return attributeInfos.size();
  }

  @Override
  public void getAttributeInfo(int index, AttributeInfo info) {
    // String.valueOf makes the value read the same whether it is the Integer stored when setResult
    // first adds the entry or the String stored on later updates. An index outside the list throws
    // IndexOutOfBoundsException.
    info.setName(attributeInfos.get(index).getName());
    info.setValue(String.valueOf(attributeInfos.get(index).getValue()));
  }

  @Override
  public int getPropertyCount() {
    // Must equal the number of cases handled by getProperty and getPropertyInfo.
    return 5;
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

  public CashType[] getCash() {
    return cash;
  }

  public void setCash(CashType[] cash) {
    this.cash = cash;
  }

  public CashUnitsType[] getCashUnits() {
    return cashUnits;
  }

  public void setCashUnits(CashUnitsType[] cashUnits) {
    this.cashUnits = cashUnits;
  }

  public int getResult() {
    return result;
  }

  // keeps the "result" SOAP attribute in step with the field
  public void setResult(int value) {
    this.result = value;
    // Example: on a fresh object, setResult(3) finds no entry and appends result=3. A later
    // setResult(5) finds that entry and changes its value to "5" instead of appending a second
    // one.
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
      case 3:
        info.name = "Cash";
        info.type = CashType[].class;
        info.namespace = "http://www.valvidex.co.jp/bruebox.xsd";
        break;
      case 4:
        info.name = "CashUnits";
        info.type = CashUnitsType[].class;
        info.namespace = "http://www.valvidex.co.jp/bruebox.xsd";
        break;
    }
  }

  @Override
  public String toString() {
    // Arrays.toString lists each array's elements and prints null for an unset array.
    return "InventoryResponseType [id=" + id + ", seqNo=" + seqNo + ", user=" + user + ", cash="
        + Arrays.toString(cash) + ", cashUnits=" + Arrays.toString(cashUnits) + ", result=" + result
        + "]";
  }
}

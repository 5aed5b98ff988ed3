/*
 * Holds a status reply: the Id, SeqNo and User strings, the Status, Cash and RequireVerifyInfos
 * child objects, and a numeric result carried as an XML attribute rather than an element.
 * fromSoapResponse fills all of these from a received container. The six element values reach
 * serialization through the indexed property methods. The result value lives only in
 * attributeInfos and is exposed through the attribute count and lookup methods. Within this class,
 * setResult is the only method that adds to or changes that list, so the field and its attribute
 * entry stay in step.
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

public class StatusResponseType extends SoapObject implements Deserializable {
  private String id;
  private String seqNo;
  private String user;
  private StatusType status;
  private CashType cash;
  private RequireVerifyInfosType requireVerifyInfos;
  private Integer result;
  /**
   * Attribute entries read by getAttributeCount and getAttributeInfo. setResult keeps at most one
   * entry named result here.
   */
  private final ArrayList<AttributeInfo> attributeInfos = new ArrayList<AttributeInfo>();

  public StatusResponseType() {
    super("http://www.valvidex.co.jp/bruebox.xsd", "StatusResponseType");
  }

  protected StatusResponseType(String ns, String name) {
    super(ns, name);
  }

  public void fromSoapResponse(AttributeContainer r) {
    fromSoapResponse(this, r);
  }

  /**
   * Each optional child is set to null when its element is missing; otherwise it is built fresh
   * from the nested container. The result attribute defaults to 0 when absent. A present but
   * non-numeric value makes Integer.valueOf throw NumberFormatException, after the element fields
   * have already been set. Example: result="3" stores 3 and creates a result entry holding 3.
   */
  protected void fromSoapResponse(StatusResponseType __obj, AttributeContainer __r) {
    __obj.setId(KSoap2Utils.getString(__r, "Id"));
    __obj.setSeqNo(KSoap2Utils.getString(__r, "SeqNo"));
    __obj.setUser(KSoap2Utils.getString(__r, "User"));
    {
      Object __v = KSoap2Utils.getProperty((SoapObject) __r, "Status");
      StatusType __o = __v == null? null:(StatusType)KSoap2Utils.getObject(new StatusType(), (AttributeContainer) __v);
      __obj.setStatus(__o);
    }
    {
      Object __v = KSoap2Utils.getProperty((SoapObject) __r, "Cash");
      CashType __o = __v == null? null:(CashType)KSoap2Utils.getObject(new CashType(), (AttributeContainer) __v);
      __obj.setCash(__o);
    }
    {
      Object __v = KSoap2Utils.getProperty((SoapObject) __r, "RequireVerifyInfos");
      RequireVerifyInfosType __o = __v == null? null:(RequireVerifyInfosType)KSoap2Utils.getObject(new RequireVerifyInfosType(), (AttributeContainer) __v);
      __obj.setRequireVerifyInfos(__o);
    }
    String __v = KSoap2Utils.getAttribute(__r, "result");
    __obj.setResult(__v == null?0:(Integer) Integer.valueOf(__v));
  }

  /**
   * The result value is not listed here. Indexes 0 to 5 must match getPropertyInfo and the count
   * of 6, and any other index returns null.
   */
  public Object getProperty(int index) {
    switch (index) {
    case 0: 
      return id;
    case 1: 
      return seqNo;
    case 2: 
      return user;
    case 3: 
      return status;
    case 4: 
      return cash;
    case 5: 
      return requireVerifyInfos;
    }
    return null;
  }

  public int getPropertyCount() {
    return 6;
  }

  public void setProperty(int index, Object value) {
  }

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
      info.name = "User";
      info.type = String.class;
      info.namespace = "http://www.valvidex.co.jp/bruebox.xsd";
      break;
    case 3: 
      info.name = "Status";
      info.type = StatusType.class;
      info.namespace = "http://www.valvidex.co.jp/bruebox.xsd";
      break;
    case 4: 
      info.name = "Cash";
      info.type = CashType.class;
      info.namespace = "http://www.valvidex.co.jp/bruebox.xsd";
      break;
    case 5: 
      info.name = "RequireVerifyInfos";
      info.type = RequireVerifyInfosType.class;
      info.namespace = "http://www.valvidex.co.jp/bruebox.xsd";
      break;
    }
  }

  public int getAttributeCount() {
    return attributeInfos.size();
  }

  /**
   * Copies the name, and the value converted to a string, into the caller's info. The index i must
   * be below getAttributeCount, or ArrayList.get throws IndexOutOfBoundsException.
   */
  public void getAttributeInfo(int i, AttributeInfo info) {
    AttributeInfo attributeInfo = attributeInfos.get(i);
    info.setName(attributeInfo.getName());
    info.setValue(String.valueOf(attributeInfo.getValue()));
  }

  public boolean hasAttribute(String attributeName) {
    return getAttributeInfo(attributeName) != null;
  }

  /**
   * Searches the list linearly by exact, case-sensitive name and returns the first match, or null.
   */
  private AttributeInfo getAttributeInfo(String attributeName) {
    for (AttributeInfo attributeInfo : attributeInfos) {
      if (attributeInfo.getName().equals(attributeName))
        return attributeInfo;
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

  public StatusType getStatus() {
    return status;
  }

  public void setStatus(StatusType status) {
    this.status = status;
  }

  public CashType getCash() {
    return cash;
  }

  public void setCash(CashType cash) {
    this.cash = cash;
  }

  public RequireVerifyInfosType getRequireVerifyInfos() {
    return requireVerifyInfos;
  }

  public void setRequireVerifyInfos(RequireVerifyInfosType requireVerifyInfos) {
    this.requireVerifyInfos = requireVerifyInfos;
  }

  /**
   * Unboxes the field, so calling this before setResult or fromSoapResponse throws
   * NullPointerException.
   */
  public int getResult() {
    return result;
  }

  /**
   * Looks up the existing result entry first. If one is found, its value is replaced with the
   * string form; otherwise a new entry named result, holding the Integer, is appended. Repeated
   * calls therefore update one entry instead of adding duplicates. Example: setResult(0) then
   * setResult(2) leaves a single entry with value 2.
   */
  public void setResult(int value) {
    this.result = value;
    AttributeInfo attributeInfo = getAttributeInfo("result");
    if (this.result != null) {
      if (attributeInfo != null) {
        attributeInfo.setValue(String.valueOf(this.result));
      } else {
        attributeInfo = new AttributeInfo();
        attributeInfo.setName("result");
        attributeInfo.setValue(this.result);
        attributeInfos.add(attributeInfo);
      }
    } else {
      attributeInfos.remove(attributeInfo);
    }
  }

  @Override
  public String toString() {
    return "StatusResponseType [id=" + id + ", seqNo=" + seqNo + ", user=" + user + ", status="
        + status + ", cash=" + cash + ", requireVerifyInfos=" + requireVerifyInfos + ", result="
        + result + "]";
  }

  public void addAttribute(AttributeInfo info) {
  }

  public void addAttributeIfValue(AttributeInfo info) {
  }
}

/*
 * Holds a status request: the Id, SeqNo and SessionID strings, plus the optional Option and
 * RequireVerification child objects. It moves these values between its fields and a ksoap2
 * SoapObject. Reading goes through fromSoapResponse, which copies each named element of a received
 * container into the fields through the setters. Writing goes through getPropertyCount,
 * getProperty and getPropertyInfo, which expose the same five values as indexed properties, in one
 * fixed order, in the bruebox.xsd namespace. A subclass can reuse this field mapping by passing
 * its own namespace and element name to the protected constructor.
 */
package jp.co.valvidex.bruebox_xsd;

import java.util.Hashtable;

import org.ksoap2.deserialization.Deserializable;
import org.ksoap2.deserialization.KSoap2Utils;
import org.ksoap2.serialization.AttributeContainer;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;

public class StatusRequestType extends SoapObject implements Deserializable {
  private String id;
  private String seqNo;
  private String sessionID;
  private StatusOptionType option;
  private RequireVerificationType requireVerification;

  public StatusRequestType() {
    super("http://www.valvidex.co.jp/bruebox.xsd", "StatusRequestType");
  }

  /**
   * Lets a subclass keep these fields under its own namespace and element name.
   */
  protected StatusRequestType(String ns, String name) {
    super(ns, name);
  }

  public void fromSoapResponse(AttributeContainer r) {
    fromSoapResponse(this, r);
  }

  /**
   * Takes the target object separately from this, so a subclass can fill itself through the same
   * mapping. Child elements are looked up on the container cast to SoapObject, so the argument
   * must be one. When Option or RequireVerification is absent, the lookup gives null and the field
   * is set to null rather than to an empty child. Otherwise a fresh child object is filled from
   * that nested element.
   */
  protected void fromSoapResponse(StatusRequestType __obj, AttributeContainer __r) {
    __obj.setId(KSoap2Utils.getString(__r, "Id"));
    __obj.setSeqNo(KSoap2Utils.getString(__r, "SeqNo"));
    __obj.setSessionID(KSoap2Utils.getString(__r, "SessionID"));
    {
      Object __v = KSoap2Utils.getProperty((SoapObject) __r, "Option");
      StatusOptionType __o = __v == null? null:(StatusOptionType)KSoap2Utils.getObject(new StatusOptionType(), (AttributeContainer) __v);
      __obj.setOption(__o);
    }
    {
      Object __v = KSoap2Utils.getProperty((SoapObject) __r, "RequireVerification");
      RequireVerificationType __o = __v == null? null:(RequireVerificationType)KSoap2Utils.getObject(new RequireVerificationType(), (AttributeContainer) __v);
      __obj.setRequireVerification(__o);
    }
  }

  /**
   * The index order here must match getPropertyInfo and the count of 5: index 3 is Option and
   * index 4 is RequireVerification. Any other index returns null.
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
    case 4: 
      return requireVerification;
    }
    return null;
  }

  public int getPropertyCount() {
    return 5;
  }

  public void setProperty(int index, Object value) {
  }

  /**
   * Describes each index with its element name, Java type and namespace. An index outside 0 to 4
   * leaves info as it was passed in.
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
      info.type = StatusOptionType.class;
      info.namespace = "http://www.valvidex.co.jp/bruebox.xsd";
      break;
    case 4: 
      info.name = "RequireVerification";
      info.type = RequireVerificationType.class;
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

  public StatusOptionType getOption() {
    return option;
  }

  public void setOption(StatusOptionType option) {
    this.option = option;
  }

  public RequireVerificationType getRequireVerification() {
    return requireVerification;
  }

  public void setRequireVerification(RequireVerificationType requireVerification) {
    this.requireVerification = requireVerification;
  }

  @Override
  public String toString() {
    return "StatusRequestType [id=" + id + ", seqNo=" + seqNo + ", sessionID=" + sessionID
        + ", option=" + option + ", requireVerification=" + requireVerification + "]";
  }
}

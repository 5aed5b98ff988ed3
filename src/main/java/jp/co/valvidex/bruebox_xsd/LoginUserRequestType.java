/*
 * Models a login request made of Id, SeqNo and User strings, with no attributes of its own.
 * fromSoapResponse copies each string from a kSOAP object. The indexed property methods expose the
 * same three elements, in the same order, for serialization.
 */
package jp.co.valvidex.bruebox_xsd;

import java.util.Hashtable;

import org.ksoap2.deserialization.Deserializable;
import org.ksoap2.deserialization.KSoap2Utils;
import org.ksoap2.serialization.AttributeContainer;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;

public class LoginUserRequestType extends SoapObject implements Deserializable {
  private String id;
  private String seqNo;
  private String user;

  public LoginUserRequestType() {
    super("http://www.valvidex.co.jp/bruebox.xsd", "LoginUserRequestType");
  }

  protected LoginUserRequestType(String namespace, String name) {
    super(namespace, name);
  }

  @Override
  public void fromSoapResponse(AttributeContainer container) {
    fromSoapResponse(this, container);
  }

  /**
   * Target passed separately so LoginUserRequest can run this on itself. Each value is whatever
   * KSoap2Utils.getString returns for that element name.
   */
  protected void fromSoapResponse(LoginUserRequestType obj, AttributeContainer container) {
    obj.setId(KSoap2Utils.getString(container, "Id"));
    obj.setSeqNo(KSoap2Utils.getString(container, "SeqNo"));
    obj.setUser(KSoap2Utils.getString(container, "User"));
  }

  @Override
  public Object getProperty(int index) {
    // Indices 0 to 2 line up with getPropertyInfo and the count of 3; any other index gives null.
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
  public int getPropertyCount() {
    return 3;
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

  @Override
  public void setProperty(int index, Object value) {
  }

  @Override
  public void getPropertyInfo(int index, Hashtable properties, PropertyInfo info) {
    // Each name and namespace here is the element name written for the value at the same index in
    // getProperty. Reordering one method without the other would mislabel values.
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
    return "LoginUserRequestType [id=" + id + ", seqNo=" + seqNo + ", user=" + user + "]";
  }
}

/*
 * Holds an integer Code and an array of DevStatus child objects. fromSoapResponse fills them from
 * a received container, and they are exposed to serialization as two indexed properties in the
 * bruebox.xsd namespace.
 */
package jp.co.valvidex.bruebox_xsd;

import java.util.Arrays;
import java.util.Hashtable;
import java.util.List;

import org.ksoap2.deserialization.Deserializable;
import org.ksoap2.deserialization.KSoap2Utils;
import org.ksoap2.serialization.AttributeContainer;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;

public class StatusType extends SoapObject implements Deserializable {
  private int code;
  private DevStatusType[] devStatus;

  public StatusType() {
    super("http://www.valvidex.co.jp/bruebox.xsd", "StatusType");
  }

  protected StatusType(String ns, String name) {
    super(ns, name);
  }

  public void fromSoapResponse(AttributeContainer r) {
    fromSoapResponse(this, r);
  }

  /**
   * The array is sized to the list first. Each DevStatus item then becomes a fresh DevStatusType
   * at the same position, in list order. Each item is cast to AttributeContainer, so an item of
   * any other kind throws ClassCastException.
   */
  protected void fromSoapResponse(StatusType __obj, AttributeContainer __r) {
    __obj.setCode(KSoap2Utils.getInteger(__r, "Code"));
    {
      List<Object> __vs = KSoap2Utils.getObjectList((SoapObject) __r, "DevStatus");
      DevStatusType[] __objs = new DevStatusType[__vs.size()];
      for (int i = 0; i < __objs.length; i++) {
        DevStatusType __o = (DevStatusType)KSoap2Utils.getObject(new DevStatusType(), (AttributeContainer) __vs.get(i));
        __objs[i] = __o;
      }
      __obj.setDevStatus(__objs);
    }
  }

  /**
   * Index 0 returns the code boxed as an Integer, and index 1 returns the array itself. The order
   * must match getPropertyInfo and the count of 2.
   */
  public Object getProperty(int index) {
    switch (index) {
    case 0: 
      return code;
    case 1: 
      return devStatus;
    }
    return null;
  }

  public int getPropertyCount() {
    return 2;
  }

  public void setProperty(int index, Object value) {
  }

  public void getPropertyInfo(int index, Hashtable properties, PropertyInfo info) {
    switch (index) {
    case 0: 
      info.name = "Code";
      info.type = int.class;
      info.namespace = "http://www.valvidex.co.jp/bruebox.xsd";
      break;
    case 1: 
      info.name = "DevStatus";
      info.type = DevStatusType[].class;
      info.namespace = "http://www.valvidex.co.jp/bruebox.xsd";
      break;
    }
  }

  public int getCode() {
    return code;
  }

  public void setCode(int code) {
    this.code = code;
  }

  public DevStatusType[] getDevStatus() {
    return devStatus;
  }

  public void setDevStatus(DevStatusType[] devStatus) {
    this.devStatus = devStatus;
  }

  @Override
  public String toString() {
    // Arrays.toString prints each device entry in turn, or null when the array is unset.
    return "StatusType [code=" + code + ", devStatus=" + Arrays.toString(devStatus) + "]";
  }
}

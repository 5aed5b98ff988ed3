/*
 * Gives the UnLockUnitResponseType fields the element name UnLockUnitResponse. fromSoapResponse
 * fills this object itself through the inherited protected mapping.
 */
package jp.co.valvidex.bruebox_xsd;

import org.ksoap2.serialization.AttributeContainer;

public class UnLockUnitResponse extends UnLockUnitResponseType {
  public UnLockUnitResponse() {
    super("http://www.valvidex.co.jp/bruebox.xsd", "UnLockUnitResponse");
  }

  protected UnLockUnitResponse(String ns, String name) {
    super(ns, name);
  }

  public void fromSoapResponse(AttributeContainer r) {
    fromSoapResponse(this, r);
  }
}

/*
 * Gives the UnLockUnitRequestType fields the element name UnLockUnitRequest. Reading fills this
 * object through the inherited field mapping.
 */
package jp.co.valvidex.bruebox_xsd;

import org.ksoap2.serialization.AttributeContainer;

public class UnLockUnitRequest extends UnLockUnitRequestType {
  public UnLockUnitRequest() {
    super("http://www.valvidex.co.jp/bruebox.xsd", "UnLockUnitRequest");
  }

  protected UnLockUnitRequest(String ns, String name) {
    super(ns, name);
  }

  public void fromSoapResponse(AttributeContainer r) {
    fromSoapResponse(this, r);
  }
}

/*
 * Gives LockUnitResponseType's fields and parsing the LockUnitResponse element name.
 * fromSoapResponse hands this object to the inherited parser.
 */
package jp.co.valvidex.bruebox_xsd;

import org.ksoap2.serialization.AttributeContainer;

public class LockUnitResponse extends LockUnitResponseType {
  public LockUnitResponse() {
    super("http://www.valvidex.co.jp/bruebox.xsd", "LockUnitResponse");
  }

  protected LockUnitResponse(String namespace, String name) {
    super(namespace, name);
  }

  @Override
  public void fromSoapResponse(AttributeContainer container) {
    fromSoapResponse(this, container);
  }
}

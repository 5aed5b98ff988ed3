/*
 * Binds the LockUnitRequest element name to the fields and parsing of LockUnitRequestType.
 * fromSoapResponse passes this object to the inherited parser.
 */
package jp.co.valvidex.bruebox_xsd;

import org.ksoap2.serialization.AttributeContainer;

public class LockUnitRequest extends LockUnitRequestType {
  public LockUnitRequest() {
    super("http://www.valvidex.co.jp/bruebox.xsd", "LockUnitRequest");
  }

  protected LockUnitRequest(String namespace, String name) {
    super(namespace, name);
  }

  @Override
  public void fromSoapResponse(AttributeContainer container) {
    fromSoapResponse(this, container);
  }
}

/*
 * Reuses LoginUserRequestType's Id, SeqNo and User handling under the LoginUserRequest element
 * name. It parses into this object through the inherited method.
 */
package jp.co.valvidex.bruebox_xsd;

import org.ksoap2.serialization.AttributeContainer;

public class LoginUserRequest extends LoginUserRequestType {
  public LoginUserRequest() {
    super("http://www.valvidex.co.jp/bruebox.xsd", "LoginUserRequest");
  }

  protected LoginUserRequest(String namespace, String name) {
    super(namespace, name);
  }

  @Override
  public void fromSoapResponse(AttributeContainer container) {
    fromSoapResponse(this, container);
  }
}

/*
 * Puts LoginUserResponseType's fields and parsing under the LoginUserResponse element name.
 * fromSoapResponse passes this object to the inherited parser so it fills itself.
 */
package jp.co.valvidex.bruebox_xsd;

import org.ksoap2.serialization.AttributeContainer;

public class LoginUserResponse extends LoginUserResponseType {
  public LoginUserResponse() {
    super("http://www.valvidex.co.jp/bruebox.xsd", "LoginUserResponse");
  }

  protected LoginUserResponse(String namespace, String name) {
    super(namespace, name);
  }

  @Override
  public void fromSoapResponse(AttributeContainer container) {
    fromSoapResponse(this, container);
  }
}

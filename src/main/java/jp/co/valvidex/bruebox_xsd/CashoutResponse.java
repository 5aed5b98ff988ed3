/*
 * Presents the cash-out reply under the CashoutResponse element name; CashoutResponseType does all
 * field, property and result-attribute handling.
 */
package jp.co.valvidex.bruebox_xsd;

import org.ksoap2.serialization.AttributeContainer;

public class CashoutResponse extends CashoutResponseType { 

  public CashoutResponse() {
      super("http://www.valvidex.co.jp/bruebox.xsd", "CashoutResponse");
  }

  protected CashoutResponse(String namespace, String name) {
      super(namespace, name);
  }

  public void fromSoapResponse(AttributeContainer source) {
      fromSoapResponse(this, source);
  }


}

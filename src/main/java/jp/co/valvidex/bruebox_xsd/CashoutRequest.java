/*
 * Carries the cash-out request fields under the CashoutRequest element name; CashoutRequestType
 * does all the mapping and property listing.
 */
package jp.co.valvidex.bruebox_xsd;

import org.ksoap2.serialization.AttributeContainer;

public class CashoutRequest extends CashoutRequestType { 

  public CashoutRequest() {
      super("http://www.valvidex.co.jp/bruebox.xsd", "CashoutRequest");
  }

  protected CashoutRequest(String namespace, String name) {
      super(namespace, name);
  }

  public void fromSoapResponse(AttributeContainer source) {
      fromSoapResponse(this, source);
  }


}

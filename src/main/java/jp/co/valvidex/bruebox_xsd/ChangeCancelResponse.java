/*
 * Gives the change-cancel reply the ChangeCancelResponse element name and fills itself through the
 * protected fromSoapResponse inherited from ChangeCancelResponseType.
 */
package jp.co.valvidex.bruebox_xsd;

import org.ksoap2.serialization.AttributeContainer;

public class ChangeCancelResponse extends ChangeCancelResponseType { 

  public ChangeCancelResponse() {
      super("http://www.valvidex.co.jp/bruebox.xsd", "ChangeCancelResponse");
  }

  protected ChangeCancelResponse(String namespace, String name) {
      super(namespace, name);
  }

  public void fromSoapResponse(AttributeContainer source) {
      fromSoapResponse(this, source);
  }


}

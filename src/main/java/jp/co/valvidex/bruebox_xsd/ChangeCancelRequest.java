/*
 * Carries the change-cancel request fields under the ChangeCancelRequest element name;
 * ChangeCancelRequestType supplies the Id, SeqNo and SessionID mapping.
 */
package jp.co.valvidex.bruebox_xsd;

import org.ksoap2.serialization.AttributeContainer;

public class ChangeCancelRequest extends ChangeCancelRequestType { 

  public ChangeCancelRequest() {
      super("http://www.valvidex.co.jp/bruebox.xsd", "ChangeCancelRequest");
  }

  protected ChangeCancelRequest(String namespace, String name) {
      super(namespace, name);
  }

  public void fromSoapResponse(AttributeContainer source) {
      fromSoapResponse(this, source);
  }


}

/*
 * Gives the StatusResponseType fields the element name StatusResponse. Reading reuses the
 * inherited mapping and fills this object itself.
 */
package jp.co.valvidex.bruebox_xsd;

import org.ksoap2.serialization.AttributeContainer;

public class StatusResponse extends StatusResponseType {
  public StatusResponse() {
    super("http://www.valvidex.co.jp/bruebox.xsd", "StatusResponse");
  }

  protected StatusResponse(String ns, String name) {
    super(ns, name);
  }

  public void fromSoapResponse(AttributeContainer r) {
    fromSoapResponse(this, r);
  }
}

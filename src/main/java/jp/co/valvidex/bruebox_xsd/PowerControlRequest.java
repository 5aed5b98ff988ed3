/*
 * Top-level PowerControlRequest element that uses PowerControlRequestType's fields and parsing
 * under its own element name.
 */
package jp.co.valvidex.bruebox_xsd;

import org.ksoap2.serialization.AttributeContainer;

public class PowerControlRequest extends PowerControlRequestType {

	public PowerControlRequest() {
		super("http://www.valvidex.co.jp/bruebox.xsd", "PowerControlRequest");
	}
	
	protected PowerControlRequest(String namespace, String name) {
		super(namespace, name);
	}
	
	public void fromSoapResponse(AttributeContainer container) {
		fromSoapResponse(this, container);
	}
}

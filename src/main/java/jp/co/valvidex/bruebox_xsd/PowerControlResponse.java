/*
 * Top-level PowerControlResponse element that inherits all fields and parsing from
 * PowerControlResponseType and supplies only its own element name.
 */
package jp.co.valvidex.bruebox_xsd;

import org.ksoap2.serialization.AttributeContainer;

public class PowerControlResponse extends PowerControlResponseType {

	public PowerControlResponse() {
		super("http://www.valvidex.co.jp/bruebox.xsd", "PowerControlResponse");
	}
	
	protected PowerControlResponse(String namespace, String name) {
		super(namespace, name);
	}
	
	public void fromSoapResponse(AttributeContainer container) {
		fromSoapResponse(this, container);
	}
}

/*
 * Top-level OpenExitCoverResponse element. It has the same fields, attribute handling and parsing
 * as OpenExitCoverResponseType; only the element name given to the SOAP object differs.
 */
package jp.co.valvidex.bruebox_xsd;

import org.ksoap2.serialization.AttributeContainer;

public class OpenExitCoverResponse extends OpenExitCoverResponseType {

	public OpenExitCoverResponse() {
		super("http://www.valvidex.co.jp/bruebox.xsd", "OpenExitCoverResponse");
	}
	
	protected OpenExitCoverResponse(String namespace, String name) {
		super(namespace, name);
	}
	
	public void fromSoapResponse(AttributeContainer container) {
		fromSoapResponse(this, container);
	}
}

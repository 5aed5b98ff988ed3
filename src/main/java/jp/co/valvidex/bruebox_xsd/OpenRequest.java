/*
 * Top-level OpenRequest element that reuses every field and the parsing of OpenRequestType under
 * its own element name.
 */
package jp.co.valvidex.bruebox_xsd;

import org.ksoap2.serialization.AttributeContainer;

public class OpenRequest extends OpenRequestType {

	public OpenRequest() {
		super("http://www.valvidex.co.jp/bruebox.xsd", "OpenRequest");
	}
	
	protected OpenRequest(String namespace, String name) {
		super(namespace, name);
	}
	
	public void fromSoapResponse(AttributeContainer container) {
		fromSoapResponse(this, container);
	}
}

/*
 * Top-level OpenResponse element that inherits OpenResponseType's four elements and result
 * attribute and changes only the element name.
 */
package jp.co.valvidex.bruebox_xsd;

import org.ksoap2.serialization.AttributeContainer;

public class OpenResponse extends OpenResponseType {

	public OpenResponse() {
		super("http://www.valvidex.co.jp/bruebox.xsd", "OpenResponse");
	}
	
	protected OpenResponse(String namespace, String name) {
		super(namespace, name);
	}
	
	public void fromSoapResponse(AttributeContainer container) {
		fromSoapResponse(this, container);
	}
}

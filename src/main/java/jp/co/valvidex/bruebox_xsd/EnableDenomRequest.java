/*
 * Same fields and parsing as EnableDenomRequestType, but constructed under the element name
 * EnableDenomRequest rather than the type name.
 */
package jp.co.valvidex.bruebox_xsd;

import org.ksoap2.serialization.AttributeContainer;

public class EnableDenomRequest extends EnableDenomRequestType {

	public EnableDenomRequest() {
		super("http://www.valvidex.co.jp/bruebox.xsd", "EnableDenomRequest");
	}
	
	protected EnableDenomRequest(String namespace, String name) {
		super(namespace, name);
	}
	
	
	
	@Override
	public void fromSoapResponse(AttributeContainer soapResponseContainer) {
		fromSoapResponse(this, soapResponseContainer);
	}
	
}

/*
 * Same fields and parsing as EnableDenomResponseType, but constructed under the element name
 * EnableDenomResponse rather than the type name.
 */
package jp.co.valvidex.bruebox_xsd;

import org.ksoap2.serialization.AttributeContainer;

public class EnableDenomResponse extends EnableDenomResponseType {

	public EnableDenomResponse() {
		super("http://www.valvidex.co.jp/bruebox.xsd", "EnableDenomResponse");
	}
	
	protected EnableDenomResponse(String namespace, String name) {
		super(namespace, name);
	}
	
	
	
	@Override
	public void fromSoapResponse(AttributeContainer soapResponseContainer) {
		fromSoapResponse(this, soapResponseContainer);
	}
	
}

/*
 * Same fields and parsing as DisableDenomResponseType, but constructed under the element name
 * DisableDenomResponse rather than the type name.
 */
package jp.co.valvidex.bruebox_xsd;

import org.ksoap2.serialization.AttributeContainer;

public class DisableDenomResponse extends DisableDenomResponseType {

	public DisableDenomResponse() {
		super("http://www.valvidex.co.jp/bruebox.xsd", "DisableDenomResponse");
	}
	
	protected DisableDenomResponse(String namespace, String name) {
		super(namespace, name);
	}
	
	
	
	@Override
	public void fromSoapResponse(AttributeContainer soapResponseContainer) {
		fromSoapResponse(this, soapResponseContainer);
	}
	
}

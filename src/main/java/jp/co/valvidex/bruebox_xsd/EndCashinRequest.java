/*
 * Same fields and parsing as EndCashinRequestType, but constructed under the element name
 * EndCashinRequest rather than the type name.
 */
package jp.co.valvidex.bruebox_xsd;

import org.ksoap2.serialization.AttributeContainer;

public class EndCashinRequest extends EndCashinRequestType {

	public EndCashinRequest() {
		super("http://www.valvidex.co.jp/bruebox.xsd", "EndCashinRequest");
	}
	
	protected EndCashinRequest(String namespace, String name) {
		super(namespace, name);
	}
	
	
	
	@Override
	public void fromSoapResponse(AttributeContainer soapResponseContainer) {
		fromSoapResponse(this, soapResponseContainer);
	}
	
}

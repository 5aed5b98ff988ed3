/*
 * Element-named form of EndCashinResponseType; it is constructed as EndCashinResponse and parses
 * through the parent's protected fromSoapResponse.
 */
package jp.co.valvidex.bruebox_xsd;

import org.ksoap2.serialization.AttributeContainer;

public class EndCashinResponse extends EndCashinResponseType {

	public EndCashinResponse() {
		super("http://www.valvidex.co.jp/bruebox.xsd", "EndCashinResponse");
	}
	
	protected EndCashinResponse(String namespace, String name) {
		super(namespace, name);
	}
	
	
	
	@Override
	public void fromSoapResponse(AttributeContainer soapResponseContainer) {
		fromSoapResponse(this, soapResponseContainer);
	}
	
}

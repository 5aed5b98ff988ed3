/*
 * Sends the RegisterEventRequestType fields under the element name RegisterEventRequest, and fills
 * itself through the parent's protected fromSoapResponse.
 */
package jp.co.valvidex.bruebox_xsd;

import org.ksoap2.serialization.AttributeContainer;

public class RegisterEventRequest extends RegisterEventRequestType {

	public RegisterEventRequest() {
		super("http://www.valvidex.co.jp/bruebox.xsd", "RegisterEventRequest");
	}
	
	protected RegisterEventRequest(String namespace, String name) {
		super(namespace, name);
	}
	
	@Override
	public void fromSoapResponse(AttributeContainer source) {
		fromSoapResponse(this, source);
	}

}

/*
 * Gives the RegisterEventResponseType fields the element name RegisterEventResponse, and passes
 * itself to the parent's protected fill method when it reads a response.
 */
package jp.co.valvidex.bruebox_xsd;

import org.ksoap2.serialization.AttributeContainer;

public class RegisterEventResponse extends RegisterEventResponseType {

	public RegisterEventResponse() {
		super("http://www.valvidex.co.jp/bruebox.xsd", "RegisterEventResponse");
	}
	
	protected RegisterEventResponse(String namespace, String name) {
		super(namespace, name);
	}
	
	@Override
	public void fromSoapResponse(AttributeContainer source) {
		fromSoapResponse(this, source);
	}

}

/*
 * Sends the ReleaseRequestType fields under the element name ReleaseRequest, and fills itself
 * through the parent's protected fromSoapResponse.
 */
package jp.co.valvidex.bruebox_xsd;

import org.ksoap2.serialization.AttributeContainer;

public class ReleaseRequest extends ReleaseRequestType {

	public ReleaseRequest() {
		super("http://www.valvidex.co.jp/bruebox.xsd", "ReleaseRequest");
	}
	
	protected ReleaseRequest(String namespace, String name) {
		super(namespace, name);
	}
	
	@Override
	public void fromSoapResponse(AttributeContainer source) {
		fromSoapResponse(this, source);
	}

}

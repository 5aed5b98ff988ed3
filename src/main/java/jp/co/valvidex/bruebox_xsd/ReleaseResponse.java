/*
 * Names the element ReleaseResponse on top of ReleaseResponseType, and passes itself and the
 * source to the inherited two-argument fromSoapResponse.
 */
package jp.co.valvidex.bruebox_xsd;

import org.ksoap2.serialization.AttributeContainer;

public class ReleaseResponse extends ReleaseResponseType {

	public ReleaseResponse() {
		super("http://www.valvidex.co.jp/bruebox.xsd", "ReleaseResponse");
	}
	
	protected ReleaseResponse(String namespace, String name) {
		super(namespace, name);
	}
	
	@Override
	public void fromSoapResponse(AttributeContainer source) {
		fromSoapResponse(this, source);
	}

}

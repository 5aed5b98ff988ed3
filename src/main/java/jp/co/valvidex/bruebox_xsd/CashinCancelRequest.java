/*
 * Gives the CashinCancelRequestType fields the element name CashinCancelRequest, and parses a
 * response through the inherited fromSoapResponse with itself as the target.
 */
package jp.co.valvidex.bruebox_xsd;

import org.ksoap2.serialization.AttributeContainer;

@SuppressWarnings("serial")
public class CashinCancelRequest extends CashinCancelRequestType {

	public CashinCancelRequest() {
		super("http://www.valvidex.co.jp/bruebox.xsd", "CashinCancelRequest");
	}

	protected CashinCancelRequest(final String namespace, final String name) {
		super(namespace, name);
	}

	@Override
	public void fromSoapResponse(final AttributeContainer container) {
		fromSoapResponse(this, container);
	}

}

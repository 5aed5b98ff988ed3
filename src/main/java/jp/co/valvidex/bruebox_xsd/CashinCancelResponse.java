/*
 * Gives the CashinCancelResponseType content the element name CashinCancelResponse in the same
 * namespace, and fills itself from a SOAP response through the inherited fromSoapResponse.
 */
package jp.co.valvidex.bruebox_xsd;

import org.ksoap2.serialization.AttributeContainer;

@SuppressWarnings("serial")
public class CashinCancelResponse extends CashinCancelResponseType {

	public CashinCancelResponse() {
		super("http://www.valvidex.co.jp/bruebox.xsd", "CashinCancelResponse");
	}

	protected CashinCancelResponse(final String namespace, final String name) {
		super(namespace, name);
	}

	@Override
	public void fromSoapResponse(final AttributeContainer container) {
		fromSoapResponse(this, container);
	}

}

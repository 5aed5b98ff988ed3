/*
 * Binds the SetExchangeRateRequest element name, under the shared namespace, to
 * SetExchangeRateRequestType; fromSoapResponse passes this to the superclass's two-argument parser
 * to reuse its field mapping.
 */
package jp.co.valvidex.bruebox_xsd;

import org.ksoap2.serialization.AttributeContainer;

public class SetExchangeRateRequest extends SetExchangeRateRequestType {

	public SetExchangeRateRequest () {
		this("http://www.valvidex.co.jp/bruebox.xsd", "SetExchangeRateRequest");
	}

	protected SetExchangeRateRequest (String namespace, String name) {
		super(namespace, name);
	}

	@Override
	public void fromSoapResponse (AttributeContainer request) {
		fromSoapResponse(this, request);
	}
}

/*
 * Binds the SetExchangeRateResponse element name, under the shared namespace, to
 * SetExchangeRateResponseType; fromSoapResponse passes this to the superclass's two-argument
 * parser to reuse its field mapping.
 */
package jp.co.valvidex.bruebox_xsd;

import org.ksoap2.serialization.AttributeContainer;

public class SetExchangeRateResponse extends SetExchangeRateResponseType {

	public SetExchangeRateResponse () {
		this("http://www.valvidex.co.jp/bruebox.xsd", "SetExchangeRateResponse");
	}

	protected SetExchangeRateResponse (String namespace, String name) {
		super(namespace, name);
	}

	@Override
	public void fromSoapResponse (AttributeContainer request) {
		fromSoapResponse(this, request);
	}
}

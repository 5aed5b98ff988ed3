/*
 * Binds the StartCashinRequest element name, under the shared namespace, to
 * StartCashinRequestType, and sends fromSoapResponse through the superclass's two-argument parser
 * with this.
 */
package jp.co.valvidex.bruebox_xsd;

import org.ksoap2.serialization.AttributeContainer;

public class StartCashinRequest extends StartCashinRequestType {

	public StartCashinRequest () {
		this("http://www.valvidex.co.jp/bruebox.xsd", "StartCashinRequest");
	}

	protected StartCashinRequest (String namespace, String name) {
		super(namespace, name);
	}

	@Override
	public void fromSoapResponse (AttributeContainer request) {
		fromSoapResponse(this, request);
	}
}

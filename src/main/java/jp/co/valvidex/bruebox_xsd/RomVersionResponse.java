/*
 * Binds the RomVersionResponse element name, under the shared namespace, to
 * RomVersionResponseType, and reuses its parsing by passing this to it.
 */
package jp.co.valvidex.bruebox_xsd;

import org.ksoap2.serialization.AttributeContainer;

public class RomVersionResponse extends RomVersionResponseType {

	public RomVersionResponse () {
		this("http://www.valvidex.co.jp/bruebox.xsd", "RomVersionResponse");
	}

	protected RomVersionResponse (String namespace, String name) {
		super(namespace, name);
	}


	@Override
	public void fromSoapResponse (AttributeContainer request) {
		fromSoapResponse(this, request);
	}
}

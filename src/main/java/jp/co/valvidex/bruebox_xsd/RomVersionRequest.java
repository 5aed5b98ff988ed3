/*
 * Binds the RomVersionRequest element name, under the shared namespace, to the
 * RomVersionRequestType fields, and reuses that class's parsing by passing this to it.
 */
package jp.co.valvidex.bruebox_xsd;

import org.ksoap2.serialization.AttributeContainer;

public class RomVersionRequest extends RomVersionRequestType {

	public RomVersionRequest () {
		this("http://www.valvidex.co.jp/bruebox.xsd", "RomVersionRequest");
	}

	protected RomVersionRequest (String namespace, String name) {
		super(namespace, name);
	}

	@Override
	public void fromSoapResponse (AttributeContainer request) {
		fromSoapResponse(this, request);
	}
}

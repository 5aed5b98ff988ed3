/*
 * Response element for a cassette replenishment start. It keeps every field of its parent type and
 * changes only the element name given to SoapObject.
 */
package jp.co.valvidex.bruebox_xsd;

import org.ksoap2.serialization.AttributeContainer;

public class StartReplenishmentFromCassetteResponse extends StartReplenishmentFromCassetteResponseType {

	/**
	 * Sets the element name to StartReplenishmentFromCassetteResponse in the schema namespace.
	 */
	public StartReplenishmentFromCassetteResponse() {
		super("http://www.valvidex.co.jp/bruebox.xsd",
				"StartReplenishmentFromCassetteResponse");
	}

	protected StartReplenishmentFromCassetteResponse(String namespace,
			String name) {
		super(namespace, name);
	}

	public void fromSoapResponse(AttributeContainer obj) {
		fromSoapResponse(this, obj);
	}
}

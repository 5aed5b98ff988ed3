/*
 * Request element for starting replenishment from a cassette. It keeps the parent type's Id, SeqNo
 * and SessionID fields and changes only the element name passed to SoapObject.
 */
package jp.co.valvidex.bruebox_xsd;

import org.ksoap2.serialization.AttributeContainer;

public class StartReplenishmentFromCassetteRequest extends StartReplenishmentFromCassetteRequestType {

	/**
	 * Sets the element name to StartReplenishmentFromCassetteRequest in the schema namespace.
	 */
	public StartReplenishmentFromCassetteRequest() {
		super("http://www.valvidex.co.jp/bruebox.xsd",
				"StartReplenishmentFromCassetteRequest");
	}

	protected StartReplenishmentFromCassetteRequest(String namespace,
			String name) {
		super(namespace, name);
	}

	public void fromSoapResponse(AttributeContainer obj) {
		fromSoapResponse(this, obj);
	}
}

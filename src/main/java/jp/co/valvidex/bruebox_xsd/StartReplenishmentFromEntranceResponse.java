/*
 * Response element for an entrance replenishment start. It keeps every field of its parent type
 * and changes only the element name given to SoapObject.
 */
package jp.co.valvidex.bruebox_xsd;

import org.ksoap2.serialization.AttributeContainer;

public class StartReplenishmentFromEntranceResponse extends StartReplenishmentFromEntranceResponseType {

	/**
	 * Sets the element name to StartReplenishmentFromEntranceResponse in the schema namespace.
	 */
	public StartReplenishmentFromEntranceResponse() {
		super("http://www.valvidex.co.jp/bruebox.xsd",
				"StartReplenishmentFromEntranceResponse");
	}

	protected StartReplenishmentFromEntranceResponse(String namespace,
			String name) {
		super(namespace, name);
	}

	public void fromSoapResponse(AttributeContainer obj) {
		fromSoapResponse(this, obj);
	}
}

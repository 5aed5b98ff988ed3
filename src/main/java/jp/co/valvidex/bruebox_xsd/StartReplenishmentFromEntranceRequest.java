/*
 * Request element for starting replenishment from the entrance. It keeps the parent type's Id,
 * SeqNo and SessionID fields and changes only the element name passed to SoapObject.
 */
package jp.co.valvidex.bruebox_xsd;

import org.ksoap2.serialization.AttributeContainer;

public class StartReplenishmentFromEntranceRequest extends StartReplenishmentFromEntranceRequestType {

	/**
	 * Sets the element name to StartReplenishmentFromEntranceRequest in the schema namespace.
	 */
	public StartReplenishmentFromEntranceRequest() {
		super("http://www.valvidex.co.jp/bruebox.xsd",
				"StartReplenishmentFromEntranceRequest");
	}

	protected StartReplenishmentFromEntranceRequest(String namespace,
			String name) {
		super(namespace, name);
	}

	public void fromSoapResponse(AttributeContainer obj) {
		fromSoapResponse(this, obj);
	}
}

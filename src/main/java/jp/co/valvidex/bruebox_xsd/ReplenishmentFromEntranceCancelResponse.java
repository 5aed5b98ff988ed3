/*
 * Gives the ReplenishmentFromEntranceCancelResponse element name to the parsing, properties and
 * result attribute inherited from ReplenishmentFromEntranceCancelResponseType, delegating to the
 * inherited two-argument fromSoapResponse.
 */
package jp.co.valvidex.bruebox_xsd;

import org.ksoap2.serialization.AttributeContainer;

public class ReplenishmentFromEntranceCancelResponse extends ReplenishmentFromEntranceCancelResponseType {


	public ReplenishmentFromEntranceCancelResponse() {
		super("http://www.valvidex.co.jp/bruebox.xsd", "ReplenishmentFromEntranceCancelResponse");
	}

	protected ReplenishmentFromEntranceCancelResponse(String namespace, String name) {
		super(namespace, name);
	}

	@Override
	public void fromSoapResponse(AttributeContainer response) {
		fromSoapResponse(this, response);
	}
}

/*
 * Binds the ReplenishmentFromEntranceCancelRequest element name in the bruebox namespace to the
 * fields and parsing inherited from ReplenishmentFromEntranceCancelRequestType, reusing that
 * parsing unchanged.
 */
package jp.co.valvidex.bruebox_xsd;

import org.ksoap2.serialization.AttributeContainer;

public class ReplenishmentFromEntranceCancelRequest extends ReplenishmentFromEntranceCancelRequestType {


	public ReplenishmentFromEntranceCancelRequest() {
		super("http://www.valvidex.co.jp/bruebox.xsd", "ReplenishmentFromEntranceCancelRequest");
	}

	protected ReplenishmentFromEntranceCancelRequest(String namespace, String name) {
		super(namespace, name);
	}

	@Override
	public void fromSoapResponse(AttributeContainer response) {
		fromSoapResponse(this, response);
	}
}

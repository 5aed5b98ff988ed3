/*
 * Names the counter clear result element CounterClearResponse while inheriting all fields and
 * result attribute handling from CounterClearResponseType.
 */
package jp.co.valvidex.bruebox_xsd;

import org.ksoap2.serialization.AttributeContainer;

public class CounterClearResponse extends CounterClearResponseType {
	
	public CounterClearResponse() {
		super("http://www.valvidex.co.jp/bruebox.xsd", "CounterClearResponse");
	}
	
	protected CounterClearResponse(String namespace, String name) {
		super(namespace, name);
	}

	@Override
	public void fromSoapResponse(AttributeContainer soapResponse) {
		fromSoapResponse(this, soapResponse);
	}
	
}

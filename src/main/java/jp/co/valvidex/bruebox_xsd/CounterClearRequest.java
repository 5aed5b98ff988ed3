/*
 * Names the counter clear request element CounterClearRequest while reusing every field and
 * property slot of CounterClearRequestType, and decodes received data into itself.
 */
package jp.co.valvidex.bruebox_xsd;

import org.ksoap2.serialization.AttributeContainer;

/**
 * 「金庫内枚数クリア」パラメータ
 */
public class CounterClearRequest extends CounterClearRequestType {
	
	public CounterClearRequest() {
		super("http://www.valvidex.co.jp/bruebox.xsd", "CounterClearRequest");
	}
	
	protected CounterClearRequest(String namespace, String name) {
		super(namespace, name);
	}

	@Override
	public void fromSoapResponse(AttributeContainer soapResponse) {
		fromSoapResponse(this, soapResponse);
	}
	
}

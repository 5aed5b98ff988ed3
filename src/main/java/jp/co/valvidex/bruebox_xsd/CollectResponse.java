/*
 * Names the collect result element CollectResponse while inheriting every field, property slot and
 * result attribute rule from CollectResponseType, and decodes received data into itself.
 */
package jp.co.valvidex.bruebox_xsd;

import org.ksoap2.serialization.AttributeContainer;

/**
 * 「回収」結果
 */
public class CollectResponse extends CollectResponseType {
	
	public CollectResponse() {
		super("http://www.valvidex.co.jp/bruebox.xsd", "CollectResponse");
	}
	
	protected CollectResponse(String namespace, String name) {
		super(namespace, name);
	}

	@Override
	public void fromSoapResponse(AttributeContainer soapResponse) {
		fromSoapResponse(this, soapResponse);
	}
	
}

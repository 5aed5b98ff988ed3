/*
 * Request element for a status query. It reuses StatusRequestType and changes only the element
 * name given to SoapObject.
 */
package jp.co.valvidex.bruebox_xsd;

import org.ksoap2.serialization.AttributeContainer;

public class StatusRequest extends StatusRequestType {

	public StatusRequest() {
		super("http://www.valvidex.co.jp/bruebox.xsd",
				"StatusRequest");
	}

	protected StatusRequest(String namespace,
			String name) {
		super(namespace, name);
	}

	public void fromSoapResponse(AttributeContainer obj) {
		fromSoapResponse(this, obj);
	}
}

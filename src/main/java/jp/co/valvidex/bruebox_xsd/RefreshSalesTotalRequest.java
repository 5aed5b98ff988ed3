/*
 * Gives the RefreshSalesTotalRequestType fields the element name RefreshSalesTotalRequest in the
 * bruebox namespace, and reuses the parent's serialization and its field-by-field fill.
 */
package jp.co.valvidex.bruebox_xsd;

import org.ksoap2.serialization.AttributeContainer;

public class RefreshSalesTotalRequest extends RefreshSalesTotalRequestType {

	public RefreshSalesTotalRequest() {
		super("http://www.valvidex.co.jp/bruebox.xsd", "RefreshSalesTotalRequest");
	}
	
	protected RefreshSalesTotalRequest(String namespace, String name) {
		super(namespace, name);
	}
	
	@Override
	public void fromSoapResponse(AttributeContainer source) {
		fromSoapResponse(this, source);
	}

}

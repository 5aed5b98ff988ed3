/*
 * Gives the RefreshSalesTotalResponseType fields the element name RefreshSalesTotalResponse. Its
 * fromSoapResponse hands this object to the parent's protected fill method, which reads Id, SeqNo,
 * User and result.
 */
package jp.co.valvidex.bruebox_xsd;

import org.ksoap2.serialization.AttributeContainer;

public class RefreshSalesTotalResponse extends RefreshSalesTotalResponseType {

	public RefreshSalesTotalResponse() {
		super("http://www.valvidex.co.jp/bruebox.xsd", "RefreshSalesTotalResponse");
	}
	
	protected RefreshSalesTotalResponse(String namespace, String name) {
		super(namespace, name);
	}
	
	@Override
	public void fromSoapResponse(AttributeContainer source) {
		fromSoapResponse(this, source);
	}

}

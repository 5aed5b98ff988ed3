/*
 * Carries an end-of-cash-in request made of three string values, Id, SeqNo and SessionID, sent as
 * child elements. The serializer reads them by index through getPropertyCount, getProperty and
 * getPropertyInfo, which must list them in the same order. fromSoapResponse fills the same fields
 * by name from a received container. Subclasses reuse the layout under another element name
 * through the protected constructor.
 */
package jp.co.valvidex.bruebox_xsd;

import java.util.Hashtable;

import org.ksoap2.deserialization.Deserializable;
import org.ksoap2.deserialization.KSoap2Utils;
import org.ksoap2.serialization.AttributeContainer;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;

public class EndCashinRequestType extends SoapObject implements Deserializable {

	public EndCashinRequestType() {
		super("http://www.valvidex.co.jp/bruebox.xsd", "EndCashinRequestType");
	}
	
	protected EndCashinRequestType(String namespace, String name) {
		super(namespace, name);
	}
	
	
	
	@Override
	public void fromSoapResponse(AttributeContainer soapResponseContainer) {
		fromSoapResponse(this, soapResponseContainer);
	}
	
	/**
	 * Shared body that subclass overrides call with themselves as o. There is no nested child to
	 * look up, so no SoapObject cast is needed here.
	 */
	protected void fromSoapResponse(EndCashinRequestType o, AttributeContainer soapResponseContainer) {
		o.setId(KSoap2Utils.getString(soapResponseContainer, "Id"));
		o.setSeqNo(KSoap2Utils.getString(soapResponseContainer, "SeqNo"));
		o.setSessionID(KSoap2Utils.getString(soapResponseContainer, "SessionID"));
		
		
	}
	
	@Override
	public Object getProperty(int index) {
		switch (index) {
			case 0: return id;
			case 1: return seqNo;
			case 2: return sessionID;
		}
		// Any index other than 0, 1 or 2 returns null, and getPropertyInfo leaves info unset for
		// it.
		return null;
	}

	@Override
	public void setProperty(int index, Object value) {
	}

	@Override
	public int getPropertyCount() {
		return 3;
	}
	
	
	
	@Override
	public void getPropertyInfo(int index, Hashtable ht, PropertyInfo info) {
		switch (index) {
			case 0: {
				info.name = "Id";
				info.type = String.class;
				info.namespace = "http://www.valvidex.co.jp/bruebox.xsd";
			}; break;
			case 1: {
				info.name = "SeqNo";
				info.type = String.class;
				info.namespace = "http://www.valvidex.co.jp/bruebox.xsd";
			}; break;
			case 2: {
				info.name = "SessionID";
				info.type = String.class;
				info.namespace = "http://www.valvidex.co.jp/bruebox.xsd";
			}; break;
		}
	}

	
	
	private String id;
	private String seqNo;
	private String sessionID;
	
	public String getId() {
		return id;
	}
	
	public void setId(String id) {
		this.id = id;
	}
	
	
	public String getSeqNo() {
		return seqNo;
	}
	
	public void setSeqNo(String seqNo) {
		this.seqNo = seqNo;
	}
	
	
	public String getSessionID() {
		return sessionID;
	}
	
	public void setSessionID(String sessionID) {
		this.sessionID = sessionID;
	}
	
	
	
	public String toString() {
		return "EndCashinRequestType [id=" + id + ", seqNo=" + seqNo + ", sessionID=" + sessionID + "]";
	}

}

/*
 * Describes a SOAP request body with three string elements, Id, SeqNo and SessionID, all in the
 * bruebox.xsd namespace. ksoap2 writes it by asking getPropertyCount for the number of elements,
 * then calling getProperty and getPropertyInfo for each index from 0 to 2, so those three methods
 * must agree on the index order. fromSoapResponse goes the other way and fills the same three
 * fields from a parsed container through the setters.
 */
package jp.co.valvidex.bruebox_xsd;

import java.util.Hashtable;

import org.ksoap2.deserialization.Deserializable;
import org.ksoap2.deserialization.KSoap2Utils;
import org.ksoap2.serialization.AttributeContainer;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;

public class OpenExitCoverRequestType extends SoapObject implements Deserializable {

	public OpenExitCoverRequestType() {
		super("http://www.valvidex.co.jp/bruebox.xsd", "OpenExitCoverRequestType");
	}
	
	/**
	 * Lets a subclass keep these fields while writing a different element name.
	 */
	protected OpenExitCoverRequestType(String namespace, String name) {
		super(namespace, name);
	}
	
	public void fromSoapResponse(AttributeContainer container) {
		fromSoapResponse(this, container);
	}
	
	/**
	 * Takes the target as a parameter, so a subclass whose public fromSoapResponse passes this
	 * still gets the fields declared here filled in.
	 */
	protected void fromSoapResponse(OpenExitCoverRequestType instance, AttributeContainer container) {
		instance.setId(KSoap2Utils.getString(container, "Id"));
		instance.setSeqNo(KSoap2Utils.getString(container, "SeqNo"));
		instance.setSessionID(KSoap2Utils.getString(container, "SessionID"));
	}
	
	@Override
	public Object getProperty(int index) {
		switch (index) {
		case 0: return id;
		case 1: return seqNo;
		case 2: return sessionID;
		}
		// An index outside 0 to 2 yields null rather than an exception.
		return null;
	}

	@Override
	public int getPropertyCount() {
		return 3;
	}

	@Override
	public void getPropertyInfo(int index, @SuppressWarnings("rawtypes") Hashtable index2, PropertyInfo info) {
		switch (index) {
		case 0: info.name = "Id"; info.type = String.class; info.namespace = "http://www.valvidex.co.jp/bruebox.xsd"; break;
		case 1: info.name = "SeqNo"; info.type = String.class; info.namespace = "http://www.valvidex.co.jp/bruebox.xsd"; break;
		case 2: info.name = "SessionID"; info.type = String.class; info.namespace = "http://www.valvidex.co.jp/bruebox.xsd"; break;
		}
	}

	@Override
	public void setProperty(int index, Object value) {
	}

	
	private String id;
	private String seqNo;
	private String sessionID;
	
	public String getId() {
		return id;
	}

	public void setId(String param) {
		id = param;
	}
	
	public String getSeqNo() {
		return seqNo;
	}

	public void setSeqNo(String param) {
		seqNo = param;
	}
	
	public String getSessionID() {
		return sessionID;
	}

	public void setSessionID(String param) {
		sessionID = param;
	}
	
	public String toString() {
		return "OpenExitCoverRequestType [id=" + id + ", seqNo=" + seqNo
				+ ", sessionID=" + sessionID + "]";
	}
}

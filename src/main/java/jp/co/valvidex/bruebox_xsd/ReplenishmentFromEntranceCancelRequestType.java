/*
 * Represents a cancel request with Id, SeqNo and SessionID string elements. fromSoapResponse fills
 * it from a SOAP container, and it is exposed to ksoap2 serialization through three index-based
 * properties. Unlike the response types it carries no attributes, so only the property methods
 * matter when it is written.
 */
package jp.co.valvidex.bruebox_xsd;

import java.util.Hashtable;

import org.ksoap2.deserialization.Deserializable;
import org.ksoap2.deserialization.KSoap2Utils;
import org.ksoap2.serialization.AttributeContainer;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;

public class ReplenishmentFromEntranceCancelRequestType extends SoapObject implements Deserializable {

	private String id;

	private String seqNo;

	private String sessionID;


	public ReplenishmentFromEntranceCancelRequestType() {
		super("http://www.valvidex.co.jp/bruebox.xsd", "ReplenishmentFromEntranceCancelRequestType");
	}

	protected ReplenishmentFromEntranceCancelRequestType(String namespace, String name) {
		super(namespace, name);
	}

	public void fromSoapResponse(AttributeContainer response) {
		fromSoapResponse(this, response);
	}

	/**
	 * Takes the target object as a parameter so subclasses such as
	 * ReplenishmentFromEntranceCancelRequest can pass themselves and reuse this mapping. Each
	 * element is read by name and stored as KSoap2Utils.getString returns it.
	 */
	protected void fromSoapResponse(ReplenishmentFromEntranceCancelRequestType object, AttributeContainer soapObject) {
		object.setId(KSoap2Utils.getString(soapObject, "Id"));
		object.setSeqNo(KSoap2Utils.getString(soapObject, "SeqNo"));
		object.setSessionID(KSoap2Utils.getString(soapObject, "SessionID"));

	}

	/**
	 * The index order is 0 Id, 1 SeqNo, 2 SessionID, and it must match getPropertyInfo. Any other
	 * index returns null.
	 */
	public Object getProperty(int index) {
		switch (index) {
		case 0:
			return id;
		case 1:
			return seqNo;
		case 2:
			return sessionID;
		}
		return null;
	}

	public int getPropertyCount() {
		return 3;
	}

	/**
	 * Fills name, type and namespace for indices 0 to 2 in the same order as getProperty. An
	 * unknown index leaves info untouched.
	 */
	public void getPropertyInfo(int index, Hashtable properties, PropertyInfo info) {
		switch (index) {
		case 0:
			info.name = "Id";
			info.type = String.class;
			info.namespace = "http://www.valvidex.co.jp/bruebox.xsd";
			break;
		case 1:
			info.name = "SeqNo";
			info.type = String.class;
			info.namespace = "http://www.valvidex.co.jp/bruebox.xsd";
			break;
		case 2:
			info.name = "SessionID";
			info.type = String.class;
			info.namespace = "http://www.valvidex.co.jp/bruebox.xsd";
			break;
		}
	}

	public void setProperty(int index, Object value) {
	}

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

	@Override
	public String toString() {
		return "ReplenishmentFromEntranceCancelRequestType [id=" + id
				+ ", seqNo=" + seqNo + ", sessionID=" + sessionID + "]";
	}
}

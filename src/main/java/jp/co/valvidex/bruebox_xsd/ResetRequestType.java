/*
 * Models a reset request element in the bruebox.xsd namespace that holds three string child
 * elements: Id, SeqNo and SessionID. fromSoapResponse copies each child from a parsed element into
 * the fields through the setters. getProperty, getPropertyInfo and getPropertyCount describe the
 * same three fields, by index, to the ksoap2 serializer.
 */
package jp.co.valvidex.bruebox_xsd;

import java.util.Hashtable;

import org.ksoap2.deserialization.Deserializable;
import org.ksoap2.deserialization.KSoap2Utils;
import org.ksoap2.serialization.AttributeContainer;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;

public class ResetRequestType extends SoapObject implements Deserializable {

	public ResetRequestType() {
		super("http://www.valvidex.co.jp/bruebox.xsd", "ResetRequestType");
	}

	protected ResetRequestType(String namespace, String name) {
		super(namespace, name);
	}
	
	@Override
	public void fromSoapResponse(AttributeContainer element) {
		fromSoapResponse(this, element);
	}

	/**
	 * The strings go to the setters exactly as returned, with no default applied, unlike the
	 * integer attributes in sibling types.
	 */
	protected void fromSoapResponse(ResetRequestType result, AttributeContainer element) {

		result.setId(KSoap2Utils.getString(element, "Id"));
		result.setSeqNo(KSoap2Utils.getString(element, "SeqNo"));
		result.setSessionID(KSoap2Utils.getString(element, "SessionID"));
	}

	/**
	 * Indexes 0 to 2 must match the names and order in getPropertyInfo and the count of 3 returned
	 * by getPropertyCount; any other index yields null.
	 */
	@Override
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

	@Override
	public int getPropertyCount() {
		return 3;
	}

	/**
	 * An index outside 0 to 2 leaves info unchanged.
	 */
	@Override
	public void getPropertyInfo(int index, Hashtable properties,
			PropertyInfo info) {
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

	private String id;

	public String getId() {
		return id;
	}

	public void setId(String value) {
		id = value;
	}

	private String seqNo;

	public String getSeqNo() {
		return seqNo;
	}

	public void setSeqNo(String value) {
		seqNo = value;
	}

	private String sessionID;

	public String getSessionID() {
		return sessionID;
	}

	public void setSessionID(String value) {
		sessionID = value;
	}

	@Override
	public String toString()
	{
		return "ResetRequestType [id=" + id + ", seqNo=" + seqNo
				+ ", sessionID=" + sessionID + "]";
	}

	@Override
	public void setProperty(int index, Object value) {
	}
}

/*
 * Maps three strings, Id, SeqNo and SessionID, to and from SOAP child elements of the same names.
 * The serializer reads getPropertyCount and then calls getProperty and getPropertyInfo for indexes
 * 0 to 2 in matching order. fromSoapResponse reads each child by name into its setter.
 */
package jp.co.valvidex.bruebox_xsd;

import java.util.Hashtable;

import org.ksoap2.deserialization.Deserializable;
import org.ksoap2.deserialization.KSoap2Utils;
import org.ksoap2.serialization.AttributeContainer;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;

public class ReleaseRequestType extends SoapObject implements Deserializable {

	private String id;
	private String seqNo;
	private String sessionID;

	public ReleaseRequestType() {
		super("http://www.valvidex.co.jp/bruebox.xsd", "ReleaseRequestType");
	}

	protected ReleaseRequestType(String namespace, String name) {
		super(namespace, name);
	}

	@Override
	public void fromSoapResponse(AttributeContainer source) {
		fromSoapResponse(this, source);
	}

	/**
	 * Target is a parameter so that ReleaseRequest and other subclasses fill through this one
	 * method.
	 */
	protected void fromSoapResponse(ReleaseRequestType target,
			AttributeContainer source) {
		target.setId(KSoap2Utils.getString(source, "Id"));

		target.setSeqNo(KSoap2Utils.getString(source, "SeqNo"));

		target.setSessionID(KSoap2Utils.getString(source, "SessionID"));

	}

	@Override
	public int getPropertyCount() {
		// Kept equal to the number of cases in getProperty and getPropertyInfo, so adding a field
		// means changing all three methods.
		return 3;
	}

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
		// An index above 2, or a negative one, returns null.
		return null;
	}

	@Override
	public void setProperty(int index, Object value) {}

	@Override
	public void getPropertyInfo(int index, Hashtable properties,
			PropertyInfo info) {
		// Unknown indexes leave info as it was passed in.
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
		return "ReleaseRequestType [id=" + id + ", seqNo=" + seqNo + ", sessionID=" + sessionID + "]";
	}

}

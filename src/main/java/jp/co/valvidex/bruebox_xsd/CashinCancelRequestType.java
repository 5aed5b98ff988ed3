/*
 * Carries three string fields, Id, SeqNo and SessionID, which are read from a SOAP response and
 * exposed as serializable properties at indexes 0, 1 and 2. Every value here travels as a child
 * element, so unlike the attribute-based types, this class keeps no attribute list.
 */
package jp.co.valvidex.bruebox_xsd;

import java.util.Hashtable;

import org.ksoap2.deserialization.Deserializable;
import org.ksoap2.deserialization.KSoap2Utils;
import org.ksoap2.serialization.AttributeContainer;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;

@SuppressWarnings("serial")
public class CashinCancelRequestType extends SoapObject implements Deserializable {

	private String id;
	private String seqNo;
	private String sessionID;

	public CashinCancelRequestType() {
		super("http://www.valvidex.co.jp/bruebox.xsd", "CashinCancelRequestType");
	}

	/**
	 * Lets subclasses such as CashinCancelRequest reuse these three fields under their own element
	 * name and namespace.
	 */
	protected CashinCancelRequestType(final String namespace, final String name) {
		super(namespace, name);
	}

	@Override
	public void fromSoapResponse(final AttributeContainer container) {
		fromSoapResponse(this, container);
	}

	protected void fromSoapResponse(final CashinCancelRequestType target, final AttributeContainer source) {
		// Values are stored exactly as KSoap2Utils.getString returns them, with no parsing or
		// defaulting here.
		target.setId(KSoap2Utils.getString(source, "Id"));
		target.setSeqNo(KSoap2Utils.getString(source, "SeqNo"));
		target.setSessionID(KSoap2Utils.getString(source, "SessionID"));
	}

	// --------------------------------
	// KvmSerializable
	// --------------------------------

	@Override
	public Object getProperty(final int index) {
		switch (index) {
		case 0x00:
			return id;
		case 0x01:
			return seqNo;
		case 0x02:
			return sessionID;
		default:
			return null;
		}
	}

	@Override
	public int getPropertyCount() {
		// Must match the case counts in getProperty and getPropertyInfo. Indexes outside 0 to 2
		// make getProperty return null and leave info untouched.
		return 3;
	}

	@SuppressWarnings("rawtypes")
	@Override
	public void getPropertyInfo(final int index, final Hashtable properties, final PropertyInfo info) {
		switch (index) {
		case 0x00:
			info.name = "Id";
			info.type = String.class;
			info.namespace = "http://www.valvidex.co.jp/bruebox.xsd";
			break;
		case 0x01:
			info.name = "SeqNo";
			info.type = String.class;
			info.namespace = "http://www.valvidex.co.jp/bruebox.xsd";
			break;
		case 0x02:
			info.name = "SessionID";
			info.type = String.class;
			info.namespace = "http://www.valvidex.co.jp/bruebox.xsd";
			break;
		}
	}

	// id
	public String getId() {
		return id;
	}

	public void setId(final String value) {
		this.id = value;
	}

	// seq-no
	public String getSeqNo() {
		return seqNo;
	}

	public void setSeqNo(final String value) {
		this.seqNo = value;
	}

	// session-id
	public String getSessionID() {
		return sessionID;
	}

	public void setSessionID(final String value) {
		this.sessionID = value;
	}

	@Override
	public String toString() {
		return "CashinCancelRequestType " //
				+ "[id=" + id + ", " //
				+ "seqNo=" + seqNo + ", " //
				+ "sessionID=" + sessionID + "]";
	}

}

/*
 * Carries a request made of four strings, an int Port and a nested RequireEventListType, each
 * mapped to a SOAP child element. For sending, getProperty and getPropertyInfo describe indexes 0
 * to 5 in one shared order, with Port typed as int and the nested list typed by its own class. For
 * reading, fromSoapResponse pulls each child by name and builds the nested list as a new
 * RequireEventListType.
 */
package jp.co.valvidex.bruebox_xsd;

import java.util.Hashtable;

import org.ksoap2.deserialization.Deserializable;
import org.ksoap2.deserialization.KSoap2Utils;
import org.ksoap2.serialization.AttributeContainer;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;

public class RegisterEventRequestType extends SoapObject implements
		Deserializable {

	private String id;
	private String seqNo;
	private String sessionID;
	private String url;
	private int port;
	private RequireEventListType requireEventList;

	public RegisterEventRequestType() {
		super("http://www.valvidex.co.jp/bruebox.xsd",
				"RegisterEventRequestType");
	}

	protected RegisterEventRequestType(String namespace, String name) {
		super(namespace, name);
	}

	@Override
	public void fromSoapResponse(AttributeContainer source) {
		fromSoapResponse(this, source);
	}

	/**
	 * Subclasses pass themselves as the target, so every element name fills the same six fields
	 * through this one method.
	 */
	protected void fromSoapResponse(RegisterEventRequestType target,
			AttributeContainer source) {
		target.setId(KSoap2Utils.getString(source, "Id"));

		target.setSeqNo(KSoap2Utils.getString(source, "SeqNo"));

		target.setSessionID(KSoap2Utils.getString(source, "SessionID"));

		target.setUrl(KSoap2Utils.getString(source, "Url"));

		target.setPort(KSoap2Utils.getInteger(source, "Port"));

		// The nested element is fetched as a raw property, which needs source to be a SoapObject.
		// When the element is present, a new RequireEventListType is filled from it. When it is
		// absent, the field is set to null.
		final Object _requireEventList = KSoap2Utils.getProperty((SoapObject) source, "RequireEventList");
		target.setRequireEventList(_requireEventList == null ? null : (RequireEventListType) 
				KSoap2Utils.getObject(new RequireEventListType(), 
				(AttributeContainer) _requireEventList));

	}

	@Override
	public int getPropertyCount() {
		// Six entries, which must match the cases in getProperty and getPropertyInfo.
		return 6;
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
		case 3:
			return url;
		case 4:
			// The primitive port is autoboxed to an Integer here, because getProperty returns
			// Object.
			return port;
		case 5:
			return requireEventList;
		}
		// Indexes outside 0 to 5 give null.
		return null;
	}

	@Override
	public void setProperty(int index, Object value) {}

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
		case 3:
			info.name = "Url";
			info.type = String.class;
			info.namespace = "http://www.valvidex.co.jp/bruebox.xsd";
			break;
		case 4:
			info.name = "Port";
			info.type = int.class;
			info.namespace = "http://www.valvidex.co.jp/bruebox.xsd";
			break;
		case 5:
			info.name = "RequireEventList";
			// Typed by the nested class rather than String, matching the object that getProperty
			// returns at index 5.
			info.type = RequireEventListType.class;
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

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public int getPort() {
		return port;
	}

	public void setPort(int port) {
		this.port = port;
	}

	public RequireEventListType getRequireEventList() {
		return requireEventList;
	}

	public void setRequireEventList(RequireEventListType requireEventList) {
		this.requireEventList = requireEventList;
	}

	@Override
	public String toString() {
		return "RegisterEventRequestType [id=" + id + ", seqNo=" + seqNo + ", sessionID=" + sessionID + ", url=" + url + ", port=" + port + ", requireEventList=" + requireEventList + "]";
	}

}

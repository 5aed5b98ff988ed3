/*
 * Holds the Id, SeqNo and SessionID strings of a cassette replenishment request and exposes them
 * to ksoap2 as three indexed, namespaced string properties. fromSoapResponse copies each child
 * value from a parsed container through the setters. getPropertyCount, getProperty and
 * getPropertyInfo must agree on one index order (0 Id, 1 SeqNo, 2 SessionID) so that each value is
 * paired with the right element name.
 */
package jp.co.valvidex.bruebox_xsd;

import java.util.Hashtable;

import org.ksoap2.deserialization.Deserializable;
import org.ksoap2.deserialization.KSoap2Utils;
import org.ksoap2.serialization.AttributeContainer;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;

public class StartReplenishmentFromCassetteRequestType extends SoapObject
		implements Deserializable {

	private String id;
	private String seqNo;

	private String sessionID;

	public StartReplenishmentFromCassetteRequestType() {
		super(
				"http://www.valvidex.co.jp/bruebox.xsd",
				"StartReplenishmentFromCassetteRequestType");
	}

	/**
	 * Lets subclasses such as StartReplenishmentFromCassetteRequest supply their own element name
	 * while keeping these fields.
	 */
	protected StartReplenishmentFromCassetteRequestType(String namespace,
			String name) {
		super(namespace, name);
	}

	public void fromSoapResponse(AttributeContainer obj) {
		fromSoapResponse(this, obj);
	}

	/**
	 * Writes into the given target rather than this, so subclasses can reuse it. All three fields
	 * are overwritten, which replaces any values set earlier.
	 */
	protected void fromSoapResponse(StartReplenishmentFromCassetteRequestType obj,
			AttributeContainer src) {
		obj.setId(KSoap2Utils.getString(src, "Id"));
		obj.setSeqNo(KSoap2Utils.getString(src, "SeqNo"));
		obj.setSessionID(KSoap2Utils.getString(src, "SessionID"));
	}

	/**
	 * Index 0 gives Id, 1 gives SeqNo and 2 gives SessionID. Any other index returns null.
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

	/**
	 * Must equal the number of cases in getProperty and getPropertyInfo. A larger count would
	 * reach indices that return null and leave the caller's info as it was passed in.
	 */
	public int getPropertyCount() {
		return 3;
	}

	public void getPropertyInfo(int index, Hashtable properties,
			PropertyInfo info) {
		// Fills in type, name and namespace for the index. For any other index the caller's info
		// is left as it was.
		switch (index) {
			case 0:
				info.type = java.lang.String.class;
				info.name = "Id";
				info.namespace = "http://www.valvidex.co.jp/bruebox.xsd";
				break;
			case 1:
				info.type = java.lang.String.class;
				info.name = "SeqNo";
				info.namespace = "http://www.valvidex.co.jp/bruebox.xsd";
				break;
			case 2:
				info.type = java.lang.String.class;
				info.name = "SessionID";
				info.namespace = "http://www.valvidex.co.jp/bruebox.xsd";
				break;

		}
	}

	@Override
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
		return "StartReplenishmentFromCassetteRequestType [id=" + id + ", seqNo="
				+ seqNo + ", sessionID=" + sessionID + "]";
	}
}

/*
 * Holds a counter clear request and maps it between Java fields and a ksoap2 SoapObject. Three
 * strings and one optional CounterClearOptionType form four element slots, indexed the same way in
 * getProperty and getPropertyInfo. fromSoapResponse reads those four elements from a received
 * container and decodes Option into a fresh CounterClearOptionType, whose type attribute is then
 * serialized by that class.
 */
package jp.co.valvidex.bruebox_xsd;

import java.util.Hashtable;

import org.ksoap2.deserialization.Deserializable;
import org.ksoap2.deserialization.KSoap2Utils;
import org.ksoap2.serialization.AttributeContainer;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;

public class CounterClearRequestType extends SoapObject implements Deserializable {
	
	private String id;
	
	private String seqNo;
	
	private String sessionID;
	
	private CounterClearOptionType option;
	
	public CounterClearRequestType() {
		super("http://www.valvidex.co.jp/bruebox.xsd", "CounterClearRequestType");
	}
	
	protected CounterClearRequestType(String namespace, String name) {
		super(namespace, name);
	}

	public void fromSoapResponse(AttributeContainer soapResponse) {
		fromSoapResponse(this, soapResponse);
	}
	
	protected void fromSoapResponse(CounterClearRequestType instance, AttributeContainer soapResponse) {
		instance.setId(KSoap2Utils.getString(soapResponse, "Id"));
		instance.setSeqNo(KSoap2Utils.getString(soapResponse, "SeqNo"));
		instance.setSessionID(KSoap2Utils.getString(soapResponse, "SessionID"));
		// Nested lookups need a SoapObject, so any other container type throws ClassCastException
		// after the strings have already been set.
		SoapObject soapObject = (SoapObject) soapResponse;
		Object property = KSoap2Utils.getProperty(soapObject, "Option");
		// An absent Option element leaves option null, and slot 3 then yields null.
		instance.setOption(property != null ? KSoap2Utils.getObject(new CounterClearOptionType(), (AttributeContainer) property) : null);
		
	}
	
	/**
	 * Must match cases 0 to 3 in getProperty and getPropertyInfo; the index order fixes the
	 * element order as Id, SeqNo, SessionID, Option.
	 */
	@Override
	public int getPropertyCount() {
		return 4;
	}
	
	@Override
	public Object getProperty(int propertyIndex) {
		switch (propertyIndex) {
		case 0:
			return id;
		case 1:
			return seqNo;
		case 2:
			return sessionID;
		case 3:
			return option;
		}
		return null;
	}

	@Override
	public void setProperty(int index, Object property) {
		
	}

	/**
	 * An index outside 0 to 3 leaves the caller's PropertyInfo unchanged.
	 */
	@Override
	public void getPropertyInfo(int propertyIndex, Hashtable metadata, PropertyInfo propertyInfo) {
		switch (propertyIndex) {
		case 0:
			propertyInfo.name = "Id";
			propertyInfo.type = String.class;
			propertyInfo.namespace = "http://www.valvidex.co.jp/bruebox.xsd";
			break;
		case 1:
			propertyInfo.name = "SeqNo";
			propertyInfo.type = String.class;
			propertyInfo.namespace = "http://www.valvidex.co.jp/bruebox.xsd";
			break;
		case 2:
			propertyInfo.name = "SessionID";
			propertyInfo.type = String.class;
			propertyInfo.namespace = "http://www.valvidex.co.jp/bruebox.xsd";
			break;
		case 3:
			propertyInfo.name = "Option";
			propertyInfo.type = CounterClearOptionType.class;
			propertyInfo.namespace = "http://www.valvidex.co.jp/bruebox.xsd";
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

	
	public CounterClearOptionType getOption() {
		return option;
	}

	public void setOption(CounterClearOptionType option) {
		this.option = option;
	}

	@Override
	public String toString() {
		return "CounterClearRequestType [id=" + id + ", seqNo=" + seqNo + ", sessionID=" + sessionID + ", option=" + option + "]";
	}
	
}

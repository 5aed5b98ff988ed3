/*
 * Describes a SOAP request body with three string elements, Id, SeqNo and SessionID, plus a nested
 * Option element of type PowerControlOptionType. Serialization walks indexes 0 to 3 through
 * getProperty and getPropertyInfo. Index 3 returns the option object, so ksoap2 writes it as a
 * child element that carries its own type attribute. Parsing reads the strings by name and builds
 * a new option object from the Option child.
 */
package jp.co.valvidex.bruebox_xsd;

import java.util.Hashtable;

import org.ksoap2.deserialization.Deserializable;
import org.ksoap2.deserialization.KSoap2Utils;
import org.ksoap2.serialization.AttributeContainer;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;

public class PowerControlRequestType extends SoapObject implements Deserializable {

	public PowerControlRequestType() {
		super("http://www.valvidex.co.jp/bruebox.xsd", "PowerControlRequestType");
	}
	
	protected PowerControlRequestType(String namespace, String name) {
		super(namespace, name);
	}
	
	public void fromSoapResponse(AttributeContainer container) {
		fromSoapResponse(this, container);
	}
	
	protected void fromSoapResponse(PowerControlRequestType instance, AttributeContainer container) {
		instance.setId(KSoap2Utils.getString(container, "Id"));
		instance.setSeqNo(KSoap2Utils.getString(container, "SeqNo"));
		instance.setSessionID(KSoap2Utils.getString(container, "SessionID"));
		{
			// The cast requires the container to be a SoapObject; any other AttributeContainer
			// throws ClassCastException here.
			Object property = KSoap2Utils.getProperty((SoapObject) container, "Option");
			// A missing Option child leaves the option null. Otherwise a fresh
			// PowerControlOptionType is filled from that child, which sets its type attribute,
			// defaulting to 0.
			PowerControlOptionType option = (property != null ? (PowerControlOptionType) KSoap2Utils.getObject(new PowerControlOptionType(), (AttributeContainer) property) : null);
			instance.setOption(option);
		}
	}
	
	@Override
	public Object getProperty(int index) {
		switch (index) {
		case 0: return id;
		case 1: return seqNo;
		case 2: return sessionID;
		case 3: return option;
		}
		return null;
	}

	@Override
	public int getPropertyCount() {
		return 4;
	}

	@Override
	public void getPropertyInfo(int index, @SuppressWarnings("rawtypes") Hashtable index2, PropertyInfo info) {
		switch (index) {
		case 0: info.name = "Id"; info.type = String.class; info.namespace = "http://www.valvidex.co.jp/bruebox.xsd"; break;
		case 1: info.name = "SeqNo"; info.type = String.class; info.namespace = "http://www.valvidex.co.jp/bruebox.xsd"; break;
		case 2: info.name = "SessionID"; info.type = String.class; info.namespace = "http://www.valvidex.co.jp/bruebox.xsd"; break;
		// Declares the type as PowerControlOptionType rather than String, so the option is handled
		// as a complex child element, not as text.
		case 3: info.name = "Option"; info.type = PowerControlOptionType.class; info.namespace = "http://www.valvidex.co.jp/bruebox.xsd"; break;
		}
	}

	@Override
	public void setProperty(int index, Object value) {
	}

	
	private String id;
	private String seqNo;
	private String sessionID;
	private PowerControlOptionType option;
	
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
	
	public PowerControlOptionType getOption() {
		return option;
	}

	public void setOption(PowerControlOptionType param) {
		option = param;
	}
	
	public String toString() {
		return "PowerControlRequestType [id=" + id + ", seqNo=" + seqNo
				+ ", sessionID=" + sessionID + ", option=" + option + "]";
	}
}

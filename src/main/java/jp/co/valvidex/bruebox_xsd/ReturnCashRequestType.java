/*
 * Models a return-cash request with three string child elements (Id, SeqNo and SessionID) and an
 * optional nested Option element of type ReturnCashOptionType. fromSoapResponse reads each child
 * from a parsed element and passes it to the matching setter. getProperty, getPropertyInfo and
 * getPropertyCount describe the four children, by index 0 to 3, to the ksoap2 serializer. The type
 * defines no attribute fields of its own; the option's type attribute is carried by the nested
 * ReturnCashOptionType.
 */
package jp.co.valvidex.bruebox_xsd;

import java.util.Hashtable;

import org.ksoap2.deserialization.Deserializable;
import org.ksoap2.deserialization.KSoap2Utils;
import org.ksoap2.serialization.AttributeContainer;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;

public class ReturnCashRequestType extends SoapObject implements Deserializable {

	public ReturnCashRequestType() {
		super("http://www.valvidex.co.jp/bruebox.xsd", "ReturnCashRequestType");
	}

	protected ReturnCashRequestType(String namespace, String name) {
		super(namespace, name);
	}
	
	@Override
	public void fromSoapResponse(AttributeContainer element) {
		fromSoapResponse(this, element);
	}

	/**
	 * element must be a SoapObject, because it is cast for the Option lookup; any other
	 * implementation causes a ClassCastException.
	 */
	protected void fromSoapResponse(ReturnCashRequestType result, AttributeContainer element) {

		result.setId(KSoap2Utils.getString(element, "Id"));
		result.setSeqNo(KSoap2Utils.getString(element, "SeqNo"));
		result.setSessionID(KSoap2Utils.getString(element, "SessionID"));

		// An Option child that is present is parsed into a new ReturnCashOptionType through
		// KSoap2Utils.getObject; when it is absent, option is set to null.
		Object elementOption = KSoap2Utils.getProperty((SoapObject) element, "Option");
		result.setOption(elementOption != null
				? (ReturnCashOptionType) KSoap2Utils.getObject(new ReturnCashOptionType(),
				(AttributeContainer) elementOption) : null);
	}

	/**
	 * Index 3 returns the nested option, which matches the ReturnCashOptionType class given for
	 * index 3 in getPropertyInfo; any index outside 0 to 3 yields null.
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
		case 3:
			return option;
		}
		return null;
	}

	@Override
	public int getPropertyCount() {
		return 4;
	}

	/**
	 * An index outside 0 to 3 leaves info unchanged. Each case must keep the same order as
	 * getProperty.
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
		case 3:
			info.name = "Option";
			info.type = ReturnCashOptionType.class;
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

	private ReturnCashOptionType option;

	public ReturnCashOptionType getOption() {
		return option;
	}

	public void setOption(ReturnCashOptionType value) {
		option = value;
	}

	@Override
	public String toString()
	{
		return "ReturnCashRequestType [id=" + id + ", seqNo=" + seqNo
				+ ", sessionID=" + sessionID + ", option=" + option + "]";
	}

	@Override
	public void setProperty(int index, Object value) {
	}
}

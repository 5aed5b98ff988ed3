/*
 * Models a return-cash response with three string child elements (Id, SeqNo and User) and an
 * integer result attribute. fromSoapResponse reads all four values from a parsed element. The
 * three child elements are exposed to the serializer by index through getProperty and
 * getPropertyInfo, while result is kept only in attributeInfos through setResult. Adding a child
 * element means adding a matching case to both switches and raising the count returned by
 * getPropertyCount.
 */
package jp.co.valvidex.bruebox_xsd;

import java.util.ArrayList;
import java.util.Hashtable;

import org.ksoap2.deserialization.Deserializable;
import org.ksoap2.deserialization.KSoap2Utils;
import org.ksoap2.serialization.AttributeContainer;
import org.ksoap2.serialization.AttributeInfo;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;

public class ReturnCashResponseType extends SoapObject implements Deserializable {

	public ReturnCashResponseType() {
		super("http://www.valvidex.co.jp/bruebox.xsd", "ReturnCashResponseType");
	}

	protected ReturnCashResponseType(String namespace, String name) {
		super(namespace, name);
	}
	
	@Override
	public void fromSoapResponse(AttributeContainer element) {
		fromSoapResponse(this, element);
	}

	/**
	 * The strings go to the setters exactly as returned. A missing result attribute becomes 0,
	 * result="5" gives 5, and a non-numeric value throws NumberFormatException.
	 */
	protected void fromSoapResponse(ReturnCashResponseType result, AttributeContainer element) {

		result.setId(KSoap2Utils.getString(element, "Id"));
		result.setSeqNo(KSoap2Utils.getString(element, "SeqNo"));
		result.setUser(KSoap2Utils.getString(element, "User"));

		String variable = KSoap2Utils.getAttribute(element, "result");
		result.setResult(variable != null ? Integer.valueOf(variable) : 0);
	}

	/**
	 * result is not a property because it is serialized as an attribute; any index other than 0 to
	 * 2 yields null.
	 */
	@Override
	public Object getProperty(int index) {
		switch (index) {
		case 0:
			return id;
		case 1:
			return seqNo;
		case 2:
			return user;
		}
		return null;
	}

	@Override
	public int getPropertyCount() {
		return 3;
	}

	/**
	 * An index outside 0 to 2 leaves info unchanged. Each case must keep the same order as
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
			info.name = "User";
			info.type = String.class;
			info.namespace = "http://www.valvidex.co.jp/bruebox.xsd";
			break;
		}
	}

	/**
	 * Holds only the result entry, which the first setResult call creates.
	 */
	private final ArrayList<AttributeInfo> attributeInfos = new ArrayList<AttributeInfo>();

	@Override
	public int getAttributeCount() {
		return attributeInfos.size();
	}

	/**
	 * Copies the name and the value, converted to a string, into the caller's object; for example
	 * result 5 is reported as "5".
	 */
	@Override
	public void getAttributeInfo(int index, AttributeInfo attributeInfo) {
		attributeInfo.setName(attributeInfos.get(index).getName());
		attributeInfo.setValue(String.valueOf(attributeInfos.get(index).getValue()));
	}

	@Override
	public boolean hasAttribute(String name) {
		return getAttributeInfo(name) == null ? false : true;
	}

	/**
	 * Performs a linear, case-sensitive search and returns the first entry named name, or null
	 * when there is none.
	 */
	private AttributeInfo getAttributeInfo(String name) {
		AttributeInfo result = null;

		for (AttributeInfo item : attributeInfos) {
			if (item.getName().equals(name)) {
				result = item;
				break;
			}
		}

		return result;
	}

	@Override
	public void addAttribute(AttributeInfo info) {
	}

	@Override
	public void addAttributeIfValue(AttributeInfo info) {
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

	private String user;

	public String getUser() {
		return user;
	}

	public void setUser(String value) {
		user = value;
	}

	private Integer result;

	public int getResult() {
		return result;
	}

	public void setResult(int value) {
		result = value;
		// Reuses the existing entry, so calling setResult again changes its value instead of
		// adding a second result attribute.
		AttributeInfo attribute = getAttributeInfo("result");
		if (result != null) {
			if (attribute != null) {
				attribute.setValue(String.valueOf(result));
			} else {
				attribute = new AttributeInfo();
				attribute.setName("result");
				attribute.setValue(result);
				attributeInfos.add(attribute);
			}
		} else {
			attributeInfos.remove(attribute);
		}
	}

	@Override
	public String toString()
	{
		return "ReturnCashResponseType [id=" + id + ", seqNo=" + seqNo
				+ ", user=" + user + ", result=" + result + "]";
	}

	@Override
	public void setProperty(int index, Object value) {
	}
}

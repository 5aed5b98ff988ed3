/*
 * Models the Option element of a return-cash request, which carries one integer attribute, type,
 * and no child elements. fromSoapResponse reads type from a parsed element and passes it to
 * setType. setType stores the value and keeps a matching entry in attributeInfos, which the
 * attribute-container methods then report to the serializer.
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

public class ReturnCashOptionType extends SoapObject implements Deserializable {

	public ReturnCashOptionType() {
		super("http://www.valvidex.co.jp/bruebox.xsd", "ReturnCashOptionType");
	}

	protected ReturnCashOptionType(String namespace, String name) {
		super(namespace, name);
	}
	
	@Override
	public void fromSoapResponse(AttributeContainer element) {
		fromSoapResponse(this, element);
	}

	/**
	 * A missing type attribute becomes 0, and type="1" makes getType() return 1. A non-numeric
	 * value makes Integer.valueOf throw NumberFormatException.
	 */
	protected void fromSoapResponse(ReturnCashOptionType result, AttributeContainer element) {

		String variable = KSoap2Utils.getAttribute(element, "type");
		result.setType(variable != null ? Integer.valueOf(variable) : 0);
	}

	/**
	 * Holds only the type attribute, which the first setType call adds.
	 */
	private final ArrayList<AttributeInfo> attributeInfos = new ArrayList<AttributeInfo>();

	@Override
	public int getAttributeCount() {
		return attributeInfos.size();
	}

	/**
	 * Copies the name and the value, converted to a string, into the caller's object; for example
	 * type 1 is reported as "1". An out-of-range index throws from ArrayList.get.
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

	private Integer type;

	public int getType() {
		return type;
	}

	public void setType(int value) {
		type = value;
		// Updating the found entry keeps at most one type attribute, however often setType runs.
		AttributeInfo attribute = getAttributeInfo("type");
		if (type != null) {
			if (attribute != null) {
				attribute.setValue(String.valueOf(type));
			} else {
				attribute = new AttributeInfo();
				attribute.setName("type");
				attribute.setValue(type);
				attributeInfos.add(attribute);
			}
		} else {
			attributeInfos.remove(attribute);
		}
	}

	@Override
	public String toString()
	{
		return "ReturnCashOptionType [type=" + type + "]";
	}

	/**
	 * Reports no child elements, so type travels only as an attribute.
	 */
	@Override
	public Object getProperty(int index) {
		return null;
	}

	@Override
	public int getPropertyCount() {
		return 0;
	}

	@Override
	public void getPropertyInfo(int index, Hashtable properties,
			PropertyInfo info) {
	}

	@Override
	public void setProperty(int index, Object value) {
	}
}

/*
 * Maps an element in the bruebox.xsd namespace that carries two integer attributes, devid and val,
 * and no child elements, to and from ksoap2 objects. fromSoapResponse reads both attributes from a
 * parsed element and passes them to the setters. Each setter stores the value and also adds or
 * updates a matching entry in attributeInfos, which is the list the attribute-container methods
 * report to the serializer. Values therefore have to be set through the setters for an attribute
 * to be written out.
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

public class RequireVerifyMixStackerType extends SoapObject implements
		Deserializable {

	public RequireVerifyMixStackerType() {
		super("http://www.valvidex.co.jp/bruebox.xsd", "RequireVerifyMixStackerType");
	}

	/**
	 * Lets a subclass reuse these two attributes under its own element name and namespace.
	 */
	protected RequireVerifyMixStackerType(String namespace, String name) {
		super(namespace, name);
	}
	
	@Override
	public void fromSoapResponse(AttributeContainer element) {
		fromSoapResponse(this, element);
	}

	/**
	 * A missing attribute becomes 0, and a non-numeric one makes Integer.valueOf throw
	 * NumberFormatException. Because devid is set before val, on a fresh object devid sits at
	 * attribute index 0 and val at index 1; for example devid="7" val="2" yields [devid=7, val=2].
	 */
	protected void fromSoapResponse(RequireVerifyMixStackerType result, AttributeContainer element) {

		String variable = KSoap2Utils.getAttribute(element, "devid");
		result.setDevid(variable != null ? Integer.valueOf(variable) : 0);

		variable = KSoap2Utils.getAttribute(element, "val");
		result.setVal(variable != null ? Integer.valueOf(variable) : 0);

	}

	/**
	 * Holds the attributes in the order their setters first ran; only setDevid and setVal add to
	 * this list.
	 */
	private final ArrayList<AttributeInfo> attributeInfos = new ArrayList<AttributeInfo>();

	@Override
	public int getAttributeCount() {
		return attributeInfos.size();
	}

	/**
	 * Copies the name and the value, converted to a string, into the caller's object. An index
	 * outside 0 to size-1 throws from ArrayList.get.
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
	 * Performs a linear, case-sensitive search and returns the first entry whose name equals name,
	 * or null when none does.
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

	private Integer devid;

	public int getDevid() {
		return devid;
	}

	public void setDevid(int value) {
		devid = value;
		// Reuses an existing entry, so repeated calls update one attribute instead of appending
		// duplicates; for example setDevid(3) then setDevid(4) leaves a single devid entry with
		// value 4.
		AttributeInfo attribute = getAttributeInfo("devid");
		if (devid != null) {
			if (attribute != null) {
				attribute.setValue(String.valueOf(devid));
			} else {
				attribute = new AttributeInfo();
				attribute.setName("devid");
				attribute.setValue(devid);
				attributeInfos.add(attribute);
			}
		} else {
			attributeInfos.remove(attribute);
		}
	}

	private Integer val;

	public int getVal() {
		return val;
	}

	public void setVal(int value) {
		val = value;
		// Reuses the existing val entry in the same way, so the list keeps at most one val
		// attribute.
		AttributeInfo attribute = getAttributeInfo("val");
		if (val != null) {
			if (attribute != null) {
				attribute.setValue(String.valueOf(val));
			} else {
				attribute = new AttributeInfo();
				attribute.setName("val");
				attribute.setValue(val);
				attributeInfos.add(attribute);
			}
		} else {
			attributeInfos.remove(attribute);
		}
	}

	@Override
	public String toString()
	{
		return "RequireVerifyMixStackerType [devid=" + devid + ", val=" + val
				+ "]";
	}

	/**
	 * Reports no child elements, so all of this type's data travels in its attributes.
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

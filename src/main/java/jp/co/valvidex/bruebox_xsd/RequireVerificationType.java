/*
 * Holds a single type integer sent as an XML attribute. fromSoapResponse parses that attribute and
 * hands it to setType, which stores the field and mirrors it into attributeInfos. The attribute
 * methods read that list when the object is written. No child elements exist, so the property
 * methods report zero properties.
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

public class RequireVerificationType extends SoapObject implements Deserializable {

	private Integer type;

	/**
	 * Filled only by setType, which keeps at most one entry named "type".
	 */
	private final ArrayList<AttributeInfo> attributeInfos = new ArrayList<AttributeInfo>();

	public RequireVerificationType() {
		super("http://www.valvidex.co.jp/bruebox.xsd", "RequireVerificationType");
	}

	protected RequireVerificationType(String namespace, String name) {
		super(namespace, name);
	}

	public void fromSoapResponse(AttributeContainer response) {
		fromSoapResponse(this, response);
	}

	protected void fromSoapResponse(RequireVerificationType object,
			AttributeContainer soapObject) {
		// An absent type attribute yields 0, so the attribute is still recorded. type="2" gives 2,
		// and non-numeric text makes Integer.valueOf throw NumberFormatException.
		object.setType(KSoap2Utils.getAttribute(soapObject, "type") != null ? Integer
				.valueOf(KSoap2Utils.getAttribute(soapObject, "type"))
				: 0);

	}

	public Object getProperty(int index) {
		return null;
	}

	/**
	 * No child elements, matching the empty getPropertyInfo and the null from getProperty.
	 */
	public int getPropertyCount() {
		return 0;
	}

	public void getPropertyInfo(int index, Hashtable properties, PropertyInfo info) {
	}

	public void setProperty(int index, Object value) {
	}

	@Override
	public int getAttributeCount() {
		return attributeInfos.size();
	}

	@Override
	public void getAttributeInfo(int index, AttributeInfo info) {
		// Whatever the stored value object is, it is reported as text via String.valueOf.
		info.setName(attributeInfos.get(index).getName());
		info.setValue(String.valueOf(attributeInfos.get(index).getValue()));
	}

	@Override
	public void addAttribute(AttributeInfo attributeInfo) {
	}

	@Override
	public void addAttributeIfValue(AttributeInfo attributeInfo) {
	}

	@Override
	public boolean hasAttribute(String name) {
		// Delegates to the private name lookup, so "type" is found only after setType has run at
		// least once.
		return getAttributeInfo(name) != null;
	}

	private AttributeInfo getAttributeInfo(String name) {
		for (AttributeInfo attributeInfo : attributeInfos) {
			if (attributeInfo.getName().equals(name))
				return attributeInfo;
		}

		return null;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		// The first call adds a "type" entry. Later calls update that entry in place, so
		// getAttributeCount never goes above 1.
		this.type = type;
		// Keep the "type" XML attribute in sync with the field
		PropertyInfo pi = getAttributeInfo("type");
		if (this.type != null) {
			if (pi != null) {
				pi.setValue(String.valueOf(this.type));
			} else {
				pi = new AttributeInfo();
				pi.setName("type");
				pi.setValue(this.type);
				attributeInfos.add((AttributeInfo) pi);
			}
		} else
			attributeInfos.remove(pi);
	}

	@Override
	public String toString() {
		return "RequireVerificationType [type=" + type + "]";
	}
}

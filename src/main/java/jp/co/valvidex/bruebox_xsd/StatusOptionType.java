/*
 * Models a status option whose only data is an integer type carried as an XML attribute, with no
 * child properties. fromSoapResponse reads the type attribute, defaulting to 0. setType stores
 * that value both in the field and in attributeInfos, the list that the attribute methods read
 * when ksoap2 serializes the object. The property methods report zero properties, so the attribute
 * is the only data written.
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

public class StatusOptionType extends SoapObject implements Deserializable {

	/**
	 * Starts empty and gets at most one entry, named type, and only through setType.
	 */
	private final ArrayList<AttributeInfo> attributeInfos = new ArrayList<AttributeInfo>();

	/**
	 * Boxed, so it stays null until setType first runs. getType unboxes it.
	 */
	private Integer type;
	
	public StatusOptionType() {
		super(
				"http://www.valvidex.co.jp/bruebox.xsd",
				"StatusOptionType");
	}

	protected StatusOptionType(String namespace,
			String name) {
		super(namespace, name);
	}

	public void fromSoapResponse(AttributeContainer obj) {
		fromSoapResponse(this, obj);
	}

	/**
	 * Writes into the given target so subclasses can reuse it.
	 */
	protected void fromSoapResponse(StatusOptionType obj,
			AttributeContainer src) {
		// A missing type attribute becomes 0, and "2" becomes 2. A non-numeric value makes
		// Integer.valueOf throw NumberFormatException, in which case setType is not called.
		String typeAttr = KSoap2Utils.getAttribute(src, "type");
		obj.setType(typeAttr != null ? Integer.valueOf(typeAttr).intValue() : 0);
	}

	@Override
	public int getAttributeCount() {
		// Is 0 until setType runs, then 1.
		return attributeInfos.size();
	}

	@Override
	public void getAttributeInfo(int index, AttributeInfo info) {
		// Reports the stored value in string form, so an Integer 2 becomes "2". An index at or
		// past getAttributeCount throws IndexOutOfBoundsException.
		info.setName(attributeInfos.get(index).getName());
		info.setValue(String.valueOf(attributeInfos.get(index).getValue()));	
	}

	@Override
	public void addAttribute(AttributeInfo info) {
	}

	@Override
	public void addAttributeIfValue(AttributeInfo attr) {
	}

	@Override
	public boolean hasAttribute(String name) {
		return getAttributeInfo(name) != null;
	}

	/**
	 * Linear search by exact, case-sensitive name that returns the first match or null. Only type
	 * can be present.
	 */
	private AttributeInfo getAttributeInfo(String name) {
		for (AttributeInfo attr : attributeInfos) {
			if (attr.getName().equals(name)) {
				return attr;
			}
		}
		return null;
	}

	public int getType() {
		return type;
	}

	/**
	 * Keeps the field and the type entry in attributeInfos in step. The first call appends an
	 * entry holding the Integer, and later calls overwrite that entry's value with its string
	 * form, so the list never grows past one entry.
	 */
	public void setType(int type) {
		this.type = type;

		// Keep the "type" attribute in step with the field
		PropertyInfo attrInfo = getAttributeInfo("type");

		if (this.type != null) {
			if (attrInfo != null) {
				attrInfo.setValue(String.valueOf(this.type));
			} else {
				attrInfo = new AttributeInfo();
				attrInfo.setName("type");
				attrInfo.setValue(this.type);
				attributeInfos.add((AttributeInfo) attrInfo);
			}
		} else {
			attributeInfos.remove(attrInfo);
		}
	}

	@Override
	public String toString() {
		return "StatusOptionType [type=" + type + "]";
	}

	public Object getProperty(int index) {
		return null;
	}

	/**
	 * A count of 0 means a ksoap2 serializer walking the properties visits no index, so
	 * getProperty and getPropertyInfo are not reached through it.
	 */
	public int getPropertyCount() {
		return 0;
	}

	public void getPropertyInfo(int index, Hashtable properties,
			PropertyInfo info) {
	}

	@Override
	public void setProperty(int index, Object value) {
	}
}

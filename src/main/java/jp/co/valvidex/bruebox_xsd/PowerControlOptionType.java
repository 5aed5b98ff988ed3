/*
 * Describes an element that carries no child elements and only an integer type attribute.
 * getPropertyCount is 0 and getProperty always returns null, so ksoap2 writes nothing inside the
 * element. setType stores the number in the field and in attributeInfos, which the attribute
 * methods expose for serialization. PowerControlRequestType builds one of these from its Option
 * child through fromSoapResponse.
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

public class PowerControlOptionType extends SoapObject implements Deserializable {

	public PowerControlOptionType() {
		super("http://www.valvidex.co.jp/bruebox.xsd", "PowerControlOptionType");
	}
	
	protected PowerControlOptionType(String namespace, String name) {
		super(namespace, name);
	}
	
	public void fromSoapResponse(AttributeContainer container) {
		fromSoapResponse(this, container);
	}
	
	protected void fromSoapResponse(PowerControlOptionType instance, AttributeContainer container) {
		{
			String attributeString = KSoap2Utils.getAttribute(container, "type");
			// An absent type attribute becomes 0, so a parsed option always has a type entry.
			// type="2" yields 2; non-numeric text makes Integer.valueOf throw
			// NumberFormatException.
			int attribute = (attributeString != null ? Integer.valueOf(attributeString) : 0);
			instance.setType(attribute);
		}
	}
	
	@Override
	public Object getProperty(int index) {
		return null;
	}

	@Override
	public int getPropertyCount() {
		// Zero properties means the element is written with its attribute only and no body.
		return 0;
	}

	@Override
	public void getPropertyInfo(int index, @SuppressWarnings("rawtypes") Hashtable index2, PropertyInfo info) {
	}

	@Override
	public void setProperty(int index, Object value) {
	}

	
	/**
	 * The list of XML attributes for this element. setType is the only method here that adds to it
	 * and it reuses an existing entry, so the list holds at most one entry, named type.
	 */
	private final ArrayList<AttributeInfo> attributeInfos = new ArrayList<AttributeInfo>();

	@Override
	public int getAttributeCount() {
		return attributeInfos.size();
	}

	@Override
	public void getAttributeInfo(int index, AttributeInfo info) {
		info.setName(attributeInfos.get(index).getName());
		// Converts with String.valueOf, so an Integer value and its String form both produce the
		// same attribute text.
		info.setValue(String.valueOf(attributeInfos.get(index).getValue()));
	}

	@Override
	public boolean hasAttribute(String name) {
		return getAttributeInfo(name) != null;
	}

	private AttributeInfo getAttributeInfo(String name) {
		for (AttributeInfo info : attributeInfos) {
			if (info.getName().equals(name)) {
				return info;
			}
		}
		return null;
	}

	@Override
	public void addAttributeIfValue(AttributeInfo info) {
	}

	@Override
	public void addAttribute(AttributeInfo info) {
	}

	
	private Integer type;
	
	public int getType() {
		return type;
	}

	/**
	 * Adds a type entry on the first call and updates that same entry afterwards, so repeated
	 * calls never duplicate the attribute.
	 */
	public void setType(int param) {
		type = param;
		// keep the "type" XML attribute in sync with the field
		AttributeInfo info = getAttributeInfo("type");
		if (type != null) {
			if (info == null) {
				info = new AttributeInfo();
				info.setName("type");
				info.setValue(type);
				attributeInfos.add(info);
			} else {
				info.setValue(String.valueOf(type));
			}
		} else {
			attributeInfos.remove(info);
		}
	}
	
	public String toString() {
		return "PowerControlOptionType [type=" + type + "]";
	}
}

/*
 * Carries the option for a counter clear request, which has no child elements and only an integer
 * type attribute. ksoap2 sees zero property slots and reads the attribute through
 * getAttributeCount and getAttributeInfo, which draw on the attributeInfos list that setType
 * maintains.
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

public class CounterClearOptionType extends SoapObject implements Deserializable {
	
	private final ArrayList<AttributeInfo> attributeInfos = new ArrayList<>();
	
	/**
	 *  <xsd:attribute name="type" type="xsd:int"/>
	 */
	private Integer type;
	
	public CounterClearOptionType() {
		super("http://www.valvidex.co.jp/bruebox.xsd", "CounterClearOptionType");
	}
	
	protected CounterClearOptionType(String namespace, String name) {
		super(namespace, name);
	}

	public void fromSoapResponse(AttributeContainer soapResponse) {
		fromSoapResponse(this, soapResponse);
	}
	
	/**
	 * A missing type attribute is stored as 0 and still added to the attribute list, so an option
	 * decoded without error reports one attribute; non-numeric text throws NumberFormatException.
	 */
	protected void fromSoapResponse(CounterClearOptionType instance, AttributeContainer soapResponse) {
		String attribute = KSoap2Utils.getAttribute(soapResponse, "type");
		instance.setType(attribute != null ? Integer.valueOf(attribute) : 0);
	}
	
	/**
	 * Zero element slots, which is why both switches below have no cases: every index returns null
	 * or leaves the PropertyInfo untouched.
	 */
	@Override
	public int getPropertyCount() {
		return 0;
	}
	
	@Override
	public Object getProperty(int propertyIndex) {
		switch (propertyIndex) {
		}
		return null;
	}

	@Override
	public void setProperty(int index, Object property) {
		
	}

	@Override
	public void getPropertyInfo(int propertyIndex, Hashtable metadata, PropertyInfo propertyInfo) {
		switch (propertyIndex) {
		}
	}
	
	@Override
	public int getAttributeCount() {
		return attributeInfos.size();
	}

	@Override
	public void getAttributeInfo(int index, AttributeInfo attributeInfo) {
		attributeInfo.setName(attributeInfos.get(index).getName());
		attributeInfo.setValue(String.valueOf(attributeInfos.get(index).getValue()));
	}

	@Override
	public boolean hasAttribute(String name) {
		return getAttributeInfo(name) != null;
	}

	@Override
	public void addAttribute(AttributeInfo attributeInfo) {
		
	}

	@Override
	public void addAttributeIfValue(AttributeInfo attributeInfo) {
		
	}
    
	private AttributeInfo getAttributeInfo(String name) {
		for (AttributeInfo attributeInfo : attributeInfos) {
			if (attributeInfo.getName().equals(name)) {
				return attributeInfo;
			}
		}
		return null;
	}
	
	/**
	 * Unboxing requires setType or fromSoapResponse to have run first; otherwise it throws
	 * NullPointerException.
	 */
	public int getType() {
		return type;
	}

	/**
	 * Appends a type attribute on the first call and rewrites that entry as text afterwards, so
	 * setType(1) then setType(2) leaves one entry with value "2".
	 */
	public void setType(int type) {
		this.type = type;
		PropertyInfo propertyInfo = this.getAttributeInfo("type");
		if (this.type != null) {
			if (propertyInfo != null) {
				propertyInfo.setValue(String.valueOf(this.type));
			} else {
				PropertyInfo propertyInfo2 = new AttributeInfo();
				propertyInfo2.setName("type");
				propertyInfo2.setValue(this.type);
				attributeInfos.add((AttributeInfo) propertyInfo2);
			}
		} else {
			attributeInfos.remove(propertyInfo);
		}
	}

	@Override
	public String toString() {
		return "CounterClearOptionType [type=" + type + "]";
	}
	
}

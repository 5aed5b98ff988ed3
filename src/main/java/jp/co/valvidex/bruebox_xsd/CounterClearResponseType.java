/*
 * Holds a counter clear response and maps it between Java fields and a ksoap2 SoapObject. Id,
 * SeqNo and User are the three element slots, while the integer result is an XML attribute stored
 * in attributeInfos. fromSoapResponse fills all four values from a received container, and
 * setResult keeps the attribute list consistent with the result field for getAttributeCount and
 * getAttributeInfo.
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

public class CounterClearResponseType extends SoapObject implements Deserializable {
	
	private String id;
	
	private String seqNo;
	
	private String user;
	
	/**
	 * Entries come only from setResult, so the list holds at most one attribute, named result.
	 */
	private final ArrayList<AttributeInfo> attributeInfos = new ArrayList<>();
	
	/**
	 *  <xsd:attribute name="result" type="xsd:int"/>
	 */
	private Integer result;
	
	public CounterClearResponseType() {
		super("http://www.valvidex.co.jp/bruebox.xsd", "CounterClearResponseType");
	}
	
	protected CounterClearResponseType(String namespace, String name) {
		super(namespace, name);
	}

	public void fromSoapResponse(AttributeContainer soapResponse) {
		fromSoapResponse(this, soapResponse);
	}
	
	protected void fromSoapResponse(CounterClearResponseType instance, AttributeContainer soapResponse) {
		instance.setId(KSoap2Utils.getString(soapResponse, "Id"));
		instance.setSeqNo(KSoap2Utils.getString(soapResponse, "SeqNo"));
		instance.setUser(KSoap2Utils.getString(soapResponse, "User"));
		String attribute = KSoap2Utils.getAttribute(soapResponse, "result");
		// A missing result attribute is stored as 0; "4" becomes 4, and text that is not a decimal
		// int throws NumberFormatException.
		instance.setResult(attribute != null ? Integer.valueOf(attribute) : 0);
	}
	
	/**
	 * Three slots, matching cases 0 to 2 below; result is left out because it is an attribute.
	 */
	@Override
	public int getPropertyCount() {
		return 3;
	}
	
	@Override
	public Object getProperty(int propertyIndex) {
		switch (propertyIndex) {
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
	public void setProperty(int index, Object property) {
		
	}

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
			propertyInfo.name = "User";
			propertyInfo.type = String.class;
			propertyInfo.namespace = "http://www.valvidex.co.jp/bruebox.xsd";
			break;
		}
	}
	
	@Override
	public int getAttributeCount() {
		return attributeInfos.size();
	}

	/**
	 * The value goes out as text through String.valueOf; an index at or beyond getAttributeCount
	 * throws IndexOutOfBoundsException.
	 */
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

	
	public String getUser() {
		return user;
	}

	public void setUser(String user) {
		this.user = user;
	}

	
	/**
	 * Unboxing needs result to have been set by setResult or fromSoapResponse; otherwise it throws
	 * NullPointerException.
	 */
	public int getResult() {
		return result;
	}

	/**
	 * The first call appends a result attribute holding the Integer, and later calls overwrite
	 * that entry's value as a string; setResult(0) then setResult(7) leaves one entry valued "7".
	 */
	public void setResult(int result) {
		this.result = result;
		PropertyInfo propertyInfo = this.getAttributeInfo("result");
		if (this.result != null) {
			if (propertyInfo != null) {
				propertyInfo.setValue(String.valueOf(this.result));
			} else {
				PropertyInfo propertyInfo2 = new AttributeInfo();
				propertyInfo2.setName("result");
				propertyInfo2.setValue(this.result);
				attributeInfos.add((AttributeInfo) propertyInfo2);
			}
		} else {
			attributeInfos.remove(propertyInfo);
		}
	}

	@Override
	public String toString() {
		return "CounterClearResponseType [id=" + id + ", seqNo=" + seqNo + ", user=" + user + ", result=" + result + "]";
	}
	
}

/*
 * Models an enable-denomination response. Id, SeqNo and User are child elements exposed by index,
 * while result is an XML attribute held in a private AttributeInfo list. fromSoapResponse reads
 * the elements by name and the result attribute, then routes result through setResult. setResult
 * is what keeps the list in step, and getAttributeCount, getAttributeInfo and hasAttribute serve
 * that list to the serializer. Subclasses reuse all of this under another element name.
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

public class EnableDenomResponseType extends SoapObject  implements Deserializable {

	public EnableDenomResponseType() {
		super("http://www.valvidex.co.jp/bruebox.xsd", "EnableDenomResponseType");
	}
	
	protected EnableDenomResponseType(String namespace, String name) {
		super(namespace, name);
	}
	
	
	
	@Override
	public void fromSoapResponse(AttributeContainer soapResponseContainer) {
		fromSoapResponse(this, soapResponseContainer);
	}
	
	/**
	 * Protected overload with an explicit target, so that subclass overrides can parse into
	 * themselves.
	 */
	protected void fromSoapResponse(EnableDenomResponseType o, AttributeContainer soapResponseContainer) {
		o.setId(KSoap2Utils.getString(soapResponseContainer, "Id"));
		o.setSeqNo(KSoap2Utils.getString(soapResponseContainer, "SeqNo"));
		o.setUser(KSoap2Utils.getString(soapResponseContainer, "User"));
		
		String value;
		value = KSoap2Utils.getAttribute(soapResponseContainer, "result");
		// An absent result attribute becomes 0, and "7" becomes 7. Non-numeric text throws
		// NumberFormatException from Integer.valueOf.
		o.setResult((value!=null)?Integer.valueOf(value):0);
	}
	
	/**
	 * result is deliberately absent from these indices, since it is written as an attribute rather
	 * than as a child element.
	 */
	@Override
	public Object getProperty(int index) {
		switch (index) {
			case 0: return id;
			case 1: return seqNo;
			case 2: return user;
		}
		return null;
	}

	@Override
	public void setProperty(int index, Object value) {
	}

	@Override
	public int getPropertyCount() {
		return 3;
	}	
	
	
	@Override
	public void getPropertyInfo(int index, Hashtable ht, PropertyInfo info) {
		switch (index) {
			case 0: {
				info.name = "Id";
				info.type = String.class;
				info.namespace = "http://www.valvidex.co.jp/bruebox.xsd";
			}; break;
			case 1: {
				info.name = "SeqNo";
				info.type = String.class;
				info.namespace = "http://www.valvidex.co.jp/bruebox.xsd";
			}; break;
			case 2: {
				info.name = "User";
				info.type = String.class;
				info.namespace = "http://www.valvidex.co.jp/bruebox.xsd";
			}; break;
		}
	}
	
	
	/**
	 * Backing store for the attributes. Each name appears at most once because setResult updates
	 * in place once a "result" entry exists.
	 */
	private final ArrayList<AttributeInfo> attributeInfos = new ArrayList<AttributeInfo>();
	
	@Override
	public void addAttribute(AttributeInfo attributeInfo) {
	}

	@Override
	public void addAttributeIfValue(AttributeInfo attributeInfo) {
	}
	
	@Override
	public int getAttributeCount() {
		return attributeInfos.size();
	}
	
	/**
	 * Fills the caller's object from the entry at index and stringifies the value, so an Integer
	 * from the first set and a String from an update both come out as text. An out-of-range index
	 * throws IndexOutOfBoundsException.
	 */
	@Override
	public void getAttributeInfo(int index, AttributeInfo attributeInfo) {
		attributeInfo.setName(attributeInfos.get(index).getName());
		attributeInfo.setValue(String.valueOf(attributeInfos.get(index).getValue()));
	}

	@Override
	public boolean hasAttribute(String name) {
		return (getAttributeInfo(name) != null);
	}
	
	/**
	 * Scans the list for an exact name match and returns the first match, or null when nothing
	 * matches.
	 */
	private AttributeInfo getAttributeInfo(String name) {
		for (AttributeInfo attributeInfo : attributeInfos) {
			if (attributeInfo.getName().equals(name)) {
				return attributeInfo;
			}
		}
		return null;
	}

	
	
	private String id;
	private String seqNo;
	private String user;
	private Integer result;
	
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
	
	
	public int getResult() {
		return result;
	}
	
	/**
	 * Mirrors the field into the attribute list. For example, setResult(2) on a fresh object
	 * appends a "result" entry with 2, and then setResult(4) overwrites that same entry's value
	 * with "4".
	 */
	public void setResult(int result) {
		this.result = result;
		AttributeInfo propertyInfo = getAttributeInfo("result");
		if (this.result!=null) {
			if (propertyInfo!=null) {
				propertyInfo.setValue(String.valueOf(this.result));
			} else {
				propertyInfo = new AttributeInfo();
				propertyInfo.setName("result");
				propertyInfo.setValue(this.result);
				attributeInfos.add(propertyInfo);
			}
		} else {
			attributeInfos.remove(propertyInfo);
		}
	}

	
	
	public String toString() {
		return "EnableDenomResponseType [id=" + id + ", seqNo=" + seqNo + ", user=" + user + ", result=" + result + "]";
	}

}

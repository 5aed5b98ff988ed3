/*
 * Maps a ksoap2 SOAP element onto a Java object: Id, SeqNo and User child elements plus a numeric
 * result attribute. It also exposes those values back to ksoap2 for serialization.
 * fromSoapResponse reads the incoming container and routes each value through the setters.
 * setResult also records the value in attributeInfos, which getAttributeCount, getAttributeInfo
 * and hasAttribute read when ksoap2 writes attributes. The three child elements go out through the
 * index-based property methods, whose indices 0 to 2 must agree between getProperty and
 * getPropertyInfo.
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

public class ReleaseResponseType extends SoapObject implements Deserializable {

	private String id;

	private String seqNo;

	private String user;

	private Integer result;

	/**
	 * Holds the attributes written on serialization. setResult adds at most one entry named
	 * "result" and updates it after that, so repeated calls never duplicate it.
	 */
	private final ArrayList<AttributeInfo> attributeInfos = new ArrayList<AttributeInfo>();

	public ReleaseResponseType() {
		super("http://www.valvidex.co.jp/bruebox.xsd", "ReleaseResponseType");
	}

	protected ReleaseResponseType(String namespace, String name) {
		super(namespace, name);
	}

	public void fromSoapResponse(AttributeContainer response) {
		fromSoapResponse(this, response);
	}

	protected void fromSoapResponse(ReleaseResponseType object,
			AttributeContainer soapObject) {
		object.setId(KSoap2Utils.getString(soapObject, "Id"));
		object.setSeqNo(KSoap2Utils.getString(soapObject, "SeqNo"));
		object.setUser(KSoap2Utils.getString(soapObject, "User"));
		// A missing result attribute becomes 0 rather than null, so an attribute entry is created
		// either way. For example, result="7" gives Integer.valueOf("7") = 7, while non-numeric
		// text makes Integer.valueOf throw NumberFormatException.
		object.setResult(KSoap2Utils.getAttribute(soapObject, "result") != null ? Integer
				.valueOf(KSoap2Utils.getAttribute(soapObject, "result"))
				: 0);

	}

	/**
	 * Indices outside 0 to 2 yield null. Result is not a property here because it travels as an
	 * attribute.
	 */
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

	public int getPropertyCount() {
		return 3;
	}

	public void getPropertyInfo(int index, Hashtable properties, PropertyInfo info) {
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

	public void setProperty(int index, Object value) {
	}

	@Override
	public int getAttributeCount() {
		return attributeInfos.size();
	}

	@Override
	public void getAttributeInfo(int index, AttributeInfo info) {
		// The value is turned into text with String.valueOf, so an Integer 7 stored by setResult
		// is reported as "7".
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
		return getAttributeInfo(name) != null;
	}

	/**
	 * Linear search by exact, case-sensitive name, returning the first match or null. It overloads
	 * the public index-based getAttributeInfo.
	 */
	private AttributeInfo getAttributeInfo(String name) {
		for (AttributeInfo attributeInfo : attributeInfos) {
			if (attributeInfo.getName().equals(name))
				return attributeInfo;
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

	public int getResult() {
		return result;
	}

	public void setResult(int result) {
		// The first call with 7 appends a new AttributeInfo named "result". A later call with 9
		// finds that entry and changes its value to "9" instead of adding a second one.
		this.result = result;
		// Keep the "result" XML attribute in sync with the field
		PropertyInfo pi = getAttributeInfo("result");
		if (this.result != null) {
			if (pi != null) {
				pi.setValue(String.valueOf(this.result));
			} else {
				pi = new AttributeInfo();
				pi.setName("result");
				pi.setValue(this.result);
				attributeInfos.add((AttributeInfo) pi);
			}
		} else
			attributeInfos.remove(pi);
	}

	@Override
	public String toString() {
		return "ReleaseResponseType [id=" + id + ", seqNo=" + seqNo + ", user="
				+ user + ", result=" + result + "]";
	}
}

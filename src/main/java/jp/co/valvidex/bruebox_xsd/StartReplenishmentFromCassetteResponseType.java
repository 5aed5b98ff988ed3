/*
 * Carries the reply to a cassette replenishment start: Id, SeqNo and User as child string
 * properties, plus an integer result held as an XML attribute. fromSoapResponse reads the three
 * children and the result attribute. setResult mirrors the result into attributeInfos, the list
 * that getAttributeCount, getAttributeInfo and hasAttribute read, so the attribute appears only
 * after setResult has run. Every property method uses the same index order: 0 Id, 1 SeqNo, 2 User.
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

public class StartReplenishmentFromCassetteResponseType extends SoapObject
		implements Deserializable {

	private String id;
	private String seqNo;

	private String user;

	/**
	 * Starts empty and is filled only by setResult, so it holds at most one entry, named result.
	 * The attribute methods below read from it instead of SoapObject's own attribute list.
	 */
	private final ArrayList<AttributeInfo> attributeInfos = new ArrayList<AttributeInfo>();

	/**
	 * Boxed, so it stays null until setResult first runs. getResult unboxes it to an int.
	 */
	private Integer result;
	
	public StartReplenishmentFromCassetteResponseType() {
		super(
				"http://www.valvidex.co.jp/bruebox.xsd",
				"StartReplenishmentFromCassetteResponseType");
	}

	protected StartReplenishmentFromCassetteResponseType(String namespace,
			String name) {
		super(namespace, name);
	}

	public void fromSoapResponse(AttributeContainer obj) {
		fromSoapResponse(this, obj);
	}

	/**
	 * Writes into the given target so subclasses can reuse it. Each call overwrites the three
	 * strings and the result.
	 */
	protected void fromSoapResponse(StartReplenishmentFromCassetteResponseType obj,
			AttributeContainer src) {
		obj.setId(KSoap2Utils.getString(src, "Id"));
		obj.setSeqNo(KSoap2Utils.getString(src, "SeqNo"));
		obj.setUser(KSoap2Utils.getString(src, "User"));
		// A missing result attribute becomes 0, and "3" becomes 3. A non-numeric value makes
		// Integer.valueOf throw NumberFormatException before setResult is called, so the earlier
		// setters will already have run.
		String resultAttr = KSoap2Utils.getAttribute(src, "result");
		obj.setResult(resultAttr != null ? Integer.valueOf(resultAttr).intValue() : 0);
	}

	/**
	 * Index 0 gives Id, 1 gives SeqNo and 2 gives User. Any other index returns null.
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

	/**
	 * Must match the cases in getProperty and getPropertyInfo. The result is not counted here
	 * because it travels as an attribute.
	 */
	public int getPropertyCount() {
		return 3;
	}

	public void getPropertyInfo(int index, Hashtable properties,
			PropertyInfo info) {
		switch (index) {
			case 0:
				info.type = java.lang.String.class;
				info.name = "Id";
				info.namespace = "http://www.valvidex.co.jp/bruebox.xsd";
				break;
			case 1:
				info.type = java.lang.String.class;
				info.name = "SeqNo";
				info.namespace = "http://www.valvidex.co.jp/bruebox.xsd";
				break;
			case 2:
				info.type = java.lang.String.class;
				info.name = "User";
				info.namespace = "http://www.valvidex.co.jp/bruebox.xsd";
				break;

		}
	}

	@Override
	public void setProperty(int index, Object value) {
	}

	@Override
	public int getAttributeCount() {
		// Is 0 before setResult runs and 1 after, since setResult adds at most one entry.
		return attributeInfos.size();
	}

	@Override
	public void getAttributeInfo(int index, AttributeInfo info) {
		// Copies the name and the value into the caller's info, turning the value into its string
		// form. For example, the Integer 3 stored by setResult is reported as "3". An index at or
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
		// Only result can match, and only after setResult has run.
		return getAttributeInfo(name) != null;
	}

	/**
	 * Linear search by exact, case-sensitive name. It returns the first match, or null if there is
	 * none.
	 */
	private AttributeInfo getAttributeInfo(String name) {
		for (AttributeInfo attr : attributeInfos) {
			if (attr.getName().equals(name)) {
				return attr;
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

	public int getResult() {
		return result;
	}

	/**
	 * Updates the field and the matching attributeInfos entry together. The first call adds one
	 * entry named result holding the Integer, and a later call rewrites that entry's value as a
	 * string rather than adding a second one. For example, setResult(0) followed by setResult(5)
	 * leaves one entry whose value is "5".
	 */
	public void setResult(int result) {
		this.result = result;

		// Keep the "result" attribute in step with the field
		PropertyInfo attrInfo = getAttributeInfo("result");

		if (this.result != null) {
			if (attrInfo != null) {
				attrInfo.setValue(String.valueOf(this.result));
			} else {
				attrInfo = new AttributeInfo();
				attrInfo.setName("result");
				attrInfo.setValue(this.result);
				attributeInfos.add((AttributeInfo) attrInfo);
			}
		} else {
			attributeInfos.remove(attrInfo);
		}
	}

	@Override
	public String toString() {
		return "StartReplenishmentFromCassetteResponseType [id=" + id + ", seqNo="
				+ seqNo + ", user=" + user + ", result=" + result + "]";
	}
}

/*
 * Holds one optional string attribute named update and no child elements. fromSoapResponse reads
 * the attribute from a container, and setUpdate mirrors it into an attribute list that ksoap2
 * reads through getAttributeCount and getAttributeInfo. The property methods report zero
 * properties, so the element is written with attributes only.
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

public class UpdateType extends SoapObject implements Deserializable {

	public UpdateType() {
		super("http://www.valvidex.co.jp/bruebox.xsd", "UpdateType");
	}

	protected UpdateType(String namespace, String name) {
		super(namespace, name);
	}

	@Override
	public void fromSoapResponse(AttributeContainer soapResponse) {
		this.fromSoapResponse(this, soapResponse);
	}

	/**
	 * Stores the attribute text as is, including null when KSoap2Utils.getAttribute yields null;
	 * setUpdate then removes any existing entry.
	 */
	protected void fromSoapResponse(UpdateType result, AttributeContainer soapResponse) {
		String resultText;

		// attribute:update
		resultText = KSoap2Utils.getAttribute(soapResponse, "update");
		result.setUpdate(resultText);

	}

	private String update;
	/**
	 * Only setUpdate changes this list, and it holds zero or one entry named update.
	 */
	private final ArrayList<org.ksoap2.serialization.AttributeInfo> attributeInfos = new ArrayList<org.ksoap2.serialization.AttributeInfo>();

	// property methods
	@Override
	public int getPropertyCount() {
		// No child elements: getProperty and getPropertyInfo never receive a valid index.
		return 0;
	}

	@Override
	public Object getProperty(int index) {
		return null;
	}

	@Override
	public void setProperty(int index, Object value) {

	}

	@Override
	public void getPropertyInfo(int index, Hashtable metadata, PropertyInfo info) {
	}

	// attribute methods
	@Override
	public void addAttribute(org.ksoap2.serialization.AttributeInfo attributeInfo) {

	}

	@Override
	public void addAttributeIfValue(org.ksoap2.serialization.AttributeInfo attributeInfo) {

	}

	@Override
	public int getAttributeCount() {
		return attributeInfos.size();
	}

	@Override
	public void getAttributeInfo(int index, org.ksoap2.serialization.AttributeInfo info) {
		info.setName(attributeInfos.get(index).getName());
		info.setValue(String.valueOf(attributeInfos.get(index).getValue()));
	}

	@Override
	public boolean hasAttribute(String name) {

		if (this.getAttributeInfo(name) != null)
			return true;
		else
			return false;	}

	/**
	 * Exact, case-sensitive match on the name; null when no entry matches.
	 */
	private AttributeInfo getAttributeInfo(String name) {
		for (AttributeInfo attributeInfo : attributeInfos) {
			if (attributeInfo.getName().equals(name))
				return attributeInfo;
		}
		return null;	}

	public String getUpdate() {
		return this.update;
	}

	/**
	 * @param update
	 *            update
	 */
	public void setUpdate(String update) {
		// A non-null value adds or overwrites the single update entry. For example, setUpdate("a")
		// gives a count of 1, and setUpdate(null) afterwards returns it to 0.
		this.update = update;
		org.ksoap2.serialization.AttributeInfo tmpAttributeInfo = this.getAttributeInfo("update");
		if(null != this.update) {
			if(null != tmpAttributeInfo) {
				tmpAttributeInfo.setValue(String.valueOf(this.update));
			} else {
				tmpAttributeInfo = new org.ksoap2.serialization.AttributeInfo();
				tmpAttributeInfo.setName("update");
				tmpAttributeInfo.setValue(this.update);
				this.attributeInfos.add(tmpAttributeInfo);
			}
		} else {
			// When no entry exists, tmpAttributeInfo is null and ArrayList.remove(null) finds
			// nothing, so the list stays empty.
			this.attributeInfos.remove(tmpAttributeInfo);
		}
	}

	public String toString() {
		String ret = "UpdateType [";
		ret = ret + "update=" + update + "]";
		return ret;
	}
}

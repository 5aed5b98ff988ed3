/*
 * Holds a response with three string child elements and an integer result that is carried as an
 * XML attribute of the element itself. Id, SeqNo and User travel as properties through the indexed
 * getters. The result lives in attributeInfos and is exposed through getAttributeCount and
 * getAttributeInfo. fromSoapResponse fills the strings by element name and sends result through
 * setResult, which keeps the field and the attribute list in step.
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

public class RefreshSalesTotalResponseType extends SoapObject implements
		Deserializable {

	private String id;
	private String seqNo;
	private String user;
	private Integer result;
	/**
	 * The attributes reported to the serializer; setResult is the only shown method that adds to
	 * this list.
	 */
	private final ArrayList<AttributeInfo> attributeInfos = new ArrayList<AttributeInfo>();

	public RefreshSalesTotalResponseType() {
		super("http://www.valvidex.co.jp/bruebox.xsd",
				"RefreshSalesTotalResponseType");
	}

	protected RefreshSalesTotalResponseType(String namespace, String name) {
		super(namespace, name);
	}

	@Override
	public void fromSoapResponse(AttributeContainer source) {
		fromSoapResponse(this, source);
	}

	protected void fromSoapResponse(RefreshSalesTotalResponseType target,
			AttributeContainer source) {
		target.setId(KSoap2Utils.getString(source, "Id"));

		target.setSeqNo(KSoap2Utils.getString(source, "SeqNo"));

		target.setUser(KSoap2Utils.getString(source, "User"));

		// The result comes from an attribute on source, not from a child element. If the attribute
		// is absent the result becomes 0, so a missing attribute and result="0" look the same. A
		// value such as "12" becomes 12, while non-numeric text makes Integer.valueOf throw
		// NumberFormatException.
		final AttributeContainer _result = source;
		final String __result = KSoap2Utils.getAttribute(_result, "result");
		target.setResult(__result == null ? 0 : Integer.valueOf(__result));

	}

	@Override
	public int getPropertyCount() {
		// Three, not four: result is sent as an attribute, so it has no property index.
		return 3;
	}

	@Override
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

	@Override
	public void setProperty(int index, Object value) {}

	@Override
	public void getPropertyInfo(int index, Hashtable properties,
			PropertyInfo info) {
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

	@Override
	public int getAttributeCount() {
		return attributeInfos.size();
	}

	@Override
	public void getAttributeInfo(int index, AttributeInfo destination) {
		destination.setName(attributeInfos.get(index).getName());
		// String.valueOf covers both forms the list can hold: an Integer stored by the first
		// setResult call and a String stored by later updates. An index past the list size makes
		// ArrayList.get throw.
		destination.setValue(String.valueOf(attributeInfos.get(index).getValue()));
	}

	@Override
	public void addAttribute(AttributeInfo attributeInfo) {
	}
	public boolean hasAttribute(String name) {
		return getAttributeInfo(name) != null;
	}
	/**
	 * Searches the list in order and returns the first entry whose name matches, or null if none
	 * does.
	 */
	private AttributeInfo getAttributeInfo(String name) {
		for (AttributeInfo info : this.attributeInfos) {
			if (info.getName().equals(name)) {
				return info;
			}
		}
		return null;
	}

	@Override
	public void addAttributeIfValue(AttributeInfo attributeInfo) {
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
	 * The first call appends one AttributeInfo named result, and later calls find that entry and
	 * overwrite its value, so the list holds at most one such entry. Example: setResult(5)
	 * followed by setResult(7) leaves a single entry with the value "7".
	 */
	public void setResult(int _result) {
		this.result = _result;
		PropertyInfo result = getAttributeInfo("result");
		if (this.result != null){
			if (result != null) {
				result.setValue(String.valueOf(this.result));
			} else {
				result = new AttributeInfo();
				result.setName("result");
				result.setValue(this.result);
				this.attributeInfos.add((AttributeInfo) result);
			}
		} else {
			this.attributeInfos.remove(result);
		}
	}

	@Override
	public String toString() {
		return "RefreshSalesTotalResponseType [id=" + id + ", seqNo=" + seqNo + ", user=" + user + ", result=" + result + "]";
	}

}

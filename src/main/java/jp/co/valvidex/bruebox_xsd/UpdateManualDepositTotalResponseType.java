/*
 * Holds a deserialized reply with Id, SeqNo and User as child elements and an integer result
 * attribute. fromSoapResponse reads all four values from a response container and stores them
 * through the setters. The three strings are exposed to ksoap2 as indexed properties 0 to 2. The
 * result is kept in a separate attribute list that setResult keeps in step with the field, so it
 * is written as an XML attribute rather than an element.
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

public class UpdateManualDepositTotalResponseType extends SoapObject implements Deserializable {

	public UpdateManualDepositTotalResponseType() {
		super("http://www.valvidex.co.jp/bruebox.xsd", "UpdateManualDepositTotalResponseType");
	}

	protected UpdateManualDepositTotalResponseType(String namespace, String name) {
		super(namespace, name);
	}

	@Override
	public void fromSoapResponse(AttributeContainer soapResponse) {
		this.fromSoapResponse(this, soapResponse);
	}

	/**
	 * Fills the given object rather than this, so a subclass can pass itself in and reuse this
	 * mapping.
	 */
	protected void fromSoapResponse(UpdateManualDepositTotalResponseType result, AttributeContainer soapResponse) {
		String resultText;

		resultText = KSoap2Utils.getString(soapResponse, "Id");
		result.setId(resultText);

		resultText = KSoap2Utils.getString(soapResponse, "SeqNo");
		result.setSeqNo(resultText);

		resultText = KSoap2Utils.getString(soapResponse, "User");
		result.setUser(resultText);

		// attribute:result
		resultText = KSoap2Utils.getAttribute(soapResponse, "result");
		if (null != resultText) {
			// A result attribute that is not a decimal integer makes Integer.valueOf throw
			// NumberFormatException, after the three strings have already been set.
			int resultValue = Integer.valueOf(resultText).intValue();
			result.setResult(resultValue);
		} else {
			// An absent attribute is stored as 0, so after deserialization both the field and its
			// attribute entry are set.
			result.setResult(0);
		}

	}

	private String id;
	private String seqNo;
	private String user;
	private Integer result;
	/**
	 * Only setResult adds or changes entries here, because addAttribute and addAttributeIfValue do
	 * nothing, so the list holds at most one entry named result.
	 */
	private final ArrayList<org.ksoap2.serialization.AttributeInfo> attributeInfos = new ArrayList<org.ksoap2.serialization.AttributeInfo>();

	// property methods
	@Override
	public int getPropertyCount() {
		// Must match the cases in getProperty and getPropertyInfo; result is not counted because
		// it is an attribute.
		return 3;
	}

	@Override
	public Object getProperty(int index) {
		switch (index) {
		case 0:
			return this.id;
		case 1:
			return this.seqNo;
		case 2:
			return this.user;
		}
		return null;
	}

	/**
	 * Ignores its arguments; values reach this object only through the typed setters.
	 */
	@Override
	public void setProperty(int index, Object value) {

	}

	/**
	 * Sets the name, namespace and String type for indices 0 to 2, in the same order getProperty
	 * uses; any other index leaves info unchanged.
	 */
	@Override
	public void getPropertyInfo(int index, Hashtable metadata, PropertyInfo info) {
		String namespace;
		switch (index) {
		case 2:
			namespace = "http://www.valvidex.co.jp/bruebox.xsd";
			info.type = String.class;
			info.name = "User";
			info.namespace = namespace;
			break;
		case 1:
			namespace = "http://www.valvidex.co.jp/bruebox.xsd";
			info.type = String.class;
			info.name = "SeqNo";
			info.namespace = namespace;
			break;
		case 0:
			namespace = "http://www.valvidex.co.jp/bruebox.xsd";
			info.type = String.class;
			info.name = "Id";
			info.namespace = namespace;
			break;
		}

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

	/**
	 * Converts the stored value with String.valueOf, so an Integer entry and its string form
	 * render the same.
	 */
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

	private AttributeInfo getAttributeInfo(String name) {
		for (AttributeInfo attributeInfo : attributeInfos) {
			if (attributeInfo.getName().equals(name))
				return attributeInfo;
		}
		return null;	}

	public String getId() {
		return this.id;
	}

	/**
	 * @param id
	 *            Id
	 */
	public void setId(String id) {
		this.id = id;
	}

	public String getSeqNo() {
		return this.seqNo;
	}

	/**
	 * @param seqNo
	 *            SeqNo
	 */
	public void setSeqNo(String seqNo) {
		this.seqNo = seqNo;
	}

	public String getUser() {
		return this.user;
	}

	/**
	 * @param user
	 *            User
	 */
	public void setUser(String user) {
		this.user = user;
	}

	/**
	 * Unboxes the stored Integer, so setResult must have run first; fromSoapResponse always calls
	 * it.
	 */
	public int getResult() {
		return this.result.intValue();
	}

	/**
	 * @param result
	 *            result
	 */
	public void setResult(int result) {
		// The first call adds a result entry and later calls overwrite its value; for example
		// setResult(3) then setResult(5) leaves one entry whose value is "5".
		this.result = result;
		org.ksoap2.serialization.AttributeInfo tmpAttributeInfo = this.getAttributeInfo("result");
		if(null != this.result) {
			if(null != tmpAttributeInfo) {
				tmpAttributeInfo.setValue(String.valueOf(this.result));
			} else {
				tmpAttributeInfo = new org.ksoap2.serialization.AttributeInfo();
				tmpAttributeInfo.setName("result");
				tmpAttributeInfo.setValue(this.result);
				this.attributeInfos.add(tmpAttributeInfo);
			}
		} else {
			this.attributeInfos.remove(tmpAttributeInfo);
		}
	}

	public String toString() {
		String ret = "UpdateManualDepositTotalResponseType [";
		ret = ret + "id=" + id;
		ret = ret + ", seqNo=" + seqNo;
		ret = ret + ", user=" + user;
		ret = ret + ", result=" + result + "]";
		return ret;
	}
}

/*
 * Describes a SOAP response body with four string elements, Id, SeqNo, User and SessionID, and an
 * integer result carried as an XML attribute. Parsing reads the elements by name and the result
 * attribute, and setResult mirrors the number into attributeInfos. ksoap2 reads that list through
 * getAttributeCount and getAttributeInfo when writing the element, while the four strings go out
 * through getProperty by index 0 to 3. The result value never appears among the indexed
 * properties.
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

public class OpenResponseType extends SoapObject implements Deserializable {

	public OpenResponseType() {
		super("http://www.valvidex.co.jp/bruebox.xsd", "OpenResponseType");
	}
	
	protected OpenResponseType(String namespace, String name) {
		super(namespace, name);
	}
	
	public void fromSoapResponse(AttributeContainer container) {
		fromSoapResponse(this, container);
	}
	
	protected void fromSoapResponse(OpenResponseType instance, AttributeContainer container) {
		instance.setId(KSoap2Utils.getString(container, "Id"));
		instance.setSeqNo(KSoap2Utils.getString(container, "SeqNo"));
		instance.setUser(KSoap2Utils.getString(container, "User"));
		instance.setSessionID(KSoap2Utils.getString(container, "SessionID"));
		{
			String attributeString = KSoap2Utils.getAttribute(container, "result");
			// A missing attribute defaults to 0, so a parsed response always reports a result. An
			// attribute of "12" yields 12, and non-numeric text makes Integer.valueOf throw
			// NumberFormatException.
			int attribute = (attributeString != null ? Integer.valueOf(attributeString) : 0);
			instance.setResult(attribute);
		}
	}
	
	@Override
	public Object getProperty(int index) {
		switch (index) {
		case 0: return id;
		case 1: return seqNo;
		case 2: return user;
		case 3: return sessionID;
		}
		return null;
	}

	@Override
	public int getPropertyCount() {
		// Counts only the four string elements; result is written through the attribute methods
		// instead.
		return 4;
	}

	@Override
	public void getPropertyInfo(int index, @SuppressWarnings("rawtypes") Hashtable index2, PropertyInfo info) {
		switch (index) {
		case 0: info.name = "Id"; info.type = String.class; info.namespace = "http://www.valvidex.co.jp/bruebox.xsd"; break;
		case 1: info.name = "SeqNo"; info.type = String.class; info.namespace = "http://www.valvidex.co.jp/bruebox.xsd"; break;
		case 2: info.name = "User"; info.type = String.class; info.namespace = "http://www.valvidex.co.jp/bruebox.xsd"; break;
		case 3: info.name = "SessionID"; info.type = String.class; info.namespace = "http://www.valvidex.co.jp/bruebox.xsd"; break;
		}
	}

	@Override
	public void setProperty(int index, Object value) {
	}

	
	/**
	 * Backs the attribute side of the object. Only setResult adds to it and it reuses an existing
	 * entry, so it holds at most one entry, named result.
	 */
	private final ArrayList<AttributeInfo> attributeInfos = new ArrayList<AttributeInfo>();

	@Override
	public int getAttributeCount() {
		return attributeInfos.size();
	}

	@Override
	public void getAttributeInfo(int index, AttributeInfo info) {
		info.setName(attributeInfos.get(index).getName());
		// String.valueOf gives the same text whether the stored value is the Integer from the
		// first setResult call or the String from later calls.
		info.setValue(String.valueOf(attributeInfos.get(index).getValue()));
	}

	@Override
	public boolean hasAttribute(String name) {
		return getAttributeInfo(name) != null;
	}

	/**
	 * Returns the first entry whose name equals the argument exactly, or null; setResult uses it
	 * to find an entry to update.
	 */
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

	
	private String id;
	private String seqNo;
	private String user;
	private String sessionID;
	private Integer result;
	
	public String getId() {
		return id;
	}

	public void setId(String param) {
		id = param;
	}
	
	public String getSeqNo() {
		return seqNo;
	}

	public void setSeqNo(String param) {
		seqNo = param;
	}
	
	public String getUser() {
		return user;
	}

	public void setUser(String param) {
		user = param;
	}
	
	public String getSessionID() {
		return sessionID;
	}

	public void setSessionID(String param) {
		sessionID = param;
	}
	
	public int getResult() {
		return result;
	}

	/**
	 * The first call appends a new result entry. Later calls overwrite that entry's value, so
	 * setting 0 and then 5 leaves one entry reading "5".
	 */
	public void setResult(int param) {
		result = param;
		// keep the "result" XML attribute in sync with the field
		AttributeInfo info = getAttributeInfo("result");
		if (result != null) {
			if (info == null) {
				info = new AttributeInfo();
				info.setName("result");
				info.setValue(result);
				attributeInfos.add(info);
			} else {
				info.setValue(String.valueOf(result));
			}
		} else {
			attributeInfos.remove(info);
		}
	}
	
	public String toString() {
		return "OpenResponseType [id=" + id + ", seqNo=" + seqNo + ", user="
				+ user + ", sessionID=" + sessionID + ", result=" + result
				+ "]";
	}
}

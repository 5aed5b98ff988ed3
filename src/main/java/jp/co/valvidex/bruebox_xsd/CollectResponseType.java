/*
 * Holds a collect response and maps it between Java fields and a ksoap2 SoapObject. The Id, SeqNo
 * and User strings and the repeated Cash elements travel as four property slots, while the integer
 * result travels as an XML attribute kept in the attributeInfos list. fromSoapResponse fills the
 * fields from a received container. setResult keeps the attribute list in step with the result
 * field, so getAttributeCount and getAttributeInfo report it.
 */
package jp.co.valvidex.bruebox_xsd;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.List;

import org.ksoap2.deserialization.Deserializable;
import org.ksoap2.deserialization.KSoap2Utils;
import org.ksoap2.serialization.AttributeContainer;
import org.ksoap2.serialization.AttributeInfo;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;

public class CollectResponseType extends SoapObject implements Deserializable {
	
	private String id;
	
	private String seqNo;
	
	private String user;
	
	private CashType[] cash;
	
	/**
	 * Holds the attributes reported to ksoap2; entries are added only by setResult, so the list
	 * holds at most one entry, named result.
	 */
	private final ArrayList<AttributeInfo> attributeInfos = new ArrayList<>();
	
	/**
	 *  <xsd:attribute name="result" type="xsd:int"/>
	 */
	private Integer result;
	
	public CollectResponseType() {
		super("http://www.valvidex.co.jp/bruebox.xsd", "CollectResponseType");
	}
	
	protected CollectResponseType(String namespace, String name) {
		super(namespace, name);
	}

	public void fromSoapResponse(AttributeContainer soapResponse) {
		fromSoapResponse(this, soapResponse);
	}
	
	protected void fromSoapResponse(CollectResponseType instance, AttributeContainer soapResponse) {
		instance.setId(KSoap2Utils.getString(soapResponse, "Id"));
		instance.setSeqNo(KSoap2Utils.getString(soapResponse, "SeqNo"));
		instance.setUser(KSoap2Utils.getString(soapResponse, "User"));
		SoapObject soapObject = (SoapObject) soapResponse;
		// Each Cash element found is decoded into a fresh CashType in document order, and the
		// array gets exactly that many entries; three Cash elements, for example, give an array of
		// length 3.
		List<Object> property = KSoap2Utils.getObjectList(soapObject, "Cash");
		List<CashType> property2 = new ArrayList<>();
		for (Object object : property) {
			property2.add(KSoap2Utils.getObject(new CashType(), (AttributeContainer) object));
		}
		instance.setCash(property2.toArray(new CashType[property2.size()]));
		String attribute = KSoap2Utils.getAttribute(soapResponse, "result");
		// An absent result attribute becomes 0; a present one is parsed as a decimal int, so "2"
		// gives 2 and non-numeric text throws NumberFormatException.
		instance.setResult(attribute != null ? Integer.valueOf(attribute) : 0);
	}
	
	/**
	 * Only four slots, because result is sent as an attribute rather than an element.
	 */
	@Override
	public int getPropertyCount() {
		return 4;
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
		case 3:
			return cash;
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
		case 3:
			propertyInfo.name = "Cash";
			propertyInfo.type = CashType[].class;
			propertyInfo.namespace = "http://www.valvidex.co.jp/bruebox.xsd";
			break;
		}
	}
	
	@Override
	public int getAttributeCount() {
		return attributeInfos.size();
	}

	/**
	 * Copies the name and value into the caller's object and turns the value to text with
	 * String.valueOf, so a stored Integer 5 and a stored "5" both come out as "5"; an index
	 * outside the list throws IndexOutOfBoundsException.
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
    
	/**
	 * Searches the list in order for an exact, case-sensitive name match and returns null when no
	 * attribute has that name.
	 */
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

	
	public CashType[] getCash() {
		return cash;
	}

	public void setCash(CashType[] cash) {
		this.cash = cash;
	}

	
	/**
	 * Unboxes the stored Integer, so the result must have been set first, as fromSoapResponse
	 * does; otherwise this throws NullPointerException.
	 */
	public int getResult() {
		return result;
	}

	/**
	 * The first call appends a result attribute holding the Integer, and later calls rewrite that
	 * same entry as text; setResult(3) then setResult(5) leaves one entry whose value is "5".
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
		return "CollectResponseType [id=" + id + ", seqNo=" + seqNo + ", user=" + user + ", cash=" + Arrays.toString(cash) + ", result=" + result + "]";
	}
	
}

/*
 * Holds a reply made of three string children, a nested cash child and a numeric result that is
 * sent as an XML attribute. fromSoapResponse reads all five through the setters. The index methods
 * expose the four children in order for serialization. setResult keeps a single "result" entry in
 * attributeInfos, which the attribute methods report.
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

public class EndReplenishmentFromCassetteResponseType extends SoapObject implements Deserializable
{
	private String id;
	private String seqNo;
	private String user;
	private CashType cash;
	private Integer result;

	public EndReplenishmentFromCassetteResponseType() 
	{
		this("http://www.valvidex.co.jp/bruebox.xsd", "EndReplenishmentFromCassetteResponseType");
	}

	protected EndReplenishmentFromCassetteResponseType(String ns, String name) 
	{
		super(ns, name);
	}

	@Override
	public void fromSoapResponse(AttributeContainer object) 
	{
		fromSoapResponse(this, object);
	}

	/**
	 * Takes the target as a parameter so subclasses reuse this mapping on themselves.
	 */
	protected void fromSoapResponse(EndReplenishmentFromCassetteResponseType current, AttributeContainer object) 
	{
		current.setId(KSoap2Utils.getString(object, "Id"));
		current.setSeqNo(KSoap2Utils.getString(object, "SeqNo"));
		current.setUser(KSoap2Utils.getString(object, "User"));
		// Builds a new CashType only when the Cash child exists; otherwise the field is set to
		// null.
		Object object_cash = KSoap2Utils.getProperty((SoapObject)object, "Cash");
		current.setCash(object_cash != null ? (CashType) KSoap2Utils.getObject(new CashType(), (AttributeContainer) object_cash) : null);

		// An absent attribute becomes 0. A non-numeric value throws NumberFormatException from
		// Integer.valueOf after the string and cash fields have already been set.
		String attribute_result_raw = KSoap2Utils.getAttribute(object, "result");
		current.setResult(attribute_result_raw!=null ? Integer.valueOf(attribute_result_raw) : 0);
	}

	/**
	 * Indices 0 to 3 map to Id, SeqNo, User and Cash, matching getPropertyInfo and
	 * getPropertyCount. Result is excluded because it travels as an attribute.
	 */
	@Override
	public Object getProperty(int index) 
	{
		switch (index) 
		{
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

	/**
	 * Fills info in place; indices outside 0 to 3 leave it untouched.
	 */
	@Override
	public void getPropertyInfo(int index, Hashtable properties,
			PropertyInfo info) 
	{
		switch (index) 
		{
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
		case 3:
			info.name = "Cash";
			info.type = CashType.class;
			info.namespace = "http://www.valvidex.co.jp/bruebox.xsd";
			break;
		}
	}

	/**
	 * Does nothing, so attributes reach the list only through setResult.
	 */
	@Override
	public void addAttribute(AttributeInfo attributeInfo) 
	{
		// Nothing;
	}

	@Override
	public void addAttributeIfValue(AttributeInfo attributeInfo) 
	{
		// Nothing;
	}

	@Override
	public int getPropertyCount() 
	{
		return 4;
	}

	/**
	 * Ignored; fromSoapResponse and the setters populate the fields instead.
	 */
	@Override
	public void setProperty(int i, Object o) 
	{
		// Nothing;
	}

	/**
	 * Holds at most one entry, "result", which setResult maintains.
	 */
	private final ArrayList<AttributeInfo> attributeInfos = new ArrayList<AttributeInfo>();

	@Override
	public int getAttributeCount() 
	{
		return attributeInfos.size();
	}

	/**
	 * Hands the value over as a string. An index beyond the list throws IndexOutOfBoundsException
	 * from ArrayList.get.
	 */
	@Override
	public void getAttributeInfo(int index, AttributeInfo attributeInfo) 
	{
		attributeInfo.setName(attributeInfos.get(index).getName());
		attributeInfo.setValue(String.valueOf(attributeInfos.get(index).getValue()));
	}

	@Override
	public boolean hasAttribute(String name) 
	{
		return getAttributeInfo(name) != null;
	}

	/**
	 * Exact-name linear search that returns the first match or null.
	 */
	private AttributeInfo getAttributeInfo(String attributeName) 
	{
		AttributeInfo finalInfo = null;

		for (AttributeInfo info : attributeInfos) 
		{
			if (info.getName().equals(attributeName)) 
			{
				finalInfo = info;
				break;
			}
		}

		return finalInfo;
	}

	public String getId() 
	{
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getSeqNo() 
	{
		return seqNo;
	}

	public void setSeqNo(String seqNo) 
	{
		this.seqNo = seqNo;
	}

	public String getUser() 
	{
		return user;
	}

	public void setUser(String user) 
	{
		this.user = user;
	}

	public CashType getCash() 
	{
		return cash;
	}

	public void setCash(CashType cash) 
	{
		this.cash = cash;
	}

	public int getResult() 
	{
		return result;
	}

	/**
	 * Updates an existing "result" entry in place or appends one, so repeated calls keep a single
	 * entry. For example, setResult(2) then setResult(0) leaves one entry whose value is "0".
	 */
	public void setResult(int result) 
	{
		this.result = result;

		AttributeInfo attributeInfo = getAttributeInfo("result");
		if (this.result != null) 
		{
			if (attributeInfo != null) 
			{
				attributeInfo.setValue(String.valueOf(this.result));
			} 
			else 
			{
				attributeInfo = new AttributeInfo();
				attributeInfo.setName("result");
				attributeInfo.setValue(this.result);
				attributeInfos.add(attributeInfo);
			}
		} 
		else 
		{
			attributeInfos.remove(attributeInfo);
		}
	}

	/**
	 * Prints the fields in property order followed by result; the local builder shadows the field,
	 * hence this.result.
	 */
	@Override
	public String toString() 
	{
		StringBuilder result = new StringBuilder();
		result.append("EndReplenishmentFromCassetteResponseType [");
		result.append("id=");
		result.append(id);
		result.append(", ");
		result.append("seqNo=");
		result.append(seqNo);
		result.append(", ");
		result.append("user=");
		result.append(user);
		result.append(", ");
		result.append("cash=");
		result.append(cash);
		result.append(", ");
		result.append("result=");
		result.append(this.result);
		result.append("]");
		return result.toString();
	}
}

/*
 * Carries three string fields and maps them in both directions with SOAP. fromSoapResponse copies
 * the Id, SeqNo and SessionID children into the fields, and the index methods expose the same
 * three, in that order, for serialization. No attributes are kept.
 */
package jp.co.valvidex.bruebox_xsd;

import java.util.Hashtable;

import org.ksoap2.deserialization.Deserializable;
import org.ksoap2.deserialization.KSoap2Utils;
import org.ksoap2.serialization.AttributeContainer;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;

public class EndReplenishmentFromCassetteRequestType extends SoapObject implements Deserializable
{
	private String id;
	private String seqNo;
	private String sessionID;

	public EndReplenishmentFromCassetteRequestType() 
	{
		// Uses the type name as the element name within the schema namespace; subclasses supply
		// their own name through the protected constructor.
		this("http://www.valvidex.co.jp/bruebox.xsd", "EndReplenishmentFromCassetteRequestType");
	}

	protected EndReplenishmentFromCassetteRequestType(String ns, String name) 
	{
		super(ns, name);
	}

	@Override
	public void fromSoapResponse(AttributeContainer object) 
	{
		fromSoapResponse(this, object);
	}

	/**
	 * Takes the target as a parameter, so the same code can fill a subclass instance. Each field
	 * is overwritten with whatever KSoap2Utils.getString yields for its child name.
	 */
	protected void fromSoapResponse(EndReplenishmentFromCassetteRequestType current, AttributeContainer object) 
	{
		current.setId(KSoap2Utils.getString(object, "Id"));
		current.setSeqNo(KSoap2Utils.getString(object, "SeqNo"));
		current.setSessionID(KSoap2Utils.getString(object, "SessionID"));
	}

	/**
	 * The order 0 Id, 1 SeqNo, 2 SessionID must match getPropertyInfo and the count of 3. Other
	 * indices give null.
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
			return sessionID;
		}
		return null;
	}

	/**
	 * Leaves info unchanged for indices outside 0 to 2; the properties table is not read.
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
			info.name = "SessionID";
			info.type = String.class;
			info.namespace = "http://www.valvidex.co.jp/bruebox.xsd";
			break;
		}
	}

	@Override
	public int getPropertyCount() 
	{
		// Must equal the number of cases handled by getProperty and getPropertyInfo.
		return 3;
	}

	/**
	 * Ignored; values enter only through the setters or fromSoapResponse.
	 */
	@Override
	public void setProperty(int i, Object o) 
	{
		// Nothing;
	}

	public String getId() 
	{
		return id;
	}

	public void setId(String id) 
	{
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

	public String getSessionID() 
	{
		return sessionID;
	}

	public void setSessionID(String sessionID) 
	{
		this.sessionID = sessionID;
	}

	/**
	 * Prints all three fields in property order, with null fields shown as "null".
	 */
	@Override
	public String toString() 
	{
		StringBuilder result = new StringBuilder();
		result.append("EndReplenishmentFromCassetteRequestType [");
		result.append("id=");
		result.append(id);
		result.append(", ");
		result.append("seqNo=");
		result.append(seqNo);
		result.append(", ");
		result.append("sessionID=");
		result.append(sessionID);
		result.append("]");
		return result.toString();
	}

}

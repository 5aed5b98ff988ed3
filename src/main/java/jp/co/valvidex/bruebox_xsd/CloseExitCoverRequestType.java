/*
 * Holds a close-exit-cover request made of three strings: Id, SeqNo and SessionID.
 * fromSoapResponse copies the matching children of a parsed SOAP node into the fields. getProperty
 * and getPropertyInfo expose them by index 0 to 2 in that same order.
 */
package jp.co.valvidex.bruebox_xsd;

import java.util.Hashtable;

import org.ksoap2.deserialization.Deserializable;
import org.ksoap2.deserialization.KSoap2Utils;
import org.ksoap2.serialization.AttributeContainer;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;

public class CloseExitCoverRequestType extends SoapObject implements Deserializable{

	
	private String id;

	
	private String seqNo;

	
	private String sessionID;




	
public CloseExitCoverRequestType()
	{
		super("http://www.valvidex.co.jp/bruebox.xsd", "CloseExitCoverRequestType");
		
		
	}


	protected CloseExitCoverRequestType(String namespace, String name)
	{
		super(namespace, name);
		
	}
	 


@Override
public void fromSoapResponse(AttributeContainer soapObject) {
	
	fromSoapResponse(this, soapObject);
			
}		
		
/**
 * Takes the target as a parameter so subclasses such as CloseExitCoverRequest reuse these steps;
 * unlike the response types, no attributes are read.
 */
protected void fromSoapResponse(CloseExitCoverRequestType closeExitCoverRequest, AttributeContainer soapObject){

	closeExitCoverRequest.setId(KSoap2Utils.getString(soapObject, "Id"));
	closeExitCoverRequest.setSeqNo(KSoap2Utils.getString(soapObject, "SeqNo"));
	closeExitCoverRequest.setSessionID(KSoap2Utils.getString(soapObject, "SessionID"));
	
		
	}
	
	
 @Override
 public Object getProperty(int index)
 {

	// The order 0 Id, 1 SeqNo, 2 SessionID must match getPropertyInfo, and other indexes give
	// null.
	switch (index) {
	case 0:
		return id;

	case 1:
		return seqNo;

	case 2:
		return sessionID;

	default:
		break;
	}

	return null;
 }

 @Override
public int getPropertyCount()
 {
	// Must agree with the three cases in getProperty and getPropertyInfo.
	return 3;
}


 
 @SuppressWarnings({ "rawtypes", "unused" })
@Override
 public void getPropertyInfo(int index, Hashtable properties, PropertyInfo info)
 {
	// Each case gives the element name, the String type and the bruebox namespace; an unknown
	// index leaves info unchanged.
	switch (index) {
	case 0:
		info.name = "Id";
		info.type = java.lang.String.class;
		info.namespace = "http://www.valvidex.co.jp/bruebox.xsd";
		break;

	case 1:
		info.name = "SeqNo";
		info.type = java.lang.String.class;
		info.namespace = "http://www.valvidex.co.jp/bruebox.xsd";
		break;

	case 2:
		info.name = "SessionID";
		info.type = java.lang.String.class;
		info.namespace = "http://www.valvidex.co.jp/bruebox.xsd";
		break;

	default:
		break;
	}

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
 


@Override
public void setProperty(int index, Object value){
	
}


	@Override
	public String toString()
	{
		return "CloseExitCoverRequestType [id=" + id + ", seqNo=" + seqNo + ", sessionID=" + sessionID + "]";
	}



}

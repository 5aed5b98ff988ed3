/*
 * Holds the reply to a change-cancel call. It has three string elements, Id, SeqNo and User, plus
 * a numeric result that is carried as an XML attribute rather than as an element. fromSoapResponse
 * reads a parsed SOAP node into the fields. getProperty, getPropertyInfo and getPropertyCount
 * expose the three elements by index 0 to 2. The result travels through the attributeInfos list,
 * which setResult keeps in step with the field.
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

public class ChangeCancelResponseType extends SoapObject implements Deserializable{

	
	private String id;

	
	private String seqNo;

	
	private String user;

	
	/**
	 * Kept as an attribute, not a property, so it lies outside getPropertyCount and the index
	 * switches.
	 */
	private Integer result;


public ChangeCancelResponseType()
	{
		// The no-argument path uses the bruebox namespace and this type name as the element
		// identity.
		super("http://www.valvidex.co.jp/bruebox.xsd", "ChangeCancelResponseType");
		
	}


	/**
	 * Lets a subclass supply its own element name while reusing all field handling below.
	 */
	protected ChangeCancelResponseType(String namespace, String name) {
		super(namespace, name);
		
	}
	 
	



@Override
public void fromSoapResponse(AttributeContainer soapObject) {
	fromSoapResponse(this, soapObject);
			
}		
		
/**
 * Takes the target as a parameter so subclasses can fill themselves through the same steps.
 */
protected void fromSoapResponse(ChangeCancelResponseType cancelResponse, AttributeContainer soapObject){		
				
				cancelResponse.setId(KSoap2Utils.getString(soapObject, "Id"));
				cancelResponse.setSeqNo(KSoap2Utils.getString(soapObject, "SeqNo"));
				cancelResponse.setUser(KSoap2Utils.getString(soapObject, "User"));
				
					// Retrieves the 'result' attribute of the object
					String strRes = KSoap2Utils.getAttribute(soapObject, "result");
					// Sets the 'result' attribute, converts the string value into
					// integer or default value 0 if it is not present
					cancelResponse.setResult(strRes != null ? Integer.valueOf(strRes) : 0);
			
	}
	
	
	/**
	 * Index order must match getPropertyInfo: 0 is Id, 1 is SeqNo and 2 is User, and any other
	 * index yields null.
	 */
	@Override
	public Object getProperty(int index)
	{
		switch (index) {
		case 0:
			return id;

		case 1:
			return seqNo;

		case 2:
			return user;

		default:
			break;
		}

		return null;
	}

	@Override
	public int getPropertyCount()
	{
		// Must equal the number of cases handled in getProperty and getPropertyInfo.
		return 3;
	}


	@SuppressWarnings({ "rawtypes", "unused" })
	@Override
	public void getPropertyInfo(int index, Hashtable properties, PropertyInfo info)
	{
		// An unknown index leaves info untouched.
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
			info.name = "User";
			info.type = java.lang.String.class;
			info.namespace = "http://www.valvidex.co.jp/bruebox.xsd";
			break;

		default:
			break;
		}

	}
	
	/**
	 * Backs getAttributeCount and getAttributeInfo. setResult is the only method here that adds to
	 * it and reuses an existing entry, so it holds at most one entry, named result.
	 */
	private final ArrayList<AttributeInfo> attributeInfos = new ArrayList<AttributeInfo>();
	

	
	
	@Override
	public void setProperty(int index, Object value){
		
	}


	@Override
	public void addAttributeIfValue(AttributeInfo arg0) {
		
	}


	

	@Override
	public int getAttributeCount() {

		return attributeInfos.size();
	}

	@Override
	public void getAttributeInfo(int index, AttributeInfo attributeInfo) {
		// Copies the stored name and turns the value into text, so an entry created with Integer 7
		// reads back as "7". An index outside 0 to size-1 throws from the list.
		attributeInfo.setName(attributeInfos.get(index).getName());
		attributeInfo.setValue(String.valueOf(attributeInfos.get(index).getValue()));
		
	}

	@Override
	public void addAttribute(AttributeInfo arg0) {
	}

	@Override
	public boolean hasAttribute(String name) {
		return getAttributeInfo(name) != null;
	}

	private AttributeInfo getAttributeInfo(String name) {
		for (AttributeInfo it : attributeInfos) {
			// Linear scan by exact, case-sensitive name that returns the first match, or null when
			// none matches.
			if (it.getName().equals(name))
				return it;

		}
		return null;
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


	public String getUser()
	{
		return user;
	}


	public void setUser(String user)
	{
		this.user = user;
	}
	

	/**
	 * Unboxes the stored Integer, so result must have been set first, for example by
	 * fromSoapResponse, or this throws NullPointerException.
	 */
	public int getResult()
	{
		return result;
	}


	public void setResult(int value)
	{
		this.result = value;
		// Updates an existing result entry in place rather than appending a second one, so
		// repeated calls keep a single attribute: a first call with 5 adds result=5, and a later
		// call with 9 changes it to "9".
		AttributeInfo attributeInfo = getAttributeInfo("result");
		if (this.result != null) {
			if (attributeInfo != null)
				attributeInfo.setValue(String.valueOf(result));
			else {
				attributeInfo = new AttributeInfo();
				attributeInfo.setName("result");
				attributeInfo.setValue(this.result);
				attributeInfos.add(attributeInfo);
			}
		} else {
			attributeInfos.remove(attributeInfo);
		}
	}

	@Override
	public String toString()
	{
		return "ChangeCancelResponseType [id=" + id + ", seqNo=" + seqNo + ", user=" + user + ", result=" + result + "]";
	}

	


}

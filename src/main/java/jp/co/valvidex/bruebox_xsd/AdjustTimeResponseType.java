/*
 * Models an adjust-time response with three string child elements, Id, SeqNo and User, plus an
 * integer result carried as an attribute. fromSoapResponse reads the strings from the container
 * and then the result attribute. It routes the result through setResult, which keeps a single
 * "result" entry in the attribute list. Serializers see the strings through getProperty and
 * getPropertyInfo at indices 0 to 2, and see the result only through getAttributeCount and
 * getAttributeInfo, so result has no property index.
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

public class AdjustTimeResponseType extends SoapObject implements Deserializable 
{
 

	/**
	 * Only setResult writes to this list, so it holds at most one entry, named "result".
	 */
	private final ArrayList<AttributeInfo> attributeInfos = new ArrayList<AttributeInfo>(); 
    private String id; 
    private String seqNo; 
    private String user; 
    /**
     * Boxed, so it stays null until setResult runs.
     */
    private Integer result; 
  
 
    public AdjustTimeResponseType() {
        super("http://www.valvidex.co.jp/bruebox.xsd", "AdjustTimeResponseType");
    }

    protected AdjustTimeResponseType(String namespace,String name) 
	{
		super(namespace, name);
	}
    
	@Override
	public void addAttribute(AttributeInfo arg0) {
		
	}

	@Override
	public void addAttributeIfValue(AttributeInfo arg0) {
		
	}

	@Override
	public void fromSoapResponse(AttributeContainer container) 
	{
		fromSoapResponse(this, container);
	}


    /**
     * Shared with AdjustTimeResponse, which passes itself as value.
     */
    protected void fromSoapResponse(
			final AdjustTimeResponseType value,				
			final AttributeContainer container
		)
	{
    	
    	{			
			// Id, SeqNo and User are child elements, looked up by their exact case-sensitive
			// names.
			String valStr = KSoap2Utils.getString(container, "Id");			
			value.setId(valStr);	
    	}
    	
    	{			
			String valStr = KSoap2Utils.getString(container, "SeqNo");			
			value.setSeqNo(valStr);	
    	}
    	
    	{			
			String valStr = KSoap2Utils.getString(container, "User");			
			value.setUser(valStr);	
    	}
    	
    	
    	{
			// "result" is lowercase and read as an attribute, unlike the element names above.
			String valStr = KSoap2Utils.getAttribute(container,"result");		
			
			// A missing attribute yields 0, which is stored and serialized as "0"; text such as
			// "abc" throws NumberFormatException.
			int valInt = (valStr != null) ? Integer.valueOf(valStr) : 0;		
			value.setResult(valInt);
    	}
	}
    
	@Override
	public Object getProperty(int propIdx) 
	{
		 // Handles indices 0 to 2 only; result is not a property, and any other index returns
		 // null.
		 switch(propIdx) 
         {	
		 		case 0:
         			return this.id;
         			
         		case 1:
         			return this.seqNo;
         			
         		case 2:
         			return this.user;
         			
             default: 
             	break;
         }

         return null;
	}

	@Override
	public int getPropertyCount() {
		// Counts only the three element properties, matching the cases in getPropertyInfo.
		return 3;
	}

	@Override
	public void setProperty(int idx, Object arg1) {
		
	}

	@Override
	public void getPropertyInfo(int idx, Hashtable ht, PropertyInfo info) {
		// An unknown index leaves info untouched.
		switch(idx) 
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
	            
	        default: 
	            break; 
        }
	}
	
	@Override
    public int getAttributeCount() { 
        return this.attributeInfos.size(); 
    } 
 
    @Override 
    public void getAttributeInfo(int index, AttributeInfo attributeInfo) 
    { 
        // Throws IndexOutOfBoundsException outside the list; once result is set, index 0 gives the
        // name "result" and its value as text, for example "0".
        AttributeInfo current = this.attributeInfos.get(index); 
        attributeInfo.setName(current.getName()); 
        attributeInfo.setValue(String.valueOf(current.getValue())); 
    } 
 
    @Override 
    public boolean hasAttribute(String name) 
    {
    	return getAttributeInfo(name) != null; 
    } 
 
    private AttributeInfo getAttributeInfo(String name)
    { 
        for (AttributeInfo attributeInfo : this.attributeInfos)  
        {         	
            // Case-sensitive match, so "Result" is not found.
            if (attributeInfo.getName().equals(name)) 
            { 
                return attributeInfo; 
            } 
        } 
 
        return null; 
    } 

	


public String getId(
		) 
	{
		return this.id;
	}

	public void setId(
		String							value
		) 
	{
		this.id = value;
	}
	
	public String getSeqNo(
		) 
	{
		return this.seqNo;
	}

	public void setSeqNo(
		String							value
		) 
	{
		this.seqNo = value;
	}
	
	public String getUser(
		) 
	{
		return this.user;
	}
	
	public void setUser(
		String							value
		) 
	{
		this.user = value;
	}
	
	public int getResult(
		) 
	{
		// Unboxes the field, so this throws NullPointerException before setResult or
		// fromSoapResponse has run.
		return this.result;
	}

	public void setResult(
		int							value
		) 
	{
		this.result = value;
		
		// Keep the serialized attribute list in step with the field.
		AttributeInfo attr = this.getAttributeInfo("result");
    	
    	if(this.result != null) 
    	{
    		if(attr != null) 
            {
    			// Updates the existing entry in place, so repeated calls keep exactly one "result"
    			// entry.
    			attr.setValue(String.valueOf(this.result));
    		}
    		else
    		{
    			// The first call creates and appends the entry.
    			attr = new AttributeInfo();
	            attr.setName("result");
	            attr.setValue(this.result);        	
	            this.attributeInfos.add(attr);
    		}
    	}
    	else
    	{
    		this.attributeInfos.remove(attr);
    	}
	}


 

 
 public String toString() 
	{ 
		return "AdjustTimeResponseType [id=" + this.id + ", seqNo=" + this.seqNo + ", user=" + this.user
				+ ", result=" + this.result + "]"; 
	}

}

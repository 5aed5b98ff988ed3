/*
 * Holds an hour, minute and second as SOAP attributes in the bruebox namespace, with no
 * child-element properties. fromSoapResponse reads the three attribute strings and sends each
 * through its setter. Each setter stores the boxed field and inserts or refreshes the matching
 * entry in a private attribute list. getAttributeCount, getAttributeInfo and hasAttribute answer
 * from that list, so serialized attribute order follows the order in which the setters first ran.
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

public class AdjustTimeTimeType extends SoapObject implements Deserializable 
{
 

	/**
	 * Holds at most one entry per name, because each setter reuses an existing entry before
	 * appending.
	 */
	private final ArrayList<AttributeInfo> attributeInfos = new ArrayList<AttributeInfo>(); 
    /**
     * Boxed and null until set; the getters unbox these fields.
     */
    private Integer hour; 
    private Integer minute; 
    private Integer second; 
  
 
    public AdjustTimeTimeType() {
        super("http://www.valvidex.co.jp/bruebox.xsd", "AdjustTimeTimeType");
    }

    /**
     * Allows a subclass to keep these attributes under another element name.
     */
    protected AdjustTimeTimeType(String namespace,String name) 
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
	public void fromSoapResponse(AttributeContainer container) {
		fromSoapResponse(this, container);
	}

	protected void fromSoapResponse(
    			final AdjustTimeTimeType						value,
				final AttributeContainer						container
    		)
    {
    	{
			// Reading hour, minute, then second puts them at list indices 0, 1, 2 on a fresh
			// object.
			String valStr = KSoap2Utils.getAttribute(container,"hour");		
			
			// An absent attribute becomes 0 and is still stored, so hour="9" with no minute gives
			// 9:0; a non-numeric value throws NumberFormatException before the later fields are
			// read.
			int valInt = (valStr != null) ? Integer.valueOf(valStr) : 0;		
			value.setHour(valInt);
    	}
    	
    	{
			String valStr = KSoap2Utils.getAttribute(container,"minute");		
			
			int valInt = (valStr != null) ? Integer.valueOf(valStr) : 0;		
			value.setMinute(valInt);
    	}
    	
    	{
			String valStr = KSoap2Utils.getAttribute(container,"second");		
			
			int valInt = (valStr != null) ? Integer.valueOf(valStr) : 0;		
			value.setSecond(valInt);
    	}

    }
    
	@Override
	public Object getProperty(int arg0) {
		// All data is in attributes, so there are no indexed properties.
		return null;
	}

	@Override
	public int getPropertyCount() {
		return 0;
	}

	@Override
	public void getPropertyInfo(int arg0, Hashtable arg1, PropertyInfo arg2) {
		
	}
	
	@Override
    public int getAttributeCount() { 
        return this.attributeInfos.size(); 
    } 
 
    @Override 
    public void getAttributeInfo(int index, AttributeInfo attributeInfo) 
    { 
        // Throws IndexOutOfBoundsException for a bad index; copies the name and the value as a
        // string into the caller's object, so 30 becomes "30".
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
        // Linear, case-sensitive scan that returns the first match or null.
        for (AttributeInfo attributeInfo : this.attributeInfos)  
        {         	
            if (attributeInfo.getName().equals(name)) 
            { 
                return attributeInfo; 
            } 
        } 
 
        return null; 
    } 

	@Override
	public void setProperty(int arg0, Object arg1) {
		
	}

public int getHour(
		) 
	{
		// Throws NullPointerException if hour was never set, since the field is unboxed.
		return this.hour;
	}

	public void setHour(
		int							value
		) 
	{
		this.hour = value;
		
		// Keep the serialized attribute list in step with the field.
		AttributeInfo attr = this.getAttributeInfo("hour");
    	
    	if(this.hour != null) 
    	{
    		if(attr != null) 
            {
    			// Replaces the value on the existing entry instead of adding a second "hour".
    			attr.setValue(String.valueOf(this.hour));
    		}
    		else
    		{
    			// The first call appends, which fixes this attribute's position in the list.
    			attr = new AttributeInfo();
	            attr.setName("hour");
	            attr.setValue(this.hour);        	
	            this.attributeInfos.add(attr);
    		}
    	}
    	else
    	{
    		this.attributeInfos.remove(attr);
    	}
	}

public int getMinute(
		) 
	{
		// Unboxing a never-set minute throws NullPointerException.
		return this.minute;
	}

	public void setMinute(
		int							value
		) 
	{
		this.minute = value;
		
		AttributeInfo attr = this.getAttributeInfo("minute");
    	
    	if(this.minute != null) 
    	{
    		if(attr != null) 
            {
    			attr.setValue(String.valueOf(this.minute));
    		}
    		else
    		{
    			attr = new AttributeInfo();
	            attr.setName("minute");
	            attr.setValue(this.minute);        	
	            this.attributeInfos.add(attr);
    		}
    	}
    	else
    	{
    		this.attributeInfos.remove(attr);
    	}
	}

public int getSecond(
		) 
	{
		// Unboxing a never-set second throws NullPointerException.
		return this.second;
	}

	public void setSecond(
		int							value
		) 
	{
		this.second = value;
		
		AttributeInfo attr = this.getAttributeInfo("second");
    	
    	if(this.second != null) 
    	{
    		if(attr != null) 
            {
    			attr.setValue(String.valueOf(this.second));
    		}
    		else
    		{
    			attr = new AttributeInfo();
	            attr.setName("second");
	            attr.setValue(this.second);        	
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
		return "AdjustTimeTimeType [hour=" + this.hour + ", minute=" + this.minute + ", second=" + this.second + "]"; 
	}

 
}

/*
 * Holds a month, day and year as SOAP attributes in the bruebox namespace rather than as child
 * elements, so it reports no properties and answers attribute queries from its own list.
 * fromSoapResponse reads the three attribute strings from a container and passes each one through
 * its setter. Each setter stores the boxed field and adds or updates an entry of the same name in
 * that list. Serializers read the list through getAttributeCount and getAttributeInfo, so entries
 * appear in the order in which the setters were first called.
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

public class AdjustTimeDateType extends SoapObject implements Deserializable 
{
 

	/**
	 * Holds one entry per attribute name, created on the first setter call for that name and
	 * updated in place afterwards, so a name never appears twice.
	 */
	private final ArrayList<AttributeInfo> attributeInfos = new ArrayList<AttributeInfo>(); 
    /**
     * Boxed, so it stays null until a setter runs; the getters unbox it.
     */
    private Integer month; 
    private Integer day; 
    private Integer year; 
  
 
    public AdjustTimeDateType() {
        super("http://www.valvidex.co.jp/bruebox.xsd", "AdjustTimeDateType");
    }

    /**
     * Lets a subclass serialize the same attributes under another namespace and element name.
     */
    protected AdjustTimeDateType(String namespace,String name) 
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
    			final AdjustTimeDateType						value,
				final AttributeContainer						container
    		)
    {
    	{
			// Attributes are read in month, day, year order, so on a fresh object the list ends up
			// as month, day, year at indices 0, 1, 2.
			String valStr = KSoap2Utils.getAttribute(container,"month");		
			
			// A missing attribute becomes 0 and is still passed to the setter, so it is serialized
			// as "0"; for example month="7" with no day gives month 7 and day 0. A non-numeric
			// string makes Integer.valueOf throw NumberFormatException, and the later fields are
			// then not read.
			int valInt = (valStr != null) ? Integer.valueOf(valStr) : 0;		
			value.setMonth(valInt);
    	}
    	
    	{
			String valStr = KSoap2Utils.getAttribute(container,"day");		
			
			int valInt = (valStr != null) ? Integer.valueOf(valStr) : 0;		
			value.setDay(valInt);
    	}
    	
    	{
			String valStr = KSoap2Utils.getAttribute(container,"year");		
			
			int valInt = (valStr != null) ? Integer.valueOf(valStr) : 0;		
			value.setYear(valInt);
    	}

    }
    
	@Override
	public Object getProperty(int arg0) {
		// No child elements: all of this type's data travels as attributes.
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
        // Throws IndexOutOfBoundsException for an index outside 0 to getAttributeCount() - 1;
        // copies the name and the value as text into the caller's object, so Integer 7 becomes
        // "7".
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

public int getMonth(
		) 
	{
		// Unboxes the field, so calling this before setMonth or fromSoapResponse throws
		// NullPointerException.
		return this.month;
	}

	public void setMonth(
		int							value
		) 
	{
		this.month = value;
		
		// Keep the serialized attribute list in step with the field.
		AttributeInfo attr = this.getAttributeInfo("month");
    	
    	if(this.month != null) 
    	{
    		if(attr != null) 
            {
    			// Rewrites the existing entry, so a second call replaces the value instead of
    			// adding a duplicate.
    			attr.setValue(String.valueOf(this.month));
    		}
    		else
    		{
    			// The first call for this name appends, which fixes the entry's index position.
    			attr = new AttributeInfo();
	            attr.setName("month");
	            attr.setValue(this.month);        	
	            this.attributeInfos.add(attr);
    		}
    	}
    	else
    	{
    		this.attributeInfos.remove(attr);
    	}
	}

public int getDay(
		) 
	{
		// Same rule as getMonth: unboxing a day that was never set throws NullPointerException.
		return this.day;
	}

	public void setDay(
		int							value
		) 
	{
		this.day = value;
		
		AttributeInfo attr = this.getAttributeInfo("day");
    	
    	if(this.day != null) 
    	{
    		if(attr != null) 
            {
    			attr.setValue(String.valueOf(this.day));
    		}
    		else
    		{
    			attr = new AttributeInfo();
	            attr.setName("day");
	            attr.setValue(this.day);        	
	            this.attributeInfos.add(attr);
    		}
    	}
    	else
    	{
    		this.attributeInfos.remove(attr);
    	}
	}

public int getYear(
		) 
	{
		// Throws NullPointerException if year was never set.
		return this.year;
	}

	public void setYear(
		int							value
		) 
	{
		this.year = value;
		
		AttributeInfo attr = this.getAttributeInfo("year");
    	
    	if(this.year != null) 
    	{
    		if(attr != null) 
            {
    			attr.setValue(String.valueOf(this.year));
    		}
    		else
    		{
    			attr = new AttributeInfo();
	            attr.setName("year");
	            attr.setValue(this.year);        	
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
		return "AdjustTimeDateType [month=" + this.month + ", day=" + this.day + ", year=" + this.year + "]"; 
	}

}

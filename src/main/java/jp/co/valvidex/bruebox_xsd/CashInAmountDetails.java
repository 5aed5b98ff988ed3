/*
 * Holds a cash-in amount as a ksoap2 SOAP object with two child elements, a main amount and a
 * foreign currency. fromSoapResponse reads those children by element name into the fields.
 * getProperty, getPropertyCount and getPropertyInfo then expose the fields by index for
 * serialization. Attributes are served from a list kept in this object.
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

public class CashInAmountDetails extends SoapObject implements Deserializable 
{
 

	/**
	 * Backs getAttributeCount, getAttributeInfo and hasAttribute, matched by exact case-sensitive
	 * name.
	 */
	private final ArrayList<AttributeInfo> attributeInfos = new ArrayList<AttributeInfo>(); 
    private MainAmount mainAmount; 
    private ForeignCurrencyType foreignCurrency; 

 
    public CashInAmountDetails() {
        // Binds the object to the fixed namespace and element name given to SoapObject.
        super("http://www.valvidex.co.jp/bruebox.xsd", "CashType");
    }

    /**
     * Lets subclasses supply a different namespace and element name.
     */
    protected CashInAmountDetails(String namespace,String name) 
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
		// Passes this instance as the target, so its own fields are filled.
		fromSoapResponse(this, container);
	}

	protected void fromSoapResponse(
    			final CashInAmountDetails						value,
				final AttributeContainer						container
    		)
    {
    	{
    		// The container must be a SoapObject, or this cast throws ClassCastException.
    		SoapObject subObj = (SoapObject)container;			
			Object valObj = KSoap2Utils.getProperty(subObj,"MainAmount");
			
			// A missing child sets the field to null, overwriting any earlier value. For example,
			// a response with MainAmount but no ForeignCurrency leaves foreignCurrency null.
			MainAmount valObjType = (valObj != null) ? (MainAmount)KSoap2Utils.getObject(new MainAmount(),(AttributeContainer)valObj):null;			
			value.setMainAmount(valObjType);	
    	}
    	
    	{
    		SoapObject subObj = (SoapObject)container;			
			Object valObj = KSoap2Utils.getProperty(subObj,"ForeignCurrency");
			
			ForeignCurrencyType valObjType = (valObj != null) ? (ForeignCurrencyType)KSoap2Utils.getObject(new ForeignCurrencyType(),(AttributeContainer)valObj):null;			
			value.setForeignCurrency(valObjType);	
    	}

    }
    
	@Override
	public Object getProperty(int propIdx) 
	{
		 // Index 0 is MainAmount and index 1 is ForeignCurrency, matching getPropertyInfo; any
		 // other index returns null.
		 switch(propIdx) 
         {	
		 		case 0:
         			return this.mainAmount;
         			
         		case 1:
         			return this.foreignCurrency;
         			
             default: 
             	break;
         }

         return null;
	}

	@Override
	public int getPropertyCount() {
		// Must equal the number of indexed cases in getProperty and getPropertyInfo.
		return 2;
	}

	@Override
	public void setProperty(int idx, Object arg1) {
		
	}

	@Override
	public void getPropertyInfo(int idx, Hashtable ht, PropertyInfo info) {
		// An unknown index leaves info unchanged.
		switch(idx) 
        {
	         case 0: 
	             info.name = "MainAmount"; 
	             info.type = MainAmount.class; 
	             info.namespace = "http://www.valvidex.co.jp/bruebox.xsd";
	             break; 
	            
		 	 case 1: 
	             info.name = "ForeignCurrency"; 
	             info.type = ForeignCurrencyType.class; 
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
        // An index outside 0 to count minus 1 throws IndexOutOfBoundsException. The value is
        // copied as text, so a null value becomes "null".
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
        // Linear search in which the first match wins.
        for (AttributeInfo attributeInfo : this.attributeInfos)  
        {         	
            if (attributeInfo.getName().equals(name)) 
            { 
                return attributeInfo; 
            } 
        } 
 
        return null; 
    } 

 
	public MainAmount getMainAmount(
		) 
	{
		return this.mainAmount;
	}

	public void setMainAmount(
		MainAmount							value
		) 
	{
		this.mainAmount = value;
	}
	
	public ForeignCurrencyType getForeignCurrency(
		) 
	{
		return this.foreignCurrency;
	}

	public void setForeignCurrency(
		ForeignCurrencyType							value
		) 
	{
		this.foreignCurrency = value;
	}

	public String toString() 
	{ 
		// Nested objects print through their own toString, and null fields print as "null".
		return "CashInAmountDetails [mainAmount=" + this.mainAmount + ", foreignCurrency=" + this.foreignCurrency + "]"; 
	}
}

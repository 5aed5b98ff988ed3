/*
 * Models an adjust-time request carried as five child elements: three strings for id, sequence
 * number and session, plus nested date and time objects. fromSoapResponse fills the fields from a
 * received container and hands the nested elements to new AdjustTimeDateType and
 * AdjustTimeTimeType instances. getProperty and getPropertyInfo expose the same fields by index
 * for serialization. The index order 0 Id, 1 SeqNo, 2 SessionID, 3 Date, 4 Time must agree in both
 * methods and stay below getPropertyCount.
 */
package jp.co.valvidex.bruebox_xsd;

import java.util.Hashtable;

import org.ksoap2.deserialization.Deserializable;
import org.ksoap2.deserialization.KSoap2Utils;
import org.ksoap2.serialization.AttributeContainer;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;

public class AdjustTimeRequestType extends SoapObject implements Deserializable 
{
 
    private String id; 
    private String seqNo; 
    private String sessionID; 
    /**
     * Null when the received message has no Date element.
     */
    private AdjustTimeDateType date; 
    private AdjustTimeTimeType time; 
 

	public AdjustTimeRequestType() {
        super("http://www.valvidex.co.jp/bruebox.xsd", "AdjustTimeRequestType");
       
    }
       
    /**
     * Used by subclasses such as AdjustTimeRequest, which reuse these fields under their own
     * element name.
     */
    protected AdjustTimeRequestType(String namespace, String name) {
		super(namespace, name);
	}

    @Override
	public void fromSoapResponse(AttributeContainer container) {
    	fromSoapResponse(this, container);
	}
    
    /**
     * Takes the target as a parameter, so subclass overrides can fill themselves through this
     * shared logic.
     */
    protected void fromSoapResponse(
			final AdjustTimeRequestType value,				
			final AttributeContainer container
		)
	{
    	
    	{			
			// Child element names are case-sensitive and capitalized, unlike the lowercase
			// attribute names inside the date and time types.
			String valStr = KSoap2Utils.getString(container, "Id");			
			value.setId(valStr);	
    	}
    	
    	{			
			String valStr = KSoap2Utils.getString(container, "SeqNo");			
			value.setSeqNo(valStr);	
    	}
    	
    	{			
			String valStr = KSoap2Utils.getString(container, "SessionID");			
			value.setSessionID(valStr);	
    	}
    	
    	{
    		// The container must be a SoapObject here, or the cast throws ClassCastException; the
    		// child that is found must in turn be an AttributeContainer.
    		SoapObject subObj = (SoapObject)container;			
			Object valObj = KSoap2Utils.getProperty(subObj,"Date");
			
			// A fresh AdjustTimeDateType receives the child's attributes; an absent Date leaves
			// the field null rather than creating a zero date.
			AdjustTimeDateType valObjType = (valObj != null) ? (AdjustTimeDateType)KSoap2Utils.getObject(new AdjustTimeDateType(),(AttributeContainer)valObj):null;			
			value.setDate(valObjType);	
    	}
    	
    	{
    		SoapObject subObj = (SoapObject)container;			
			Object valObj = KSoap2Utils.getProperty(subObj,"Time");
			
			AdjustTimeTimeType valObjType = (valObj != null) ? (AdjustTimeTimeType)KSoap2Utils.getObject(new AdjustTimeTimeType(),(AttributeContainer)valObj):null;			
			value.setTime(valObjType);	
    	}
	}

	@Override
	public Object getProperty(int propIdx) 
	{
		 // Indices beyond 4 fall through to null.
		 switch(propIdx) 
         {	
		 		case 0:
         			return this.id;
         			
         		case 1:
         			return this.seqNo;
         			
         		case 2:
         			return this.sessionID;
         			
         		case 3:
         			return this.date;
         			
         		case 4:
         			return this.time;
         			
             default: 
             	break;
         }

         return null;
	}

	@Override
	public int getPropertyCount() {
		// Must equal the number of indices handled by getProperty and getPropertyInfo.
		return 5;
	}

	@Override
	public void setProperty(int idx, Object arg1) {
		
	}

	@Override
	public void getPropertyInfo(int idx, Hashtable ht, PropertyInfo info) {
		// Fills in the element name, Java type and namespace for idx; an unknown index leaves info
		// unchanged.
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
	            info.name = "SessionID"; 
	            info.type = String.class; 
	            info.namespace = "http://www.valvidex.co.jp/bruebox.xsd";
	            break; 
	            
	            
	        case 3: 
	            info.name = "Date"; 
	            info.type = AdjustTimeDateType.class; 
	            info.namespace = "http://www.valvidex.co.jp/bruebox.xsd";
	            break; 	            
	            
	        case 4: 
	            info.name = "Time"; 
	            info.type = AdjustTimeTimeType.class; 
	            info.namespace = "http://www.valvidex.co.jp/bruebox.xsd";
	            break; 

	        default: 
	            break; 
        }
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

	public String getSessionID(
		) 
	{
		return this.sessionID;
	}

	public void setSessionID(
		String							value
		) 
	{
		this.sessionID = value;
	}


	public AdjustTimeDateType getDate(
		) 
	{
		return this.date;
	}

	public void setDate(
		AdjustTimeDateType				 value
		) 
	{
		this.date = value;
	}


	public AdjustTimeTimeType getTime(
		) 
	{
		return this.time;
	}

	public void setTime(
		AdjustTimeTimeType			 value
		) 
	{
		this.time = value;
	}

  public String toString() 
	{ 
		// Nested date and time print through their own toString.
		return "AdjustTimeRequestType [id=" + this.id + ", seqNo=" + this.seqNo + ", sessionID=" + this.sessionID
				+ ", date=" + this.date + ", time=" + this.time + "]"; 
	}
}

/*
 * Carries three string fields and converts them to and from SOAP. fromSoapResponse reads the Id,
 * SeqNo and SessionID children through the setters. For serialization, getPropertyCount,
 * getProperty and getPropertyInfo describe the same three children by index, in the same order. No
 * attributes are kept, and setProperty ignores writes, so values arrive only through the setters.
 */
package jp.co.valvidex.bruebox_xsd;

import java.util.Hashtable;

import org.ksoap2.deserialization.Deserializable;
import org.ksoap2.deserialization.KSoap2Utils;
import org.ksoap2.serialization.AttributeContainer;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;

public class EndReplenishmentFromEntranceRequestType extends SoapObject implements Deserializable
{
    private String id;
    private String seqNo;
    private String sessionID;
    
    /**
     * Uses the type name as the element name within the schema namespace; subclasses pass their
     * own element name to the protected constructor.
     */
    public EndReplenishmentFromEntranceRequestType() 
    {
        this("http://www.valvidex.co.jp/bruebox.xsd", "EndReplenishmentFromEntranceRequestType");
    }
    
    protected EndReplenishmentFromEntranceRequestType(String ns, String name) 
    {
        super(ns, name);
    }
    
    /**
     * Delegates to the two-argument form so the same mapping works on subclass instances.
     */
    @Override
    public void fromSoapResponse(AttributeContainer object) 
    {
        fromSoapResponse(this, object);
    }
    
    /**
     * Overwrites each field with the value KSoap2Utils.getString returns for the matching child
     * name, in the order Id, SeqNo, SessionID.
     */
    protected void fromSoapResponse(EndReplenishmentFromEntranceRequestType current, AttributeContainer object) 
    {
        current.setId(KSoap2Utils.getString(object, "Id"));
        current.setSeqNo(KSoap2Utils.getString(object, "SeqNo"));
        current.setSessionID(KSoap2Utils.getString(object, "SessionID"));
    }
    
    /**
     * Index 0 is Id, 1 is SeqNo and 2 is SessionID, matching getPropertyInfo. Any other index
     * returns null.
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
     * Sets name, type and namespace on the caller's info for indices 0 to 2 and leaves it
     * untouched otherwise. The properties table is not read.
     */
    @Override
    public void getPropertyInfo(int index, Hashtable properties, PropertyInfo info) 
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
    
    /**
     * Must equal the number of indices answered by getProperty and getPropertyInfo, or a
     * serializer would skip or misread children.
     */
    @Override
    public int getPropertyCount() 
    {
        return 3;
    }
    
    /**
     * Writes by index are ignored; use the setters or fromSoapResponse.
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
     * Prints the three fields in property order, with null fields shown as "null".
     */
    @Override
    public String toString() 
    {
        StringBuilder result = new StringBuilder();
        result.append("EndReplenishmentFromEntranceRequestType [");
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

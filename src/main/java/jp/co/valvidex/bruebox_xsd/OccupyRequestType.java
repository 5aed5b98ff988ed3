/*
 * Maps an occupy-request SOAP element that carries three strings, Id, SeqNo and SessionID, for
 * ksoap2. fromSoapResponse copies those children into fields. getPropertyCount, getProperty and
 * getPropertyInfo report them as properties 0, 1 and 2, in that order, for serialization.
 * OccupyRequest extends this class and changes only the element name.
 */
package jp.co.valvidex.bruebox_xsd;

import java.util.Hashtable;

import org.ksoap2.deserialization.Deserializable;
import org.ksoap2.serialization.AttributeContainer;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;

public class OccupyRequestType extends SoapObject implements Deserializable {
    private String id;
    private String seqNo;
    private String sessionID;

    
    public OccupyRequestType() {
        super("http://www.valvidex.co.jp/bruebox.xsd", "OccupyRequestType");
    }
    
    protected OccupyRequestType(String namespace, String name) {
        super(namespace, name);
    }
    
    @Override
    public void fromSoapResponse(AttributeContainer response) {
        this.fromSoapResponse(this, response);
    }
    
    /**
     * A subclass passes itself as the target, so this one parser fills both this type and its
     * element wrapper.
     */
    protected void fromSoapResponse(OccupyRequestType result, AttributeContainer response) {
		result.setId(org.ksoap2.deserialization.KSoap2Utils.getString(response, "Id"));
		result.setSeqNo(org.ksoap2.deserialization.KSoap2Utils.getString(response, "SeqNo"));
		result.setSessionID(org.ksoap2.deserialization.KSoap2Utils.getString(response, "SessionID"));
		
	}
    
    @Override
    public Object getProperty(int index) {
        // Order 0 Id, 1 SeqNo, 2 SessionID must match getPropertyInfo; indexes outside 0..2 give
        // null.
        switch(index) {
            case 0:
                return this.id;
            case 1:
                return this.seqNo;
            case 2:
                return this.sessionID;
           
        }
        return null;
    }
    
    @Override
    public int getPropertyCount() {
        // Must equal the number of cases in getProperty and getPropertyInfo.
        return 3;
    }
    
    @Override
    public void getPropertyInfo(int index, @SuppressWarnings("rawtypes") Hashtable properties, PropertyInfo info) {
        switch(index) {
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
    public void setProperty(int index, Object property) {
    }
    
    public String getId() {
        return this.id;
    }
    
    public void setId(String id) {
        this.id = id;
    }
    
    public String getSeqNo() {
        return this.seqNo;
    }
    
    public void setSeqNo(String seqNo) {
        this.seqNo = seqNo;
    }
    
    public String getSessionID() {
        return this.sessionID;
    }
    
    public void setSessionID(String sessionID) {
        this.sessionID = sessionID;
    }
    
    @Override
    public String toString() {
        return "OccupyRequestType [id=" + id + ", " + "seqNo=" + seqNo + ", " + "sessionID=" + sessionID + "]";
    }
}

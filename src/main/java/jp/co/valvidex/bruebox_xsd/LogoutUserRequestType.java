/*
 * Maps a logout-request SOAP element that carries two strings, Id and SeqNo, for ksoap2.
 * fromSoapResponse copies those child elements into fields. getPropertyCount, getProperty and
 * getPropertyInfo report the fields back as properties 0 and 1 so that the element can be
 * serialized. LogoutUserRequest extends this class and changes only the element name.
 */
package jp.co.valvidex.bruebox_xsd;

import java.util.Hashtable;

import org.ksoap2.deserialization.Deserializable;
import org.ksoap2.serialization.AttributeContainer;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;

public class LogoutUserRequestType extends SoapObject implements Deserializable {
    private String id;
    private String seqNo;

    
    public LogoutUserRequestType() {
        super("http://www.valvidex.co.jp/bruebox.xsd", "LogoutUserRequestType");
    }
    
    protected LogoutUserRequestType(String namespace, String name) {
        super(namespace, name);
    }
    
    @Override
    public void fromSoapResponse(AttributeContainer response) {
        this.fromSoapResponse(this, response);
    }
    
    /**
     * Takes the target as a parameter so that a subclass such as LogoutUserRequest can fill itself
     * through this same code.
     */
    protected void fromSoapResponse(LogoutUserRequestType result, AttributeContainer response) {
		result.setId(org.ksoap2.deserialization.KSoap2Utils.getString(response, "Id"));
		result.setSeqNo(org.ksoap2.deserialization.KSoap2Utils.getString(response, "SeqNo"));
		
	}
    
    @Override
    public Object getProperty(int index) {
        // Index 0 is Id and index 1 is SeqNo, matching getPropertyInfo; any other index returns
        // null.
        switch(index) {
            case 0:
                return this.id;
            case 1:
                return this.seqNo;
           
        }
        return null;
    }
    
    @Override
    public int getPropertyCount() {
        return 2;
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
    
    @Override
    public String toString() {
        return "LogoutUserRequestType [id=" + id + ", " + "seqNo=" + seqNo + "]";
    }
}

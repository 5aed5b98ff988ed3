/*
 * Maps a login-response SOAP element to and from Java fields for ksoap2. fromSoapResponse reads
 * the Id, SeqNo and User child elements and a numeric result attribute into fields. For output,
 * getPropertyCount, getProperty and getPropertyInfo expose the three strings as indexed properties
 * 0 to 2, in that order. The result value travels separately as an XML attribute held in
 * attributeInfos. setResult keeps that list in step with the field, so the attribute getters
 * report whatever setResult last stored.
 */
package jp.co.valvidex.bruebox_xsd;

import java.util.ArrayList;
import java.util.Hashtable;

import org.ksoap2.deserialization.Deserializable;
import org.ksoap2.serialization.AttributeContainer;
import org.ksoap2.serialization.AttributeInfo;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;

public class LoginUserResponseType extends SoapObject implements Deserializable {
    private String id;
    private String seqNo;
    private String user;
    /**
     * Not one of the indexed properties; it is written out only through the attribute entry that
     * setResult maintains.
     */
    private Integer result;
    /**
     * Backs getAttributeCount and getAttributeInfo. setResult updates an existing entry before it
     * would append one, so its additions never make more than one entry named result.
     */
    private final ArrayList<AttributeInfo> attributeInfos = new ArrayList<AttributeInfo>();

    
    public LoginUserResponseType() {
        super("http://www.valvidex.co.jp/bruebox.xsd", "LoginUserResponseType");
    }
    
    /**
     * Lets a subclass reuse this whole mapping under its own element name in the same namespace.
     */
    protected LoginUserResponseType(String namespace, String name) {
        super(namespace, name);
    }
    
    @Override
    public void fromSoapResponse(AttributeContainer response) {
        this.fromSoapResponse(this, response);
    }
    
    /**
     * A missing result attribute becomes 0. An attribute of "7" yields result 7 and an attribute
     * entry result=7. Non-numeric text makes Integer.valueOf throw NumberFormatException.
     */
    protected void fromSoapResponse(LoginUserResponseType result, AttributeContainer response) {
		result.setId(org.ksoap2.deserialization.KSoap2Utils.getString(response, "Id"));
		result.setSeqNo(org.ksoap2.deserialization.KSoap2Utils.getString(response, "SeqNo"));
		result.setUser(org.ksoap2.deserialization.KSoap2Utils.getString(response, "User"));
		{
			String attributeObject = org.ksoap2.deserialization.KSoap2Utils.getAttribute(response, "result");
			result.setResult(attributeObject != null ? Integer.valueOf(attributeObject) : 0);
		}
		
	}
    
    @Override
    public Object getProperty(int index) {
        // Indexes must match getPropertyInfo and stay below getPropertyCount; any other index
        // returns null.
        switch(index) {
            case 0:
                return this.id;
            case 1:
                return this.seqNo;
            case 2:
                return this.user;
           
        }
        return null;
    }
    
    @Override
    public int getPropertyCount() {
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
                info.name = "User";
                info.type = String.class;
                info.namespace = "http://www.valvidex.co.jp/bruebox.xsd";
                break;
           
        }
    }
    
    @Override
    public void setProperty(int index, Object property) {
    }
    
    @Override
    public void addAttribute(AttributeInfo attributeInfo) {}
    
    @Override
    public int getAttributeCount() {
        return attributeInfos.size();
    }
    
    @Override
    public void getAttributeInfo(int index, AttributeInfo attributeInfo) {
    	// Copies the entry into the caller's object instead of returning it, turning the value
    	// into text, so a stored 7 is reported as "7". An index outside the list throws
    	// IndexOutOfBoundsException.
    	attributeInfo.setName(attributeInfos.get(index).getName());
    	attributeInfo.setValue(String.valueOf(attributeInfos.get(index).getValue()));
    }
    
    @Override
    public void addAttributeIfValue(AttributeInfo attributeInfo) {}
    
    @Override
    public boolean hasAttribute(String name) {
        return getAttributeInfo(name) != null;
    }
    
    private AttributeInfo getAttributeInfo(String name) {
    	for (AttributeInfo attributeInfo : attributeInfos) {
    		if (attributeInfo.getName().equals(name)) {
    			return attributeInfo;
    		}
    	}
    	return null;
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
    
    public String getUser() {
        return this.user;
    }
    
    public void setUser(String user) {
        this.user = user;
    }
    
    public int getResult() {
    	return result;
    }
    
    /**
     * Because the int argument is boxed, this.result is non-null after the assignment. The call
     * therefore rewrites the existing result entry as text or appends a new one, and calling it
     * twice still leaves one entry.
     */
    public void setResult(int result) {
    	this.result = result;
    	AttributeInfo existingAttributeInfo = getAttributeInfo("result");
    	if (this.result != null) {
    		if (existingAttributeInfo != null) {
    			existingAttributeInfo.setValue(String.valueOf(this.result));
    		} else {
    			AttributeInfo attributeInfo = new AttributeInfo();
    			attributeInfo.setName("result");
    			attributeInfo.setValue(this.result);
    			attributeInfos.add(attributeInfo);
    		}
    	} else {
    		attributeInfos.remove(existingAttributeInfo);
    	}
    }
    
    @Override
    public String toString() {
        return "LoginUserResponseType [id=" + id + ", " + "seqNo=" + seqNo + ", " + "user=" + user + ", result=" + result + "]";
    }
}
